/*
 * Sends three requests about the goods that can be matched with one product: the match categories,
 * the goods in one category, and a change to a match. Each method fills a request object,
 * serializes it with Tools.transformSubmitData into a single "json" form field, and posts it
 * through the inherited aq query to a path built by Tools.jointUrl. Replies come back on an
 * anonymous BeeCallback, which first passes them to the model's callback and then, when not null,
 * to OnMessageResponse. The methods keep no fields of their own, so they can be called in any
 * order.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.ChangeMatchRequest;
import com.cytatix.ecombile.request.GoodsRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Goods that can be added to a product as a match: their categories, the goods of one category,
 * and adding or removing one of them.
 */
public class GoodsAddMatchModel extends BaseModel {

    public GoodsAddMatchModel(Context context) {
        super(context);
    }

    //搭配分类
    public void getCategory(String goodsId) {
        // Only goods_id is set here; loadMatchGoods sends the same product id plus a category id.
        GoodsRequest request = new GoodsRequest(mContext);
        request.setGoods_id(goodsId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The model's callback sees every reply, null included; only a non-null reply goes
                // on to OnMessageResponse, so a failed request stops here.
                GoodsAddMatchModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsAddMatchModel.this.OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }

        };
        // If serializing the request throws, the trace is printed and the map stays empty, so the
        // post still goes out without a json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/goods/get_match_category")).type(JSONObject.class).params(params);
        // The hold_on dialog is handed to aq.progress, which shows it while the request runs;
        // loadMatchGoods sends its request without one.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }

    /**
     * The match goods of category categoryId for the product goodsId.
     */
    public void loadMatchGoods(String categoryId, String goodsId) {
        GoodsRequest request = new GoodsRequest(mContext);
        // setId carries the category and setGoods_id the product the matches are for, e.g.
        // categoryId "3" with goodsId "12" asks for the category 3 goods that can be matched with
        // goods 12.
        request.setId(categoryId);
        request.setGoods_id(goodsId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsAddMatchModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsAddMatchModel.this.OnMessageResponse(url, jo, status);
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
        callback.url(Tools.jointUrl("/goods/get_match_goods_list")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * action is one of ChangeMatchRequest's TYPE_OP values (add, subtracter, remove).
     */
    public void changeMatch(String goodsId, String matchId, String num, String action) {
        // A ChangeMatchRequest rather than a GoodsRequest, since a change also needs the match
        // goods (add_id), a quantity and the operation.
        ChangeMatchRequest request = new ChangeMatchRequest(mContext);
        request.setGoods_id(goodsId);
        request.setAdd_id(matchId);
        // num and action are sent as the strings given; no check on their values is made here.
        request.setNum(num);
        request.setOp_type(action);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                GoodsAddMatchModel.this.callback(url, jo, status);
                if (jo != null) {
                    try {
                        GoodsAddMatchModel.this.OnMessageResponse(url, jo, status);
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
        // Every kind of change posts to this one path; op_type alone tells them apart.
        callback.url(Tools.jointUrl("/goods/operation_match_goods")).type(JSONObject.class).params(params);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(callback);
    }
}
