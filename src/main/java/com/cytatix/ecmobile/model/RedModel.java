/*
 * Sends one request that accepts a red packet. The caller's BaseRequest is serialized into the
 * "json" parameter and posted to the share endpoint. The reply goes to the base callback and then
 * to OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedModel extends BaseModel {

    public RedModel(Context context) {
        super(context);
    }


    public void getRedPacket(BaseRequest baseRequest) {
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // There is no null check here, so OnMessageResponse also receives a null body; a
                // JSONException there is only printed.
                RedModel.this.callback(url, jo, status);
                try {
                    RedModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        String clientUrl = "/share/acceptRedPacket";
        Map sp = new HashMap<String, Object>();
        // A failed serialization is silently dropped, and the request still goes out with an empty
        // parameter map.
        try {
            sp.put("json", Tools.transformSubmitData(baseRequest));
        } catch (Exception e) {
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

}
