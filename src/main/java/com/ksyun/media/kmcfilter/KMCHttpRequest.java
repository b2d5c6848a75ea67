package com.ksyun.media.kmcfilter;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * One GET request on an AsyncTask, answered on the main thread with the status code and body (the
 * error body for a failed status). Requests go only to the hosts added with addHostName; any other
 * URL, or a request that gets no answer, is answered with -1 and the error text.
 */
public class KMCHttpRequest {
    public interface HttpResponseListener {
        void onHttpResponse(int responseCode, String response);
    }

    private HttpResponseListener listener;
    private List<String> hostNames = new LinkedList<>();
    private int connectTimeout = 0;
    private int timeout = 0;

    public KMCHttpRequest(HttpResponseListener l) {
        listener = l;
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

    /**
     * Takes a host name or a URI, e.g. "https://api.example" adds "api.example".
     */
    public void addHostName(String name) {
        String host = Uri.parse(name).getHost();
        hostNames.add(host != null ? host : name);
    }

    public void execute(String url) {
        new RequestTask().execute(url);
    }

    private class RequestTask extends AsyncTask<String, Void, Object[]> {

        @Override
        protected Object[] doInBackground(String... urls) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urls[0]);
                if (!hostNames.contains(url.getHost())) {
                    return new Object[]{-1, "host not allowed: " + url.getHost()};
                }
                connection = (HttpURLConnection) url.openConnection();
                if (connectTimeout > 0) {
                    connection.setConnectTimeout(connectTimeout);
                }
                if (timeout > 0) {
                    connection.setReadTimeout(timeout);
                }
                int code = connection.getResponseCode();
                InputStream input = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                return new Object[]{code, input == null ? "" : readAll(input)};
            } catch (IOException e) {
                return new Object[]{-1, e.toString()};
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            if (listener != null) {
                listener.onHttpResponse((Integer) result[0], (String) result[1]);
            }
        }
    }

    private static String readAll(InputStream input) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte data[] = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            return output.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
