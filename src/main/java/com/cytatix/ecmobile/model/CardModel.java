/*
 * Fetches card backgrounds and card music for a card type, and deletes cards, all through one
 * pattern. A request object is serialized into one "json" form field, a BeeCallback is aimed at an
 * spc endpoint, and the inherited aq makes an asynchronous call. Replies go to the model's
 * callback and then to OnMessageResponse, and anything OnMessageResponse throws is dropped without
 * being printed. Only delete shows a progress dialog.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.protocol.CardBgTypePageRequest;
import com.cytatix.ecmobile.protocol.CardEditRequest;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户卡模型
 *
 */
public class CardModel extends BaseModel{

    public CardModel(Context context) {
        super(context);
    }

    /**
     * 获取卡片背景
     *
     */
    public void getCardBgs(String card_type) {
        // The card type string goes straight into the request with no check; getCardMusic uses the
        // same request class and the same type field.
        final CardBgTypePageRequest request = new CardBgTypePageRequest(mContext);
        request.setType(card_type);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CardModel.this.callback(url, jo, status);
                try {
                    CardModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {

                }
            }
        };
        Map<String,String> data_param = new HashMap<String, String>();
        try{
            // A serialization failure is printed, and the call still goes out with an empty
            // parameter map.
            data_param.put("json", Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Backgrounds come from spc/get_card_images, while getCardMusic sends an identical request
        // to spc/get_card_voices.
        String pickUrl = Tools.jointUrl("spc/get_card_images");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        aq.ajax(cb);
    }

    public void getCardMusic(String card_type) {
        final CardBgTypePageRequest request = new CardBgTypePageRequest(mContext);
        request.setType(card_type);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CardModel.this.callback(url, jo, status);
                try {
                    CardModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {

                }
            }
        };
        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json", Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }
        String pickUrl = Tools.jointUrl("spc/get_card_voices");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        aq.ajax(cb);
    }

    /**
     * Deletes one card; the id is sent as the request's card_id field.
     */
    public void delete(String id){
        final CardEditRequest request = new CardEditRequest(mContext);
        request.setCard_id(id);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CardModel.this.callback(url, jo, status);
                try {
                    CardModel.this.OnMessageResponse(url, jo, status);
                } catch (Exception e) {

                }
            }
        };
        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json", Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }
        String pickUrl = Tools.jointUrl("spc/carddel");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        // The dialog text here is the literal "...", not a string resource as in the other models.
        MyProgressDialog pd = new MyProgressDialog(mContext,"...");
        aq.progress(pd.dialog).ajax(cb);

    }
}
