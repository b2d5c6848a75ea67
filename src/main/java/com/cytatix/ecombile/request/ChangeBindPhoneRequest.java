package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Changes the bound phone: the old phone, the new one and its sms code.
 */
public class ChangeBindPhoneRequest extends BaseRequest {
    private String old_phone;
    private String phone;
    private String verifycode;

    public ChangeBindPhoneRequest(Context context) {
        super(context);
    }

    public void setOld_phone(String old_phone) {
        this.old_phone = old_phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
