/*
 * Downloads the APK named by the start intent's url extra, but only when Tools.hasWIFIInternet
 * reports Wi-Fi, and announces it when done. A worker thread copies the HTTP body to
 * Constant.FILEPATH + "cytatix.apk" and reports through DownHandler on the main thread: what 1 for
 * progress, 2 for completion and 3 for failure with a message text. On completion the handler
 * posts an UpdateResult on EventBus, shows a notification carrying an intent to view the APK, and
 * stops the service. On failure it shows a toast and stops.
 */
package com.cytatix.ecmobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.AndroidNotifyManager;
import com.cytatix.ecmobile.utils.Constant;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.utils.UpdateResult;
import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateSoftService extends Service {

    private String apkUrl;
    private String mSoftUrl;
    private String softSize;
    private String mUpdateContent;
    private String appSize;
    private File apkFile;
    /**
     * Last percentage reported to the handler; only the download thread writes it.
     */
    private int download_precent = 0;
    private DownHandler handler;
    private boolean isDowned;
    /**
     * Fixed notification ID, so a later update notification replaces an earlier one instead of
     * adding another.
     */
    private final int UPDATE_ID=1111111;
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mSoftUrl = intent.getStringExtra("url");
        softSize = intent.getStringExtra("size");
        mUpdateContent=intent.getStringExtra("CONTENT");
        // Without a url, or without Wi-Fi, the service stops itself at once and nothing is
        // downloaded.
        if(!TextUtils.isEmpty(mSoftUrl)&&Tools.hasWIFIInternet(this)){
            // onStartCommand runs on the main thread, and DownHandler's super() binds to the
            // creating thread's looper. As a result, the handler's work happens on the main
            // thread.
            handler=new DownHandler(Looper.myLooper(),this);
            downFile(mSoftUrl);
        }else{
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
    private void downFile(final String urlPath) {
        new Thread() {
            public void run() {
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                try {
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get;
                    if (urlPath != null && !urlPath.equals("")) {
                        get = new HttpGet(urlPath);
                    } else {
                        get = new HttpGet("url");
                    }
                    HttpResponse response = client.execute(get);
                    // Any status other than 200 is turned into an IOException, so it takes the
                    // same failure path as a network error.
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode != HttpStatus.SC_OK) {
                        throw new IOException("HTTP status " + statusCode);
                    }
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(Constant.FILEPATH);
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        apkFile = new File(Constant.FILEPATH + "cytatix.apk");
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
                        int precent;
                        while (true) {
                            int curlen = bufferedIn.read(buffer);
                            if (curlen == -1) {
                                break;
                            }
                            bufferedOut.write(buffer, 0, curlen);
                            tmpLength = curlen + tmpLength;
                            // Percent of the Content-Length written so far: with a length of
                            // 2,000,000 and a tmpLength of 500,000, this gives 25. When the length
                            // is unknown and reported as -1, the value goes negative and no
                            // progress message is sent.
                            precent = (int) ((tmpLength * 1.0 / length) * 100);
                            // A message goes out only when the percentage has risen by at least
                            // one point. One large read can jump several points, so the reported
                            // values may skip.
                            if (precent - download_precent >= 1) {
                                download_precent = precent;
                                Message msg = new Message();
                                msg.what = 1;
                                msg.arg2 = (int)tmpLength;
                                msg.obj=precent;
                                handler.sendMessage(msg);
                            }
                        }
                        bufferedOut.flush();
                        bufferedOut.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bufferedIn.close();
                    }
                    // Signals completion after the copy and the stream closing; the handler then
                    // reads apkFile for the path.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure message carries the text that the handler shows in its toast.
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj="下载更新文件失败，请检测网络是否正常。";
                    handler.sendMessage(msg);
                } finally {
                    // These second closes cover an exception thrown mid-copy, and their errors are
                    // ignored.
                    try { if (is != null) is.close(); } catch (IOException ignored) { }
                    try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException ignored) { }
                }
            }
        }.start();
    }

    private class DownHandler extends Handler {
        private Context context;
        public DownHandler(Looper mainLooper, Context context) {
            super();
            this.context=context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            switch (msg.what) {
                case 1:
                    // Progress messages are received but not acted on.
                    break;
                case 2:
                    // isDowned marks the download as finished. The UpdateResult carries the APK
                    // path and the update text from the CONTENT extra to EventBus subscribers.
                    isDowned = true;
                    UpdateResult result = new UpdateResult();
                    result.setApkPath(apkFile.getAbsolutePath());
                    result.setUpdateDetail(mUpdateContent);
                    EventBus.getDefault().post(result);
                    // The intent views the saved APK with the package-archive MIME type. It goes
                    // to AndroidNotifyManager along with the title, text and summary strings.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkFile.getAbsolutePath())),
                            "application/vnd.android.package-archive");
                    AndroidNotifyManager.sendPushBigTextNotification(UPDATE_ID, getString(R.string.update_title),getString(R.string.app_have_new_version),
                            mUpdateContent,getString(R.string.update_summary), intent);
                    stopSelf();
                    break;
                case 3:
                    // A failed download clears isDowned, shows msg.obj as a short toast when it is
                    // present, and stops the service.
                    isDowned = false;
                    if (msg.obj != null) {
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    stopSelf();
                    break;
            }
        }

    }
    /**
     * Formats appSize scaled by precent/100 to two decimal places. For example, precent 50 with
     * appSize "20" gives 10.00, if Tools.parseDouble reads "20" as 20.
     */
    private String parseSize(int precent) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double size=precent*1.0/1024;
        return String.valueOf(df.format(precent*1.0/100 * Tools.parseDouble(appSize)));
    }
}
