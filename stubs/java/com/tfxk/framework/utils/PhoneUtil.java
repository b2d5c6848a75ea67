// Stand-in for PhoneUtil of the app maker's com.tfxk.framework library (not served).
package com.tfxk.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PhoneUtil {

    /** Copies the text to the clipboard. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
