/*
 * Sends sign-in requests: password login, third-party quick login, binding a phone to a
 * quick-login account, and SMS-code login. Each method builds a BeeCallback and serializes a
 * request into a single "json" form field with Tools.transformSubmitData. It then points the
 * callback at a path from Tools.jointUrl and fires it through the inherited aq with a "hold on"
 * progress dialog. A reply is handed to this model's callback and then to OnMessageResponse, in
 * that order, so both see every response.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.BindThirdRequest;
import com.cytatix.ecombile.request.LoginThirdRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {

    public LoginModel(Context context) {
        super(context);
    }

    public void login(BaseRequest request) {

        // Only JSONException from OnMessageResponse is caught and printed here. Any other
        // exception thrown by the handler leaves this callback.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);

                try {
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            // A serialization failure is printed, and the login is still posted with an empty
            // parameter map.
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/user/signin"))).type(JSONObject.class).params(map);

        // The dialog is attached through aq.progress, so it is shown for the length of this
        // request.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    public void sendSMS(String phone) {

    }

    /**
     * 快捷登录
     */
    public void loginThird(int platform_type, String openid, String nickname) {
        // Unlike the other methods, this one builds its own LoginThirdRequest from the arguments
        // instead of taking a prepared one. The request carries openid and platform_type.
        LoginThirdRequest request = new LoginThirdRequest(mContext);
        request.setOpenid(openid);
        // The platform code is sent as text, for example 2 becomes "2".
        request.setPlatform_type(String.valueOf(platform_type));
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/user/quick_login"))).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 绑定手机
     */
    public void bindPhone(BindThirdRequest request) {
        // The caller supplies a ready BindThirdRequest, and it is serialized as given. The reply
        // runs through the same callback, then OnMessageResponse path as the quick login.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cb.url((Tools.jointUrl("/user/quick_login_bind"))).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 快速登录
     */
    public void loginBySms(BaseRequest request) {
        // Takes a prepared request from the caller and posts it to the SMS sign-in path. Its
        // handling of the reply matches login.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                LoginModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        try {
            map.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path passed to Tools.jointUrl here has no leading slash, unlike the other paths in
        // this class.
        cb.url(Tools.jointUrl("user/signinsms")).type(JSONObject.class).params(map);

        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

}
