/*
 * Three set-only strings with no getters or checks; the password is held as passed in, and any
 * value left unset stays null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Signs up: phone, password and the sms code.
 */
public class FixUserInfoRequst extends BaseRequest {
    private String password;
    private String phone;
    private String verifycode;

    public FixUserInfoRequst(Context context) {
        super(context);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
