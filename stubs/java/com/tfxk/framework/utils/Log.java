// Stand-in for Log of the app maker's com.tfxk.framework library (not served): hands each line on
// to android.util.Log.
package com.tfxk.framework.utils;

public class Log {

    /** Debug line. */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    /** Info line. */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    /** Error line. */
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
