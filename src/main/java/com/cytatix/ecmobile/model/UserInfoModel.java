/*
 * Fetches and edits the current user's profile over HTTP, on top of the image-upload model it
 * extends. Each request method turns a request object into a string with Tools.transformSubmitData
 * and sends it as the single "json" parameter. It then picks an endpoint from ApiInterface and
 * fires the call through the inherited aq. Every reply goes first to the inherited callback and
 * then to OnMessageResponse. The constructor opens the "userInfo" preferences and reads the user
 * and session entities from the GreenDao store.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.protocol.ApiInterface;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.SaveUserInfoRequest;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoModel extends UploadImageModel
{

    public static final int    RANK_LEVEL_NORMAL      = 0;
    public static final int    RANK_LEVEL_VIP         = 1;

    private UserEntity         userEntity;
    private SessionEntity      sessionEntity;

    private SharedPreferences  shared;
    /**
     * Obtained once from shared in the constructor; edits made through it are stored only after a
     * commit or apply.
     */
    private SharedPreferences.Editor editor;

    private GreenDaoInstance   greenDaoInstance;

    /**
     * userEntity and sessionEntity are fetched a single time here and are not reassigned anywhere
     * else in this class.
     */
    public UserInfoModel(Context context){
        super(context);
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(mContext);
        sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
        userEntity = greenDaoInstance.getUserEntity();
    }

    /**
     * Sends the caller's request to USER_INFO as written, without passing it through
     * Tools.jointUrl; the other three request methods here all join their path first.
     */
    public void getUserInfo(BaseRequest request)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status)
            {
                // The base callback runs before OnMessageResponse, so if the latter throws
                // JSONException, the trace is printed and dropped after the base handling has
                // already run.
                UserInfoModel.this.callback(url, json, status);
                try
                {
                    UserInfoModel.this.OnMessageResponse(url, json, status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();

        // If serialization throws, the trace is printed and params stays empty, so the call still
        // goes out with no "json" entry.
        try
        {
            String jsonString = Tools.transformSubmitData(request);
            params.put("json", jsonString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cb.url(ApiInterface.USER_INFO).type(JSONObject.class).params(params);
        aq.ajax(cb);

    }

    public void getMineInfo()
    {
        // No caller input: only the fields BaseRequest builds from mContext are sent.
        BaseRequest request = new BaseRequest(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status)
            {
                UserInfoModel.this.callback(url, json, status);
                try
                {
                    UserInfoModel.this.OnMessageResponse(url, json, status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();

        try
        {
            String jsonString = Tools.transformSubmitData(request);
            params.put("json", jsonString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cb.url(Tools.jointUrl(ApiInterface.PROFILE_INDEX)).type(JSONObject.class).params(params);
        aq.ajax(cb);
    }

    /**
     * 修改用户信息
     */
    public void saveUserInfoDetail(SaveUserInfoRequest request)
    {
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status)
            {
                UserInfoModel.this.callback(url, json, status);
                try
                {
                    UserInfoModel.this.OnMessageResponse(url, json, status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();

        try
        {
            String jsonString = Tools.transformSubmitData(request);
            params.put("json", jsonString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cb.url(Tools.jointUrl(ApiInterface.USER_DETAIL_INFO_EDIT)).type(JSONObject.class)
                .params(params);

        // This is the only call in this class that shows a progress dialog, using the hold_on
        // string; aq.progress binds the dialog to this one ajax call.
        MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(dialog.dialog).ajax(cb);
    }

    /**
     * 获取用户详细信息
     */
    public void getUserInfoDetail()
    {
        // Like getMineInfo, it sends only the BaseRequest defaults, but to USER_DETAIL_INFO
        // through Tools.jointUrl.
        BaseRequest request = new BaseRequest(mContext);
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
        {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status)
            {
                UserInfoModel.this.callback(url, json, status);
                try
                {
                    UserInfoModel.this.OnMessageResponse(url, json, status);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        };

        Map<String, Object> params = new HashMap<>();

        try
        {
            String jsonString = Tools.transformSubmitData(request);
            params.put("json", jsonString);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        cb.url(Tools.jointUrl(ApiInterface.USER_DETAIL_INFO)).type(JSONObject.class)
                .params(params);
        aq.ajax(cb);

    }

    public void getUserInfo()
    {
    }
}
