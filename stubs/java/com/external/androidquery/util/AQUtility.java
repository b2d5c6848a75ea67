// Stand-in for the renamed, obfuscated copy of android-query's AQUtility (com.androidquery.util):
// the debug switch, which turns on logging of every ajax answer.
package com.external.androidquery.util;

import android.util.Log;

public class AQUtility {

    private static boolean debug;

    /**
     * setDebug(debug)
     */
    public static void a(boolean debug) {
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
