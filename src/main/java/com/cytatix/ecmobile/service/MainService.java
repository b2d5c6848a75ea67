/*
 * Checks the server's app config for a newer version and, when one exists, downloads its APK in
 * the background to a fixed file under Constant.FILEPATH. onStartCommand builds a ConfigModel,
 * registers this service as its response listener and requests the config. OnMessageResponse
 * parses the reply with Gson and compares the server's soft_version with the installed version and
 * with any APK already saved at mApkUri. It calls downFile only when a newer build is needed, and
 * the download thread writes to the same path held in mApkUri and mApkFile.
 */
package com.cytatix.ecmobile.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.cytatix.ecmobile.entity.AppConfigEntity;
import com.cytatix.ecmobile.entity.AppConfigSoftInfo;
import com.cytatix.ecmobile.model.ConfigModel;
import com.cytatix.ecmobile.utils.Constant;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MainService extends Service implements BusinessResponse {

    private ConfigModel mConfigModel;
    /**
     * Path of the cached APK. downFile writes to this same path, which lets the next check compare
     * against the build already downloaded.
     */
    private String mApkUri;
    File mApkFile;
    private Gson gson=new Gson();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command creates a fresh ConfigModel and listener, so every start triggers a
        // new config request.
        mConfigModel=new ConfigModel(getApplicationContext());
        mConfigModel.addResponseListener(this);
        mApkUri=Constant.FILEPATH + "cytatix.apk";
        mApkFile=new File(mApkUri);
        mConfigModel.getConfig();
        // Returns Service's default start mode; nothing in this service stops itself.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // A missing or empty reply, or a reply without data or app_soft_info, ends the check
        // without downloading anything.
        if(jo!=null&&!TextUtils.isEmpty(jo.toString())){
            AppConfigEntity appConfigEntity=gson.fromJson(jo.toString(), AppConfigEntity.class);
            if(appConfigEntity!=null&&appConfigEntity.getData()!=null&&appConfigEntity.getData().getApp_soft_info()!=null){
                AppConfigSoftInfo appConfigSoftInfo=appConfigEntity.getData().getApp_soft_info();
                //如果服务端版本更高 && 本地已经下载好了一个版本 保存在SD 且 版本更高  （没有新版本 或者 下载好的apk 版本更高时 取消更新）
                if (Tools.parseLong(appConfigSoftInfo.getSoft_version()) > Tools.parseLong(Tools.getVersion(getApplicationContext()))) {
                    // Reached only when the server version parses higher than the installed one,
                    // for example server 12 against installed 11. With no cached file, the
                    // download starts at once.
                    if (!mApkFile.exists()) {
                        downFile(appConfigSoftInfo.getSoft_url());
                    } else {
                        // getPackageArchiveInfo reads the saved APK's manifest and returns null
                        // when the file cannot be parsed, such as after a partial download. That
                        // null case also triggers a new download.
                        PackageInfo pi = getPackageManager().getPackageArchiveInfo(mApkUri, PackageManager.GET_ACTIVITIES);
                        //如果服务端版本比下载好的APK版本更高
                        if (pi == null || Tools.parseLong(appConfigSoftInfo.getSoft_version()) > pi.versionCode) {
                            // With server version 12 and a cached APK of versionCode 11, the file
                            // is fetched again. With a cached 12, the existing file is kept.
                            downFile(appConfigSoftInfo.getSoft_url());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs the HTTP GET and the file copy on a new thread so the network call stays off the main
     * thread. An IOException is printed, and nothing else happens on failure.
     */
    private void downFile(final String urlPath) {
        new Thread() {
            public void run() {
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get;
                    if (urlPath != null && !urlPath.equals("")) {
                        get = new HttpGet(urlPath);
                    } else {
                        get = new HttpGet("url");
                    }
                    HttpResponse response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    try {
                    if (is != null) {
                        File file = new File(Constant.FILEPATH);
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        File apkFile = new File(Constant.FILEPATH + "cytatix.apk");
                        // Any previous APK at the path is deleted and a new empty file is created
                        // before writing begins.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        // 输入流
                        InputStream in = is;
                        BufferedInputStream bufferedIn = new BufferedInputStream(in);
                        fileOutputStream = new FileOutputStream(apkFile);
                        BufferedOutputStream bufferedOut = new BufferedOutputStream(fileOutputStream);
                        long tmpLength = 0;
                        byte[] buffer = new byte[1000 * 1024];
                        while (true) {
                            // Copies in chunks of up to 1000*1024 bytes until read returns -1 at
                            // end of stream. tmpLength keeps a running total of the bytes written.
                            int curlen = bufferedIn.read(buffer);
                            if (curlen == -1) {
                                break;
                            }
                            bufferedOut.write(buffer, 0, curlen);
                            tmpLength = curlen + tmpLength;
                        }
                        bufferedOut.flush();
                        bufferedOut.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bufferedIn.close();
                    }
                    } finally {
                        // Closes the streams again in case the copy threw partway through. Errors
                        // from these second closes are ignored.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    Message msg = new Message();
                    msg.what = 2;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
