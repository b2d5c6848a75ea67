/*
 * Sends a phone and a password for checking as two set-only strings; the password is kept exactly
 * as passed, with no hashing here.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Checks the login password: phone and password.
 */
public class PasswordCheckRequest extends BaseRequest {
    private String phone;
    private String pwd;

    public PasswordCheckRequest(Context context) {
        super(context);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
