package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Data for the reminder screens: type "1" birthday, "2" anniversary.
 */
public class BirthdayInitRequest extends BaseRequest {
    private String type;

    public BirthdayInitRequest(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }
}
