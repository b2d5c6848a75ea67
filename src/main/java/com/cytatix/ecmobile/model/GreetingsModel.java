/*
 * Fetches greeting-card texts, either the default list or the texts of one category, by posting a
 * GreetingRequest as the "json" form field to the preorder greeting path.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.GreetingRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贺卡祝福语
 */
public class GreetingsModel extends BaseModel {

    public GreetingsModel(Context context) {
        super(context);
    }

    /**
     * Greeting categories with their texts. id is empty for the default list, or the id of the
     * "more" category to fetch its texts.
     */
    public void getGreetingsList(String id) {
        GreetingRequest request = new GreetingRequest(mContext);
        // The id travels in is_more, so that one field both selects the "more" mode and names the
        // category.
        request.setIs_more(id);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GreetingsModel.this.callback(url, jo, status);
                // Unlike most model calls, the reply goes to OnMessageResponse even when it is
                // null, so a failed load is passed on as well.
                try {
                    GreetingsModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        // If serializing the request throws, the trace is printed and the post still goes out
        // without the json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/preorder/get_greeting_card")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
