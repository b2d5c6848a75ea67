package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Logs in: account name and password (MD5), or phone and sms code.
 */
public class LoginRequest extends BaseRequest {
    private String name;
    private String password;

    public LoginRequest(Context context) {
        super(context);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
