/*
 * Requests classified goods lists from spc/t3 and classified content from spc/t2. Both take a
 * caller-built BaseRequest, serialize it into one "json" field, and send it through the inherited
 * aq behind a hold-on dialog. Replies pass to the model's callback and then to OnMessageResponse,
 * and a JSONException from it is printed. The constructor also fetches the GreenDao session entity
 * and keeps it in a field.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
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
 * Description:分类商品列表 / 分类商品详情模型
 *
 */
public class ClassifyModel extends BaseModel {

    private GreenDaoInstance greenDaoInstance;
    private SessionEntity sessionEntity;
    /**
     * Gets the GreenDao helper from GreenDaoInstance.getGreenDaoInstance and reads the session
     * entity once, at construction.
     */
    public ClassifyModel(Context context) {
        super(context);
        mContext = context;
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(context);
        sessionEntity = greenDaoInstance.getSessionEntity();


    }

    /**
     * 获取分类
     *
     */
    public void getClassify(BaseRequest request){
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ClassifyModel.this.callback(url, jo, status);
                try {
                    ClassifyModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        Map<String,String> data_param = new HashMap<String, String>();
        // If serialization throws, the exception is printed and the request is still sent with an
        // empty map.
        try{
            data_param.put("json", Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }
        String pickUrl = Tools.jointUrl("spc/t3");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        // The dialog text is read through getResources().getString, using the same
        // R.string.hold_on as the other models; aq.progress ties the dialog to this call.
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }

    /**
     * 获取分类内容
     *
     */
    public void getClassifyContent(BaseRequest request){
        final BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ClassifyModel.this.callback(url, jo, status);

                try {
                    ClassifyModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Map<String,String> data_param = new HashMap<String, String>();
        try{
            data_param.put("json", Tools.transformSubmitData(request));
        }catch (Exception e){
            e.printStackTrace();
        }

        // Content uses endpoint spc/t2 and listing uses spc/t3; in both, the request's fields are
        // whatever the caller set.
        String pickUrl = Tools.jointUrl("spc/t2");
        cb.url(pickUrl).type(JSONObject.class).params(data_param);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(cb);
    }


}
