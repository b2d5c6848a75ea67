// Stand-in for InternetUtil of the app maker's com.tfxk.framework library (not served): runs
// background tasks on the shared AsyncTask pool, so they do not queue behind one another.
package com.tfxk.framework.utils;

import android.os.AsyncTask;

public class InternetUtil {

    public static void executeTask(AsyncTask<Object, Object, Object> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void executeAsyncTask(AsyncTask<Object, Object, Object> task) {
        executeTask(task);
    }
}
