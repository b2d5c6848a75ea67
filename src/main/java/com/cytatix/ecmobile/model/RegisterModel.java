/*
 * Signs up a new user with a phone number, a password and an SMS verification code. The
 * constructor opens the private "userInfo" preferences with an editor and loads the session entity
 * from GreenDaoInstance. sigin builds a FixUserInfoRequst and posts it to the signup endpoint
 * under the "json" parameter. It then passes the reply to the base callback and OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.FixUserInfoRequst;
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

public class RegisterModel extends BaseModel {
    private GreenDaoInstance greenDaoInstance;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    private SessionEntity sessionEntity;

    public  RegisterModel(Context context) {
        super(context);
        // MODE_PRIVATE keeps the "userInfo" preferences file readable only by this app. The editor
        // is created once per model instance.
        shared = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
        editor = shared.edit();
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(context);
        sessionEntity = greenDaoInstance.getSessionEntity();
    }

    public void sigin(String phone, String password,String verifyCode) {
        FixUserInfoRequst signinRequest = new FixUserInfoRequst(mContext);
        BeeCallback callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs even for a null body, and OnMessageResponse is then
                // called too; a JSONException there is printed and dropped.
                RegisterModel.this.callback(url, jo, status);
                try {
                    RegisterModel.this.OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        };
        String clientUrl = "/user/signup";
        signinRequest.setPhone(phone);
        // Only the MD5 hash of the password, from Tools.getMD5, is placed in the request; the
        // phone and the verification code are sent as given.
        signinRequest.setPassword(Tools.getMD5(password));
        signinRequest.setVerifycode(verifyCode);
        Map sp = new HashMap<String, Object>();
        try {
            sp.put("json", Tools.transformSubmitData(signinRequest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl(clientUrl);
        ((AjaxCallback) ((AjaxCallback) callback.url(url)).type(JSONObject.class)).params(sp);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.a).ajax(callback);
    }


}
