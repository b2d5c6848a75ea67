// Stand-in for the SwiftPass SDK's obfuscated PayPlugin (a = unifiedAppPay). WeChat app pay goes on
// to WeChat with the order token as the prepay id; the WeChat stand-in never pays, so the answer
// is WeChat's "cancelled by the user" in the app's WXPayEntryActivity.
package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayPlugin {

    /**
     * unifiedAppPay(activity, msg)
     */
    public static void a(Activity activity, RequestMsg msg) {
        if (!MainApplication.j.equals(msg.getTradeType())) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, msg.getAppId());
        api.registerApp(msg.getAppId());
        PayReq request = new PayReq();
        request.appId = msg.getAppId();
        request.prepayId = msg.getTokenId();
        api.sendReq(request);
    }
}
