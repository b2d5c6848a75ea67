/*
 * Wraps System.out and android.util.Log behind one static switch, so turning it off through
 * setPrinterEnable silences every caller in the process; it starts enabled.
 */
package com.cytatix.ecmobile.utils;

import android.util.Log;

/**
 * description：日记打印工具
 */
public class Printer {
    private static boolean mPrinterEnable = true;

    /**
     * 设置打印使能
     *
     * @param enable
     */
    public static void setPrinterEnable(boolean enable) {
        mPrinterEnable = enable;
    }

    /**
     * This goes to standard output rather than Log, so it carries no tag or level.
     */
    public static void println(String log) {
        if (mPrinterEnable)
            System.out.println(log);
    }

    public static void d(String tag, String log) {
        if (mPrinterEnable)
            Log.d(tag, log);
    }

    public static void i(String tag, String log) {
        if (mPrinterEnable)
            Log.i(tag, log);
    }

    public static void e(String tag, String log) {
        if (mPrinterEnable)
            Log.e(tag, log);
    }
}
