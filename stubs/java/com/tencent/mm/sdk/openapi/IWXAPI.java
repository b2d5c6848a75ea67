// Stand-in for the old WeChat SDK's IWXAPI: the app's line to WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /**
     * API level of the WeChat app; pay needs 570425345 or more.
     */
    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /**
     * Passes WeChat's answer carried by the intent to the handler; false when it carries none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
