package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Logs in with a third-party account: its id on the platform.
 */
public class LoginThirdRequest extends BaseRequest {
    private String openid;
    private String platform_type;

    public LoginThirdRequest(Context context) {
        super(context);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }
}
