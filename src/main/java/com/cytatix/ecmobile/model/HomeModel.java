/*
 * Posts the requests behind four home-page lists: every category with its goods, the filter
 * groups, the limited-time sale, and a page of shared stories. The first two take a request the
 * caller has filled; the last two build their own from a flag or a page number. Each serializes
 * its request with Tools.transformSubmitData into one "json" form field and posts it through the
 * inherited aq query. Replies go to the model's callback and then to OnMessageResponse, which
 * receives null replies only from getAllShareListData.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.B1_ProductListRequest;
import com.cytatix.ecombile.request.HomeIndexRequest;
import com.cytatix.ecombile.request.PageRequest;
import com.cytatix.ecombile.request.ProductFiltrateRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists reached from the home page: categories with their goods, the filter groups, the
 * limited-time sale and the shared stories. The screens show their own refresh state, so no
 * dialog is used.
 */
public class HomeModel extends BaseModel {

    public HomeModel(Context context) {
        super(context);
    }

    //分类及分类下的商品
    public void getGoodsCategoryAndGoods(B1_ProductListRequest request) {
        // The caller's request is posted unchanged, so its category and filter fields must be set
        // before the call.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, status);
                // A null reply stops after the model's callback; only a reply that arrived goes on
                // to OnMessageResponse.
                if (jo != null) {
                    try {
                        HomeModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        // If serialization throws, the trace is printed and the map stays empty, so the post goes
        // out without the json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("search/getallcate")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //商品筛选条件
    public void getProductFiltrateList(ProductFiltrateRequest request) {
        // Same handling as the category list: the caller's filter request is sent as given, and a
        // null reply stops after the model's callback.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        HomeModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("/search/getcate")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * Limited-time sale goods: the selling ones when proceeding is true, else the sold-out ones.
     */
    public void getSpringSale(boolean proceeding) {
        HomeIndexRequest request = new HomeIndexRequest(mContext);
        // act picks the springsales section for this HomeIndexRequest, and the state string set
        // next picks which part of the sale is listed.
        request.setAct("springsales");
        // true sends "resale" and false sends "unsold", e.g. getSpringSale(false) asks for the
        // sold-out goods.
        request.setSpringsales_state(proceeding ? "resale" : "unsold");
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        HomeModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("spc/xianshi")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * One page of shared stories. A failed reply (null) is passed on too, so the list can stop
     * loading.
     */
    public void getAllShareListData(int page) {
        PageRequest request = new PageRequest(mContext);
        // Only the page is set; the caller counts the pages and passes the next one for each load.
        request.setCurPage(page);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                HomeModel.this.callback(url, jo, status);
                try {
                    HomeModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("share/newshare")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
