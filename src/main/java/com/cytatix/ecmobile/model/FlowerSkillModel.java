/*
 * Loads pages of suggested flowers from spc/bookflowers and the comments of one goods from
 * spc/goods_comments. Both methods serialize their request into a single "json" form field and
 * send it without a dialog. On reply, both call the model's callback and then OnMessageResponse,
 * dropping any JSONException.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.protocol.B0_FlowerChooseCommentRequest;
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
 * One-step flower choosing: pages of suggested flowers and more comments for one of them. A failed
 * reply (null) is passed on as well.
 */
public class FlowerSkillModel extends BaseModel {

    public FlowerSkillModel(Context context) {
        super(context);
    }

    //一键订花
    public void loadFlowers(PageRequest request) {
        // The page to load is read from the PageRequest as given; this method does not advance it,
        // so the caller moves to the next page.
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerSkillModel.this.callback(url, jo, status);
                try {
                    FlowerSkillModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            // A serialization failure only prints its trace, and the request is then sent with no
            // json field.
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("spc/bookflowers")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //商品评论
    public void loadComments(String goodsId, B0_FlowerChooseCommentRequest request) {
        // goodsId is written into the caller's own request before serialization. It replaces any
        // goods id set there earlier and stays in the request afterwards, so reusing the same
        // request for the next page keeps the same goods.
        request.setGoods_id(goodsId);
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                FlowerSkillModel.this.callback(url, jo, status);
                try {
                    FlowerSkillModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                }
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reply arrives on the spc/goods_comments URL, which separates it from a flower-page
        // reply in OnMessageResponse.
        callback.url(Tools.jointUrl("spc/goods_comments")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
