/*
 * Fetches the available payment methods and submits a payment. Each method fills a request object
 * and serializes it with Tools.transformSubmitData under the single "json" parameter. It then
 * resolves the path with Tools.jointUrl and fires an aq.ajax call. The call's BeeCallback hands
 * the reply to the base callback and then, for a non-null body, to OnMessageResponse, so results
 * reach callers only through those inherited hooks, not through return values.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.PayInfoRequest;
import com.cytatix.ecombile.request.PayMethodRequest;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodModel extends BaseModel {

    public PayMethodModel(Context context) {
        super(context);
    }

    //获取支付方式
    public void loadPayWays(int type,String orderAmount) {
        // The order amount is set whatever the type; only the path and the order type vary below.
        PayMethodRequest payMethodRequest = new PayMethodRequest(mContext);
        payMethodRequest.setOrder_amount(orderAmount);
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs on every reply, null body included. OnMessageResponse is
                // skipped when jo is null, and a JSONException from it is swallowed.
                PayMethodModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        PayMethodModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        // The type picks the endpoint. Types 2 and 3 both use the payment list, and 3 also tags
        // the request as "replenish". Any other value, for example 1 or 0, falls back to the
        // recharge payment list.
        String clientUrl = "/member_balance/get_recharge_payment";
        if (type==2){
            clientUrl = "/payment/get_payment_list";
        }else if (type==3){
            clientUrl = "/payment/get_payment_list";
            payMethodRequest.setOrder_type("replenish");
        }
        Map sp;
        sp = new HashMap<String, Object>();
        // If serialization throws, the map stays empty and the request is still sent, just without
        // a "json" parameter.
        try {
            sp.put("json", Tools.transformSubmitData(payMethodRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.ajax(callback);
    }

    public void loadPayInfo(String pay_sn,String payment_code,String pay_pwd) {
        PayInfoRequest payInfoRequest = new PayInfoRequest(mContext);
        payInfoRequest.setPay_sn(pay_sn);
        payInfoRequest.setPayment_code(payment_code);
        // The password is hashed with Tools.getMD5 before it goes into the request, so only the
        // hash is placed in the submitted data.
        payInfoRequest.setPay_pwd(Tools.getMD5(pay_pwd));
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                PayMethodModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        PayMethodModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        String clientUrl = "/payment/pay_for_api";
        Map sp = new HashMap<String, Object>();
        try {
            sp.put("json", Tools.transformSubmitData(payInfoRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
}
