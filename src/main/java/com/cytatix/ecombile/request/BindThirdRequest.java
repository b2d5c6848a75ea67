package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Binds a third-party login to a phone: the third-party account and the phone with its sms code.
 */
public class BindThirdRequest extends BaseRequest {
    private String openid;
    private String platform_type;
    private String openinfo;
    private String phone;
    private String verifycode;

    public BindThirdRequest(Context context) {
        super(context);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public void setOpeninfo(String openinfo) {
        this.openinfo = openinfo;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }
}
