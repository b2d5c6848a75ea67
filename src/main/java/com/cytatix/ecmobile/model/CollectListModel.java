/*
 * Manages the user's favorites. collectDelete removes one entry through
 * member_favorite/favorite_del behind a hold-on dialog, and getCollectionList fetches the list
 * through member_favorite/get_favorite_list with no dialog. Both serialize a request into one
 * "json" form field, send it with the inherited aq, and pass the reply to the model's callback and
 * then to OnMessageResponse. The constructor caches the session entity from GreenDaoInstance.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.CollectDeleteRequest;
import com.cytatix.greendao.SessionEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹列表模型
 *
 */
public class CollectListModel extends BaseModel {

    private SessionEntity sessionEntity;
    public CollectListModel(Context context) {
        super(context);
        sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
    }

    /**
     * 收藏删除
     *
     */
    public void collectDelete(String rec_id){
        // A new request is built on each call with only the context. The id is filled in after the
        // callback is created but before serialization, and only the timing relative to
        // serialization matters.
        final CollectDeleteRequest request = new CollectDeleteRequest(mContext);
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CollectListModel.this.callback(url, jo, status);
                try {
                    CollectListModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The rec_id argument is sent as the request's goods_id field, so collectDelete("12")
        // posts goods_id "12".
        request.setGoods_id(rec_id);

        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String pickUrl = Tools.jointUrl("/member_favorite/favorite_del");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);

        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * 获取收藏列表
     *
     */
    public void getCollectionList(BaseRequest request){
        // Takes a caller-built request, so any list options are whatever fields the caller set
        // before this call.
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                CollectListModel.this.callback(url, jo, status);
                try {
                    CollectListModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String, String> data_param = new HashMap<String, String>();
        try {
            data_param.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String pickUrl = Tools.jointUrl("/member_favorite/get_favorite_list");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        // Sent without a progress dialog, unlike collectDelete.
        aq.ajax(cb);
    }
}
