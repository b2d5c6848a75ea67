/*
 * Downloads one URL into the app's external cache directory on an AsyncTask and names the file
 * from a hash of the URL plus its short extension, so isDownloaded can later find it without
 * downloading again. download works out targetPath and starts the task. The task streams the
 * response into targetPath plus a temporary suffix and publishes percent progress. On the main
 * thread, onPostExecute then either renames the temporary file to targetPath or deletes it, and
 * calls the listener. tempPath, targetPath, contentLength and the listener are fields shared by
 * the outer object and the task, so a second download on the same instance overwrites them.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.text.TextUtils;

import com.ksyun.media.kmcfilter.util.HashUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
    /**
     * The task calls these from onProgressUpdate and onPostExecute; onProgress gets a percentage
     * from 0 to 100 and the Content-Length header value, and onFailure always gets error code 1.
     */
    public interface DownloadListener {
        void onSuccess(String localPath);
        void onFailure(int errorCode, String errormsg);
        void onProgress(float progress, int total);
    }

    /**
     * Set in downloadFile to targetPath plus TEMP_SUFFIX, or null when targetPath is null; the
     * body is written here so a partial download never sits at targetPath.
     */
    private String tempPath;
    private String targetPath;
    private String url;
    private Context context = null;
    private DownloadListener listener = null;
    /**
     * Zero means the connection default is left alone, because downloadFile applies only positive
     * values.
     */
    private int readTimeout = 0;
    private int connectTimeout = 0;
    /**
     * Read from the response header before the body is read; it is -1 when the server sends no
     * length, and then no progress is published.
     */
    private int contentLength;
    private final static String TEMP_SUFFIX = ".tmp";
    private final static int EXT_LENGTH = 4;

    public FileDownloader(Context ctx) {
        context = ctx;
    }

    public void setReadTimeout(int millis) {
        readTimeout = millis;
    }

    public void setConnectTimeout(int millis) {
        connectTimeout = millis;
    }

    /**
     * If there is no external cache dir, targetPath becomes null; if canonicalization throws, it
     * keeps its previous value. With a null path, FileOutputStream throws in downloadFile and the
     * listener gets onFailure.
     */
    public void download(String url, DownloadListener l) {
        this.url = url;
        listener = l;
        try {
            File cacheDir = context.getExternalCacheDir();
            targetPath = cacheDir == null ? null
                    : cacheDir.getCanonicalPath() + "/" + buildFileName(url);
        } catch (IOException e) {
            e.printStackTrace();
        }
        new DownloadTask(context).execute(this.url);
    }

    public String getFilePath() {
        return targetPath;
    }

    public int getContentLength() {
        return contentLength;
    }

    /**
     * A URL always maps to the same name, for example a URL ending in "/a.json" gives the hash
     * followed by ".json"; isDownloaded depends on this to find earlier files.
     */
    public static String buildFileName(String url) {
        String ext = getExtension(url);
        String hashCode = HashUtil.hash(url);
        if (!TextUtils.isEmpty(ext))
            return hashCode + "." + ext;
        return hashCode;
    }

    // Extension of at most EXT_LENGTH characters after the last dot of the last path segment
    private static String getExtension(String url) {
        String path = url;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        String ext = "";
        // The dot must come after the last slash, and dot + 6 > length allows at most four
        // characters after it: "a/b.json" (length 8, dot 3) gives "json", while "x.abcde" (length
        // 7, dot 1) gives "".
        if (dot != -1 && dot > slash && dot + 2 + EXT_LENGTH > path.length()) {
            ext = path.substring(dot + 1, path.length());
        }
        return ext;
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context appContext;
        private PowerManager.WakeLock wakeLock;

        public DownloadTask(Context context) {
            appContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Passes only the first value, a percentage, which widens to the float parameter.
         */
        protected void reportProgress(Integer... values) {
            super.onProgressUpdate(values);
            if (listener != null) {
                listener.onProgress(values[0], contentLength);
            }
        }

        /**
         * A null message means success, and the listener then gets the final targetPath, not the
         * temporary path.
         */
        protected void notifyResult(String errorMsg) {
            if (errorMsg != null) {
                if (listener != null) {
                    listener.onFailure(1, errorMsg);
                }
            } else {
                if (listener != null) {
                    listener.onSuccess(getFilePath());
                }
            }
        }

        protected String downloadFile(String... sUrl)
        {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            tempPath = targetPath != null ? targetPath + TEMP_SUFFIX : null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                if (connectTimeout > 0) {
                    connection.setConnectTimeout(connectTimeout);
                }
                if (readTimeout > 0) {
                    connection.setReadTimeout(readTimeout);
                }
                connection.connect();

                // Any status other than 200 becomes the error string before the output file is
                // opened, so nothing is written to disk.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                contentLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(tempPath);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // A cancelled AsyncTask delivers its result to onCancelled, not onPostExecute, so
                // this early return triggers neither rename, delete nor listener.
                while ((count = input.read(data)) != -1) {
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    if (contentLength > 0) {
                        // total is a long so that total * 100 cannot overflow on large files; for
                        // example, 2048 of 8192 bytes publishes 25.
                        publishProgress((int) (total * 100 / contentLength));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a malformed URL, a null tempPath or a broken connection,
                // becomes its toString text, which onPostExecute treats as an error.
                return e.toString();
            } finally {
                // Runs on every exit, including the early returns, so the output stream is closed
                // before onPostExecute renames or deletes the file.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            return downloadFile(sUrl);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; null means the transfer finished.
            if (result == null) {
                renameTempFile();
            } else {
                deleteTempFile();
            }
            notifyResult(result);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            reportProgress(progress);
        }
    }

    private void deleteTempFile() {
        if (tempPath == null) {
            return;
        }
        File temp = new File(tempPath);
        if (temp.exists()) {
            temp.delete();
        }
    }

    private void renameTempFile() {
        if (tempPath == null) {
            return;
        }
        File temp = new File(tempPath);
        File res = new File(targetPath);
        if (temp.exists()) {
            temp.renameTo(res);
        }
    }

    private boolean isTempFile(File file) {
        return file.getName().endsWith(TEMP_SUFFIX);
    }

    /**
     * Rebuilds the same path that download computes from the cache dir and buildFileName, so only
     * renamed, completed files match, never ".tmp" ones.
     */
    public static boolean isDownloaded(Context context, String url) {
        String path = null;
        boolean exist = false;
        try {
            File cacheDir = context.getExternalCacheDir();
            path = cacheDir == null ? null : cacheDir.getCanonicalPath() + "/" + buildFileName(url);
            exist = path != null && (new File(path)).exists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exist;
    }
}
