package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Sends an sms code: the phone and what the code is for.
 */
public class SendSmsRequst extends BaseRequest {
    private String phone;
    private String type;

    public SendSmsRequst(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setType(String type) {
        this.type = type;
    }
}
