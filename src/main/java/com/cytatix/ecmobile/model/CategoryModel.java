/*
 * Loads the category tree in three levels. Top categories use a fresh BaseRequest, while
 * second-level and detail lists use requests the caller supplies. Each call serializes its request
 * into one "json" field, posts it through the inherited aq, and passes the reply to the model's
 * callback and then to OnMessageResponse. The two calls that take a caller's request mark it busy
 * while in flight, and none of the three shows a progress dialog.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:分类模型
 *
 */
public class CategoryModel extends BaseModel {
    public CategoryModel(Context context) {
        super(context);
    }

    /**
     * 获取分类
     */
    public void getCategory(){
        // Built here with only the context, so the top-level call carries no caller-chosen fields.
        final BaseRequest request = new BaseRequest(mContext);

        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CategoryModel.this.callback(url, jo, status);
                try {
                    CategoryModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String,String> data_param = new HashMap<String, String>();

        try{
            data_param.put("json",Tools.transformSubmitData(request));
        } catch (Exception e){
            e.printStackTrace();
        }

        String pickUrl = Tools.jointUrl("spc/power");

        cb.url(pickUrl).type(JSONObject.class).params(data_param);

        aq.ajax(cb);
    }

    /**
     * 加载分类下的详情
     *
     */
    public void loadCategoryDetail(final BaseRequest baseRequest){
        // Set before sending and cleared in the callback, so the flag on the caller's request
        // spans the whole round trip.
        baseRequest.setBusy(true);

        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CategoryModel.this.callback(url, jo, status);
                try {
                    CategoryModel.this.OnMessageResponse(url, jo, status);
                    // Cleared only after both handlers return, so code running inside them still
                    // sees busy as true. The flag is cleared only when OnMessageResponse returns
                    // without a JSONException.
                    baseRequest.setBusy(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json",Tools.transformSubmitData(baseRequest));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Detail data comes from spc/thirdpower; second-level lists use spc/nextpower with the
        // same busy handling.
        String pickUrl = Tools.jointUrl("spc/thirdpower");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);

        aq.ajax(cb);
    }

    /**
     * 加载第二分类
     *
     */
    public void loadCaetegorySecond(final BaseRequest request){
        // Follows the same busy rule as loadCategoryDetail: true here, false once the handlers
        // finish.
        request.setBusy(true);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CategoryModel.this.callback(url, jo, status);
                try {
                    CategoryModel.this.OnMessageResponse(url, jo, status);
                    request.setBusy(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json",Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }
        String pickUrl = Tools.jointUrl("spc/nextpower");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);

        aq.ajax(cb);

    }
}
