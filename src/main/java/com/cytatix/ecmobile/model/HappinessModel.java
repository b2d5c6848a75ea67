/*
 * Loads one page of shared happiness stories by posting a PageRequest, built around the caller's
 * Pagination, as the "json" form field to the happy path.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.entity.Pagination;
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
 * 晒幸福列表
 */
public class HappinessModel extends BaseModel {

    public HappinessModel(Context context) {
        super(context);
    }

    /**
     * One page of the list; the caller's pagination carries page and count.
     */
    public void getHappinessList(Pagination pagination) {
        PageRequest request = new PageRequest(mContext);
        // The caller's Pagination is set as given; nothing here tracks which page was loaded last,
        // so the caller must advance it before asking for the next page.
        request.setPagination(pagination);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HappinessModel.this.callback(url, jo, status);
                // A null reply stops after the model's callback and never reaches
                // OnMessageResponse.
                if (jo != null) {
                    try {
                        HappinessModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        // If serializing the request throws, the trace is printed and the post goes out without
        // the json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/happy")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
