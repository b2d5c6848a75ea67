/*
 * Reads and saves invoice details for the pre-order step. Both methods take the same path: the
 * caller's request is turned into one "json" form field by Tools.transformSubmitData and posted to
 * a path built by Tools.jointUrl. The reply arrives as a JSONObject through a BeeCallback, which
 * passes it to this model's callback and then to OnMessageResponse. A "hold on" progress dialog is
 * shown while each request runs.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InvoiceModel extends BaseModel {

    public InvoiceModel(Context context) {
        super(context);
    }

    /**
     * 获取发票信息
     */
    public void getInvoice(BaseRequest request) {
        // The reply goes to this model's callback first and then to OnMessageResponse. Any
        // exception from OnMessageResponse is discarded, so a handler failure never reaches the
        // network layer.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InvoiceModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        // If serialization throws, the exception is discarded and the map stays empty. The request
        // is still sent, just without a json field.
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        cb.url((Tools.jointUrl("/preorder/get_invoice_info"))).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 保存发票信息
     */
    public void saveInvoce(BaseRequest request) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                InvoiceModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (Exception e) {
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        cb.url((Tools.jointUrl("/preorder/save_invoice_info"))).type(JSONObject.class).params(map);

        // The dialog text comes from the hold_on string resource. Attaching it through aq.progress
        // ties its display to the life of this one request.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

}
