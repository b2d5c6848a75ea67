package com.cytatix.pay;

/**
 * Base64 text of bytes, on one line, for values sent to the server.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
