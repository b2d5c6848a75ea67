/*
 * Posts four goods-list requests: the product list for a filter the caller builds, the hot search
 * words, keyword suggestions for typed text, and the one-yuan goods. Each method serializes its
 * request with Tools.transformSubmitData into one "json" form field, posts it through the
 * inherited aq query to a Tools.jointUrl path, and hands the reply first to the model's callback
 * and then, if not null, to OnMessageResponse. Only loadOneYuanFlower shows a progress dialog; the
 * others run without one. Each call builds its own request and callback, so overlapping calls
 * share no state here.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.B9_SearchProductRequest;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.SearchKeyWordRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods lists: the filtered product list, the search screen's hot words and keyword suggestions,
 * and the one-yuan goods.
 */
public class GoodsListModel extends BaseModel {

    public GoodsListModel(Context context) {
        super(context);
    }

    //商品列表（分类、筛选、关键词）
    public void getProductList(B1_ProductListRequest request) {
        // The caller owns the request with its category, filter and keyword fields; it is posted
        // unchanged, so every field must be set before calling.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsListModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        // Only a non-null reply reaches OnMessageResponse; a failed request ends
                        // after the model's callback.
                        GoodsListModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        // If serialization throws, the trace is printed and the post goes out with an empty map,
        // without the json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/search/index")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //热门搜索
    public void getSearchProductList() {
        // The request gets only what its constructor sets from the context; no words or paging are
        // added.
        B9_SearchProductRequest request = new B9_SearchProductRequest(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsListModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsListModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/search/hotsearch")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * Keyword suggestions for the text typed so far; sent on every change, so no dialog.
     */
    public void loadRecommendList(String keyword) {
        SearchKeyWordRequest request = new SearchKeyWordRequest(mContext);
        // The keyword goes out as typed; an empty string is sent like any other.
        request.setKeyword(keyword);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsListModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsListModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("search/keyword")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //一元购商品
    public void loadOneYuanFlower() {
        // A bare BaseRequest: this list needs no fields beyond those of BaseRequest itself.
        BaseRequest request = new BaseRequest(mContext);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsListModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsListModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("spc/gou1_goods")).type(JSONObject.class).params(params);
        // aq.progress shows the hold_on dialog while this request runs, unlike the other lists in
        // this class.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }
}
