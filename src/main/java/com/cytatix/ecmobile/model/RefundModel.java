/*
 * Loads the refundable amount for an order and submits a refund request, using the request
 * plumbing inherited through UploadImageModel. Both methods post one serialized request object
 * under the "json" parameter to a member_refund endpoint. Each routes the reply first to the base
 * callback, then to OnMessageResponse, and a JSONException there is only printed.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.cytatix.ecombile.request.RefundRequest;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundModel extends UploadImageModel {
    public RefundModel(Context context) {
        super(context);
    }

    public void getRefundInfo(String order_id) {
        // Only the order id is set on this request; anything else comes from whatever the
        // OrderIdReqeust constructor fills in.
        OrderIdReqeust orderIdReqeust=new OrderIdReqeust(mContext);
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback sees every reply before OnMessageResponse, and neither step is
                // guarded against a null body.
                RefundModel.this.callback(url, jo, status);
                try {
                    RefundModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        String clientUrl;
        clientUrl = "/member_refund/get_refund_amount_v1";
        // String.valueOf returns a non-null String unchanged, but a null order_id becomes the text
        // "null" rather than an absent field.
        orderIdReqeust.setOrder_id(String.valueOf(order_id));
        Map sp = new HashMap<String, Object>();
        try {
            sp.put("json", Tools.transformSubmitData(orderIdReqeust));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
    /**
     * Takes an already filled RefundRequest and sends it as is; this method sets no fields itself.
     */
    public void refund(RefundRequest submitRefundRequest) {
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                RefundModel.this.callback(url, jo, status);
                try {
                    RefundModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        String clientUrl;
        clientUrl = "/member_refund/refund_submit_v1";
        Map sp = new HashMap<String, Object>();
        try {
            // If serialization throws, the refund is still posted, only without its "json"
            // payload.
            sp.put("json", Tools.transformSubmitData(submitRefundRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
}
