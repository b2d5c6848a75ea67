package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast whose position can be set. Only the latest one is kept, so cancel() can take it away.
 */
public class ToastView {

    private static Toast toast;

    public ToastView(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Sets where the toast shows, e.g. setGravity(Gravity.CENTER, 0, 0).
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * Shows the toast.
     */
    public void show() {
        toast.show();
    }

    /**
     * Takes away the toast shown last, if any.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
