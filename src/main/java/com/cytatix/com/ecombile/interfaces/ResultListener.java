package com.cytatix.com.ecombile.interfaces;

/**
 * Hands back a result built elsewhere (e.g. a marker view once it is filled).
 */
public interface ResultListener {
    void onReturnResult(Object result);
}
