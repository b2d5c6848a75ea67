/*
 * Asks the server to send an SMS, either through the general sendsms endpoint or the SMS login
 * endpoint. Both methods take a ready BaseRequest and serialize it into the "json" parameter. Each
 * then posts it with a MyProgressDialog's a field passed to aq.progress. The reply goes to the
 * base callback, followed by OnMessageResponse. The constructor loads the current session entity
 * from GreenDaoInstance.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.greendao.SessionEntity;
import com.external.androidquery.callback.AjaxCallback;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendSMSModel extends BaseModel{
    private SessionEntity sessionEntity;

    private GreenDaoInstance greenDaoInstance;
    public SendSMSModel(Context mContext) {
        super(mContext);
        // Sets mContext explicitly to the given context, whatever the base constructor stored
        // there.
        this.mContext = mContext;
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(mContext);
        sessionEntity =  greenDaoInstance.getSessionEntity();
    }
    /**
     * Sends whatever the caller put into the request; this method only chooses the endpoint and
     * the transport.
     */
    public void sendMsm(BaseRequest sendSMSRequest ){
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The reply always reaches the base callback first; a JSONException from
                // OnMessageResponse is printed and ignored.
                SendSMSModel.this.callback(url, jo, status);
                try {
                    SendSMSModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        String clientUrl = "/user/sendsms";
        Map sp = new HashMap<String, Object>();

        try {
            // If serialization throws, the exception is printed and the request still goes out
            // without a "json" parameter.
            sp.put("json", Tools.transformSubmitData(sendSMSRequest));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }
    /**
     * Follows the same flow as sendMsm and differs only in the endpoint path.
     */
    public void sendloginMsm(BaseRequest baseRequest){
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                SendSMSModel.this.callback(url, jo, status);
                try {
                    SendSMSModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        String clientUrl = "user/smslogin";
        Map sp = new HashMap<String, Object>();

        try {
            // On a serialization error the request is still sent, with no "json" parameter.
            sp.put("json", Tools.transformSubmitData(baseRequest));
        } catch (Exception e) {

            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }

}
