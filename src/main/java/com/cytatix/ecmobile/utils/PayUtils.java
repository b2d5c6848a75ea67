/*
 * Opens the shared payment screen and dispatches a payment by its type. Every toPayActivity and
 * toPayActivityForResult overload fills in defaults and funnels into the seven-argument
 * toPayActivity. That method packs the extras into an Intent for Q1_PayActivity and starts it with
 * or without a result code. pay takes a payment type and the PayInfo holding each channel's
 * payload. It hands that payload to the Alipay or China bank screen, the WeChat SDK, or the
 * PayPlugin library.
 */
package com.cytatix.ecmobile.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.AliPayActivity;
import com.cytatix.ecmobile.activity.PayChinaBankActivity;
import com.cytatix.ecmobile.activity.Q1_PayActivity;
import com.cytatix.ecmobile.entity.OrderListPayInfo;
import com.cytatix.ecmobile.entity.PayInfo;
import com.cytatix.ecmobile.entity.PayWxPayInfo;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

/**
 * 支付工具类
 */
public class PayUtils {
    /**
     * 进入支付页面
     *
     * @param activity
     * @param type     支付类型
     */
    public static void toPayActivity(Activity activity, int type, String sn, String amount) {
        // Passing -1 as the request code starts the pay screen without waiting for a result, and
        // no order or extra object is attached.
        toPayActivity(activity, type, sn, amount, null, -1);
    }

    /**
     * @param activity
     * @param type     支付类型
     * @param info     支付订单
     */
    public static void toPayActivity(Activity activity, int type, OrderListPayInfo info) {
        toPayActivity(activity, type, null, null, info, -1);
    }

    /**
     * 进入支付页面
     *
     * @param activity
     * @param type           支付类型
     * @param requestPayCode
     */
    public static void toPayActivityForResult(Activity activity, int type, int requestPayCode) {
        // The order number and amount stay null here, so the pay screen gets only the type and
        // reports back under requestPayCode.
        toPayActivity(activity, type, null, null, null, requestPayCode);
    }

    public static void toPayActivityForResult(Activity activity, int type, int requestPayCode, Serializable serializable) {
        toPayActivity(activity, type, null, null, null, requestPayCode, serializable);
    }

    /**
     * 进入支付页面
     *
     * @param activity
     * @param type             支付类型
     * @param sn               支付单号
     * @param amount           支付金额
     * @param requestPayCode   为-1时不等待返回结果
     * @param info             支付订单
     */
    public static void toPayActivity(Activity activity, int type, String sn, String amount, OrderListPayInfo info, int requestPayCode) {
        toPayActivity(activity, type, sn, amount, info, requestPayCode, null);
    }

    public static void toPayActivity(Activity activity, int type, String sn, String amount, OrderListPayInfo info, int requestPayCode, Serializable serializable) {
        // amount is always put, even when null, while the order, a non-empty order number and the
        // extra object are only added when present.
        Intent intent = new Intent(activity, Q1_PayActivity.class);
        intent.putExtra("extra_pay_type", type);
        intent.putExtra("extra_amount", amount);
        if (info != null) {
            intent.putExtra("orderinfo", info);
        }
        if (!TextUtils.isEmpty(sn)) {
            intent.putExtra("extra_pay_sn", sn);
        }
        if (serializable != null) {
            intent.putExtra("extra_object", serializable);
        }
        // -1 is the sentinel for "no result"; any other value, including 0, starts for result, so
        // the caller's onActivityResult sees it under that code.
        if (-1 != requestPayCode) {
            activity.startActivityForResult(intent, requestPayCode);
        } else {
            activity.startActivity(intent);
        }
        // This runs after either start call, so both paths get the same enter and exit animation.
        activity.overridePendingTransition(R.anim.anin_in, R.anim.anin_out);
    }

    /**
     * 根据支付类型到指定地点进行支付
     *
     * @param activity
     * @param payType
     * @param info
     * @param aliPayRequestCode  支付宝请求码
     * @param ChinaPayRequestCode <p>银联支付请求码</p>
     */
    public static void pay(Activity activity, String payType, PayInfo info, int aliPayRequestCode, int ChinaPayRequestCode) {
        Intent intent = new Intent();
        // Switching on a String throws NullPointerException when payType is null.
        switch (payType) {
            case "alipay":
                intent.putExtra("CONTENT", info.getAlipay());
                intent.setClass(activity, AliPayActivity.class);
                // Each bank channel reports back through the caller's onActivityResult under its
                // own request code, so passing two distinct codes lets the caller tell the results
                // apart.
                activity.startActivityForResult(intent, aliPayRequestCode);
                break;
            case "chinabank":
                intent.putExtra("CONTENT", info.getChinabank());
                intent.setClass(activity, PayChinaBankActivity.class);
                activity.startActivityForResult(intent, ChinaPayRequestCode);
                break;
            case "wxpay":
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER");
                api.registerApp("WX_APP_ID_PLACEHOLDER");
                // 微信支付所需的最低 SDK 版本
                boolean supported = api.getWXAppSupportAPI() >= 570425345;
                // When the installed WeChat is below the required level, the user gets a toast and
                // the method returns before any request is built.
                if (!supported) {
                    ToastUtil.showMessage(R.string.wx_pay_not_supported);
                    return;
                }
                // Every request field is copied one for one from the server's wxpay block,
                // including the sign, so nothing is computed on the device.
                PayReq request = new PayReq();
                PayWxPayInfo wxPayInfo = info.getWxpay();
                request.appId = wxPayInfo.getAppid();
                request.partnerId = wxPayInfo.getPartnerid();
                request.prepayId = wxPayInfo.getPrepayid();
                request.nonceStr = wxPayInfo.getNoncestr();
                request.timeStamp = wxPayInfo.getTimestamp();
                request.packageValue = wxPayInfo.getPackage_str();
                request.sign = wxPayInfo.getSign();
                // The request codes are unused on this path; sendReq hands the request to WeChat
                // and this method returns without waiting.
                api.sendReq(request);
                break;
            case "zxpay":
                // Builds the request from the token id that the server returned in the zxpay
                // block, then passes it with the activity to PayPlugin.a.
                RequestMsg msg = new RequestMsg();
                msg.e(info.getZxpay().getToken_id());
                msg.b(MainApplication.j);
                msg.g("WX_APP_ID_PLACEHOLDER");
                PayPlugin.a(activity, msg);
                break;
            // predeposit has no handler of its own and falls through, with any unknown type, to
            // the not-supported toast.
            case "predeposit":
            default:
                ToastUtil.showMessage("暂不支持");
                break;
        }
    }
}
