// Stand-in for the renamed copy of android-query's AjaxCallback (com.androidquery.callback):
// a form POST of the params to the url on a background thread, the answer parsed as the type and
// handed to callback(url, object, status) on the main thread.
package com.external.androidquery.callback;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.external.androidquery.util.AQUtility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AjaxCallback<T> {

    private static final int TIMEOUT = 30000;

    private String url;
    private Class<T> type;
    private Map<String, ?> params;
    private final AjaxStatus status = new AjaxStatus();

    public AjaxCallback<T> url(String url) {
        this.url = url;
        return this;
    }

    public AjaxCallback<T> type(Class<T> type) {
        this.type = type;
        return this;
    }

    public AjaxCallback<T> params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public AjaxStatus getStatus() {
        return status;
    }

    /**
     * Called on the main thread with the parsed answer; object is null when the request failed.
     */
    public void callback(String url, T object, AjaxStatus status) {
    }

    /**
     * Runs the request: progress (may be null) is shown until the answer has been handed on.
     */
    public void async(final Dialog progress) {
        if (progress != null) {
            progress.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T object = fetch();
                AQUtility.debug(url + " -> " + status.code + " " + status.message);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        callback(url, object, status);
                    }
                });
            }
        }, "AjaxCallback").start();
    }

    @SuppressWarnings("unchecked")
    private T fetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Every request is sent as a POST, even with no params and an empty body.
            // android-query sends a GET when no params are set.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(formBody().getBytes("UTF-8"));
            out.close();

            status.code = conn.getResponseCode();
            status.message = conn.getResponseMessage();
            if (status.code < 200 || status.code >= 300) {
                return null;
            }
            String text = read(conn.getInputStream());
            if (type == String.class) {
                return (T) text;
            }
            // Every type but String is parsed as a JSONObject. android-query instead transforms
            // the answer by the requested type, such as JSONArray, byte[] or Bitmap.
            return (T) new JSONObject(text);
        } catch (IOException e) {
            status.code = AjaxStatus.NETWORK_ERROR;
            status.message = e.toString();
            return null;
        } catch (JSONException e) {
            status.message = e.toString();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
