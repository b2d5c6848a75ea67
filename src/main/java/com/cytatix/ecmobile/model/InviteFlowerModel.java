/*
 * Fetches one page of the suggested invitation text from the server. The page number goes into a
 * PageRequest, which Tools.transformSubmitData turns into the single "json" parameter. The call
 * goes through the inherited aq to the invitesuggestmsg path that Tools.jointUrl builds. Each
 * reply reaches the model's callback, and OnMessageResponse as well when a JSON body arrived.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.PageRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请赠花
 */
public class InviteFlowerModel extends BaseModel {

    public InviteFlowerModel(Context context) {
        super(context);
    }

    //邀请推荐文字
    public void loadRecommend(int page) {
        PageRequest request = new PageRequest(mContext);
        request.setCurPage(page);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs for every reply, even one with a null body; a
                // JSONException from OnMessageResponse is dropped without a trace.
                InviteFlowerModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        InviteFlowerModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If serializing fails, the trace is printed and the request still goes out, with no
            // json parameter.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/invite_friend/invitesuggestmsg")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
