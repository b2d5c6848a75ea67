/*
 * Shows messages through one shared, centred Toast built on the application context. The first
 * call creates and shows it, and later calls reuse it. A later call replaces the text and shows it
 * when the message differs from the last one, and shows the same message again only when time has
 * passed since the value kept in startTime. The four overloads repeat this logic and differ only
 * in taking a string or a resource id, and in using SHOWTIME or a duration given by the caller.
 */
package com.cytatix.ecmobile.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cytatix.ecmobile.EcmobileApp;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    private static final int SHOWTIME = 300;
    /**
     * This holds the text last set through setText; the first call does not set it, so the second
     * call always takes the new-text branch.
     */
    private static String oldMsg;
    /**
     * This is shared by all overloads and never reset, so every message reuses this one Toast.
     */
    protected static Toast toast = null;
    private static long startTime = 0;
    private static long endTime = 0;

    /**
     * 显示Toast
     *
     * @param message
     */
    public static void showMessage(String message) {
        if (toast == null) {
            toast = Toast.makeText(
                    EcmobileApp.getInstance(),
                    message, SHOWTIME);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startTime = System.currentTimeMillis();
        } else {
            endTime = System.currentTimeMillis();
            toast.setDuration(SHOWTIME);
            // A null message throws NullPointerException on this branch.
            if (message.equals(oldMsg)) {
                // startTime holds the previous call's endTime, so the same text arriving at 5000
                // ms after a call at 4000 ms gives 1000 and shows again, but a repeat within the
                // same millisecond gives 0 and is skipped.
                if (endTime - startTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        // This runs on both branches; after the first call endTime still holds its earlier value
        // (0 at start), so it replaces the start time just taken.
        startTime = endTime;
    }

    /**
     * 显示Toast
     *
     * @param message
     * @param showTime 时长 长:Toast.LENGTH_LONG 短:Toast.LENGTH_SHORT
     */
    public static void showMessage(String message, int showTime) {
        if (toast == null) {
            toast = Toast.makeText(
                    EcmobileApp.getInstance(),
                    message, showTime);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startTime = System.currentTimeMillis();
        } else {
            endTime = System.currentTimeMillis();
            // The duration is reset on every call because the Toast is shared and an earlier
            // caller may have set a different one.
            toast.setDuration(showTime);
            if (message.equals(oldMsg)) {
                if (endTime - startTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        startTime = endTime;
    }

    /**
     * 显示Toast
     *
     * @param msgId
     */
    public static void showMessage(int msgId) {
        // The resource is resolved first, so the same-text check compares resolved strings, and a
        // string and its resource id count as the same message.
        String message = EcmobileApp.getInstance().getResources().getString(msgId);
        if (toast == null) {
            toast = Toast.makeText(
                    EcmobileApp.getInstance(),
                    message, SHOWTIME);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startTime = System.currentTimeMillis();
        } else {
            endTime = System.currentTimeMillis();
            toast.setDuration(SHOWTIME);
            if (message.equals(oldMsg)) {
                if (endTime - startTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        startTime = endTime;
    }

    /**
     * 显示Toast
     *
     * @param msgId
     * @param showTime 时长 长:Toast.LENGTH_LONG 短:Toast.LENGTH_SHORT
     */
    public static void showMessage(int msgId, int showTime) {
        String message = EcmobileApp.getInstance().getResources().getString(msgId);
        if (toast == null) {
            toast = Toast.makeText(
                    EcmobileApp.getInstance(),
                    message, showTime);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            startTime = System.currentTimeMillis();
        } else {
            endTime = System.currentTimeMillis();
            toast.setDuration(showTime);
            if (message.equals(oldMsg)) {
                if (endTime - startTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = message;
                toast.setText(message);
                toast.show();
            }
        }
        startTime = endTime;
    }
}
