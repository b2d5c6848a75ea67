// Stand-in for the renamed copy of android-query's AjaxStatus
// (com.androidquery.callback): how a request ended, plus a tag the app hangs on it.
package com.external.androidquery.callback;

public class AjaxStatus {

    // HTTP status code, or NETWORK_ERROR when no answer came
    static final int NETWORK_ERROR = -101;

    int code = 200;
    String message = "OK";
    private Object tag;

    /**
     * Hangs an object on the status (the request that caused it).
     */
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The object hung on by setTag, or null.
     */
    public Object getTag() {
        return tag;
    }
}
