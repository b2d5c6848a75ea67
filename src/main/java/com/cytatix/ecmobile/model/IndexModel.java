/*
 * Loads the shop home page and its recommended goods by posting each request, serialized with
 * Tools.transformSubmitData into one "json" form field, through the inherited aq query. Both
 * replies go to the model's callback and then to OnMessageResponse, whether null or not, and
 * neither call shows a dialog.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shop home page and the recommended goods below it. A failed reply (null) is passed on as
 * well, so the page can end its pull-to-refresh.
 */
public class IndexModel extends BaseModel {

    public IndexModel(Context context) {
        super(context);
    }

    //商城首页
    public void index() {
        // A bare BaseRequest: the home page needs no fields beyond those of BaseRequest itself.
        BaseRequest request = new BaseRequest(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                IndexModel.this.callback(url, jo, status);
                try {
                    // A JSONException thrown while handling the reply is caught here and goes no
                    // further.
                    IndexModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("spc/t1")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //首页推荐商品
    public void getGoods(B1_ProductListRequest request) {
        // The caller's request is posted as given, so its fields must be set before the call.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                IndexModel.this.callback(url, jo, status);
                try {
                    // The reply reaches OnMessageResponse even when null, the same as in index, so
                    // the page can end its refresh after a failure too.
                    IndexModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        // If serialization throws, the trace is printed and the map stays empty, so the request is
        // still sent.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("spc/getIndexRecommendGoods")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
