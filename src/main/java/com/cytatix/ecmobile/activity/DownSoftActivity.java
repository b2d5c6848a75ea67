/*
 * Downloads an app update package on a background thread, writes it to a fixed file under
 * Constant.FILEPATH, and installs it when the user taps the button. The worker thread reports only
 * through DownHandler messages: what 1 carries the new whole percent, 2 marks completion and 3
 * marks failure. The handler, created in onCreate, applies them to the labels, progress bar and
 * button on the main thread. The shared fields isDowned and download_precent link the two sides:
 * the button installs once isDowned is set and otherwise starts another download, and both end
 * messages reset the percent so a retry counts from zero.
 */
package com.cytatix.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Constant;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载更新版本
 */
public class DownSoftActivity extends BaseActivity implements View.OnClickListener {
    private TextView sureTextView;
    private TextView titleTextView;
    private TextView downSizeTextView;
    private TextView appSizeTextView;
    private TextView softVersionTextView;
    private ProgressBar progressBar;
    private File apkFile;
    private boolean isDowned;
    private String apkUrl;
    private String appSize;
    /**
     * Last whole percent reported. The download thread writes it and the handler resets it; a new
     * progress message is sent only when the percent has grown by at least one.
     */
    private int download_precent = 0;
    private DownHandler handler;

    private class DownHandler extends Handler {
        private Context context;

        public DownHandler(Looper looper, Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // obj holds the percent as an Integer and drives both the bar and the
                    // downloaded size text. The button is disabled while downloading.
                    case 1:// 更新进度
                        titleTextView.setText("正在更新");
                        sureTextView.setText("立即安装");
                        sureTextView.setEnabled(false);
                        sureTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btndown_gray));
                        // parseSize turns the percent into megabytes of the total size; for
                        // example, 40 with a size of "12.5" shows "5.00M".
                        downSizeTextView.setText(parseSize(Integer.parseInt(msg.obj.toString())) + "M");
                        progressBar.setProgress(Integer.parseInt(msg.obj.toString()));
                        break;
                    case 2:// 下载完成
                        // Setting this makes the next button tap install the file instead of
                        // downloading again.
                        isDowned = true;
                        download_precent = 0;
                        downSizeTextView.setText(appSize + "M");
                        titleTextView.setText("下载完成");
                        sureTextView.setEnabled(true);
                        sureTextView.setText("立即安装");
                        sureTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                        break;
                    case 3:// 下载失败
                        // The button is re-enabled as "download", so a tap retries through
                        // onClick.
                        download_precent = 0;
                        Toast.makeText(DownSoftActivity.this, "下载失败，请检查网络是否正常", 3000).show();
                        isDowned = false;
                        titleTextView.setText("下载失败");
                        sureTextView.setEnabled(true);
                        sureTextView.setText("点击下载");
                        sureTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_blue));
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downsoft);
        titleTextView = (TextView) findViewById(R.id.title);
        downSizeTextView = (TextView) findViewById(R.id.downSize);
        appSizeTextView = (TextView) findViewById(R.id.appSize);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        softVersionTextView = (TextView) findViewById(R.id.softVersion);
        sureTextView = (TextView) findViewById(R.id.tv_sure);
        sureTextView.setOnClickListener(this);
        // Created on the main thread, so messages from the download thread are handled where views
        // may be touched.
        handler = new DownHandler(Looper.myLooper(), this);
        // Total size as text, in the same unit as the "M" label; parseSize also reads it as a
        // number.
        appSize = getIntent().getStringExtra("size");
        apkUrl = getIntent().getStringExtra("url");
        appSizeTextView.setText("/" + appSize);
        softVersionTextView.setText("(" + Tools.getVersionName(this) + ")");
        // The download starts right away on entry, without a tap.
        downFile(apkUrl);
    }

    private void downFile(final String urlPath) {
        // Runs the request and the copy on a new thread so network and file work stay off the main
        // thread; each call starts its own thread.
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bufferedOutputStream = null;
                BufferedInputStream bufferedInputStream = null;
                try {
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet get;
                    if (urlPath == null || urlPath.equals("")) {
                        get = new HttpGet("url");
                    } else {
                        get = new HttpGet(urlPath);
                    }
                    HttpResponse response = client.execute(get);
                    int statusCode = response.getStatusLine().getStatusCode();
                    // A non-200 status is turned into an IOException so it takes the same failure
                    // path as network errors.
                    if (statusCode != HttpStatus.SC_OK) {
                        throw new IOException("HTTP status " + statusCode);
                    }
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    is = entity.getContent();
                    if (is != null) {
                        File file = new File(Constant.FILEPATH);
                        // Creates the download directory when it is missing.
                        if (!file.exists() && !file.isDirectory()) {
                            file.mkdirs();
                        }
                        // The package always goes to the same file name, which install also reads.
                        // An existing file is deleted first so no old bytes remain after a shorter
                        // download.
                        apkFile = new File(Constant.FILEPATH + "cytatix.apk");
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        apkFile.createNewFile();
                        long total = 0;
                        // Each read fills up to 1,024,000 bytes, and only the count actually read
                        // is written.
                        byte[] buffer = new byte[1024000];
                        bufferedInputStream = new BufferedInputStream(is);
                        fileOutputStream = new FileOutputStream(apkFile);
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        int bytes = 0;
                        while ((bytes = bufferedInputStream.read(buffer)) != -1) {
                            bufferedOutputStream.write(buffer, 0, bytes);
                            total += bytes;
                            // Percent of the announced length, truncated; for example, 30,000 of
                            // 2,000,000 bytes gives 1, and 1,990,000 gives 99.
                            int tmp = (int) ((1.0 * total / length) * 100);
                            // Reporting only on whole-percent steps keeps the messages to about
                            // one per percent instead of one per read.
                            if (tmp - download_precent >= 1) {
                                download_precent = tmp;
                                Message msgHttp = new Message();
                                msgHttp.what = 1;
                                // arg2 carries the byte total; obj carries the percent that the
                                // handler reads.
                                msgHttp.arg2 = (int) total;
                                msgHttp.obj = tmp;
                                handler.sendMessage(msgHttp);
                            }
                        }
                        // On success the streams are flushed and closed here; on failure the catch
                        // block closes them with closeQuietly.
                        bufferedOutputStream.flush();
                        bufferedOutputStream.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        is.close();
                        bufferedInputStream.close();
                    }
                    // Completion is signalled after the copy, and also when the entity gives no
                    // content stream.
                    Message msgHttp = new Message();
                    msgHttp.what = 2;
                    handler.sendMessage(msgHttp);
                } catch (IOException e) {
                    e.printStackTrace();
                    closeQuietly(bufferedOutputStream);
                    closeQuietly(fileOutputStream);
                    closeQuietly(bufferedInputStream);
                    closeQuietly(is);
                    Message msgHttp = new Message();
                    msgHttp.what = 3;
                    msgHttp.obj = "下载更新文件失败，请检测网络是否正常。";
                    handler.sendMessage(msgHttp);
                }
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private void install(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The flag is required because onClick passes the application context, which can only
        // start an activity in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The data URI points at the downloaded file, and the MIME type marks it as an Android
        // package so the system installer opens it.
        intent.setDataAndType(Uri.fromFile(new File(Constant.FILEPATH + "cytatix.apk")),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Skips null and swallows any IOException from close, so a failure closing one stream does not
     * stop the others from being closed.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Turns a percent into megabytes of the total size with two decimals, as value / 100 *
     * appSize.
     */
    private String parseSize(int value) {
        DecimalFormat df = new DecimalFormat("######0.00");
        double k = 1.0 * value / 1024;
        double m = 1.0 * value / 100 * Tools.parseDouble(appSize);
        return String.valueOf(df.format(m));
    }

    public void onClick(View v) {
        // After a finished download a tap installs; otherwise, as after a failure, it starts a new
        // download.
        if (isDowned) {
            install(getApplicationContext());
        } else {
            downFile(apkUrl);
        }
    }
}
