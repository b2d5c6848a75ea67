package com.cytatix.com.ecombile.interfaces;

/**
 * General callback; what params holds is up to the caller (a dialog button, an upload result...).
 */
public interface Callback {
    void callback(Object... params);
}
