/*
 * Changes a user's password, changes the bound phone number, and checks a password against the
 * server. Each method fills or receives a request object and serializes it into one "json" form
 * field with Tools.transformSubmitData. It posts the field to a Tools.jointUrl path through the
 * inherited aq while a "hold on" dialog is shown. Replies pass to this model's callback and then
 * to OnMessageResponse. Only editPassword passes values through Tools.getMD5 before sending.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.ChangeBindPhoneRequest;
import com.cytatix.ecombile.request.PasswordRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordModel extends BaseModel {

    public PasswordModel(Context context) {
        super(context);
    }

    /**
     * Delegates with old_pwd set to "". That makes the isEmpty check below true, so no old
     * password is put on the request, and the phone and verifycode fields carry the request
     * instead.
     */
    public void editPassword(String phone, String pwd, String con_pwd, String type, String verifycode) {
        editPassword(phone, "", pwd, con_pwd, type, verifycode);
    }

    /**
     * 更换密码
     */
    public void editPassword(String phone, String old_pwd, String pwd, String con_pwd, String type, String verifycode) {
        PasswordRequest request = new PasswordRequest(mContext);
        // TextUtils.isEmpty is true for both null and "". Either one leaves old_pwd unset rather
        // than passing an empty value through Tools.getMD5.
        if (!TextUtils.isEmpty(old_pwd)) {
            request.setOld_pwd(Tools.getMD5(old_pwd));
        }
        // Both new password fields go through Tools.getMD5 before they are set. The raw strings
        // given to this method are not placed on the request.
        request.setPassword(Tools.getMD5(pwd));
        request.setCon_pwd(Tools.getMD5(con_pwd));
        request.setType(type);
        request.setPhone(phone);
        request.setVerifycode(verifycode);
        // Only JSONException from the handler is caught and printed. Other exceptions leave the
        // callback.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                PasswordModel.this.callback(url, jo, status);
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
        cb.url(Tools.jointUrl("/user/pwd")).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 更换绑定手机号
     */
    public void changeBindPhone(String old_phone, String phone, String verifycode) {
        // The old phone, new phone and verification code are copied unchanged onto the request.
        ChangeBindPhoneRequest request = new ChangeBindPhoneRequest(mContext);
        request.setOld_phone(old_phone);
        request.setPhone(phone);
        request.setVerifycode(verifycode);

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                PasswordModel.this.callback(url, jo, status);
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
        // Sent under a progress dialog, like editPassword.
        cb.url(Tools.jointUrl("/user/edit_bind_mobile")).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);

    }

    /**
     * Sends the caller's request as it is. Unlike editPassword, nothing here passes through
     * Tools.getMD5.
     */
    public void checkPassword(BaseRequest request) {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                PasswordModel.this.callback(url, jo, status);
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
        // This path has no leading slash, unlike the others in this class.
        cb.url(Tools.jointUrl("user/check_pwd")).type(JSONObject.class).params(map);
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }
}
