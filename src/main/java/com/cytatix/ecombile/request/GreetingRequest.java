/*
 * Adds one is_more string to BaseRequest. It stays null until setIs_more runs, and its value is
 * not checked.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class GreetingRequest extends BaseRequest {
    private String is_more;
    public String getIs_more() {
        return is_more;
    }
    public void setIs_more(String is_more) {
        this.is_more = is_more;
    }
    public GreetingRequest(Context context) {
        super(context);
    }
}
