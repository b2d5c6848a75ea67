// Stand-in for the renamed copy of android-query's AQUtility (com.androidquery.util):
// the debug switch, which turns on logging of every ajax answer.
package com.external.androidquery.util;

import android.util.Log;

public class AQUtility {

    private static boolean debug;

    /**
     * Turns the logging of every ajax answer on or off.
     */
    public static void setDebug(boolean debug) {
        AQUtility.debug = debug;
    }

    /**
     * Logs msg when debugging is on.
     */
    public static void debug(Object msg) {
        if (debug) {
            Log.d("AQuery", String.valueOf(msg));
        }
    }
}
