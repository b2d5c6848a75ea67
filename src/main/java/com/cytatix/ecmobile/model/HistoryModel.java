/*
 * Loads one page of the user's browsed goods by posting a PageRequest holding the current page as
 * the "json" form field to the member browse path.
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
 * 浏览记录
 */
public class HistoryModel extends BaseModel {

    public HistoryModel(Context context) {
        super(context);
    }

    /**
     * One page of browsed goods. A failed reply (null) is passed on too, so the list stops
     * loading.
     */
    public void getHistoryList(int page) {
        PageRequest request = new PageRequest(mContext);
        // Only the page number is set; the caller keeps count of pages, since nothing here
        // remembers which page was loaded last.
        request.setCurPage(page);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HistoryModel.this.callback(url, jo, status);
                try {
                    // A JSONException thrown while handling the reply is caught here and goes no
                    // further.
                    HistoryModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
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
        callback.url(Tools.jointUrl("/member_browse/get_browse_list")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
