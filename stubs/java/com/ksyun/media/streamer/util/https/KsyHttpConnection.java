// Stand-in for the KSYun streamer SDK's KsyHttpConnection: a real GET through HttpURLConnection on
// a worker thread. The listener hears the status and the body (the error body for a failed status)
// on the main thread.
package com.ksyun.media.streamer.util.https;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KsyHttpConnection {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private HttpResponseListener listener;
    private int connectTimeout;
    private int timeout;

    public void setListener(HttpResponseListener listener) {
        this.listener = listener;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    /**
     * Read timeout in milliseconds.
     */
    public void setTimeout(int millis) {
        timeout = millis;
    }

    public void performHttpsRequest(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final KsyHttpResponse response = get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHttpResponse(response);
                        }
                    }
                });
            }
        }).start();
    }

    private KsyHttpResponse get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(timeout);
            int code = connection.getResponseCode();
            InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new KsyHttpResponse(code, input == null ? "" : read(input));
        } catch (IOException e) {
            return new KsyHttpResponse(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
