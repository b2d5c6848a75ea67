/*
 * Base for network models. It decrypts server replies, keeps the stored session current and passes
 * each reply on to registered listeners. The Context constructor builds the BeeQuery, the GreenDao
 * helper, the stored session and the AES decryptor, and the no-argument constructor leaves all of
 * these unset. callback checks an AES-wrapped reply's status and either saves the new session or
 * shows the error text. OnMessageResponse decrypts the reply for the listeners and hands it over
 * with a cleaned URL.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;
import android.text.TextUtils;

import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.DataEntity;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.SessionEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.tfxk.framework.utils.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements BusinessResponse {
    private final String SUCCESS = "1";
    public Context mContext;
    protected BeeQuery aq;
    public AESCrypt aesCrypt;
    protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();
    private GreenDaoInstance greenDaoInstance;
    /**
     * Read once at construction. Only its id is reused, so every later update targets the same
     * stored row.
     */
    private SessionEntity localSessionEntity;
    public Gson gson = new Gson();

    public BaseModel() {
    }

    public BaseModel(Context theContext) {
        aq = new BeeQuery(theContext);
        mContext = theContext;

        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(mContext);
        localSessionEntity = greenDaoInstance.getSessionEntity();

        try {
            // If AESCrypt cannot be built, the error is only printed and aesCrypt stays null;
            // later decrypt calls then throw inside their own try blocks.
            aesCrypt = new AESCrypt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void saveCache() {
    }

    protected void cleanCache() {
    }

    /**
     * Duplicates are skipped through contains, which uses equals, so each listener is notified at
     * most once per reply.
     */
    public void addResponseListener(BusinessResponse listener) {
        if (businessResponseArrayList.contains(listener)) {
            return;
        }

        businessResponseArrayList.add(listener);
    }

    public void removeResponseListener(BusinessResponse listener) {
        businessResponseArrayList.remove(listener);
    }

    public void callback(String url, JSONObject jo, AjaxStatus status) {
        if (jo != null && jo.toString() != null) {
            // The reply is an envelope whose data field holds encrypted JSON. If parsing or
            // decrypting fails, jo keeps the envelope and the status is read from that instead.
            DataEntity dataEntity = gson.fromJson(jo.toString(), DataEntity.class);
            try {
                String realData = dataEntity.getData();
                String str = aesCrypt.decrypt(realData);
                jo = new JSONObject(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            // Only a succeed value of "1" counts as success. Any other value, including null,
            // shows error_desc as a toast.
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(), SUCCESS)) {
                SessionEntity sessionEntity = baseEntity.getSession();
                // the server's placeholder ids are not stored
                if (!"APP_UID".equals(sessionEntity.getUid()) && !"APP_SID".equals(sessionEntity.getSid())) {
                    // Taking the stored row's id makes the update target the session row that was
                    // read at construction.
                    sessionEntity.setId(localSessionEntity.getId());
                    greenDaoInstance.updateSessionEntity(sessionEntity);
                }
            } else {
                String errorDesc = baseEntity.getStatus().getError_desc();
                ToastUtil.showMessage(errorDesc);
            }

        } else {
            // When there is no reply body, the failure message (network connection failed, check
            // the network) is shown only while Tools.hasInternet reports a connection.
            if (Tools.hasInternet(mContext)) {   //判断网络
                ToastUtil.showMessage("网络连接失败，请检查网络是否正常");
            }
        }
    }

    /**
     * Decrypts once per listener. Each listener has its own catch, so an exception for one listener
     * does not skip the ones after it.
     */
    private void OnMessageResponse(String url, JSONObject jo, AjaxStatus status, boolean encrypt) throws JSONException {
        try {
            // The cleaned URL is computed once and shared by every listener. If cleaning fails,
            // the outer catch handles it and no listener is called.
            String urlPath = Tools.clearUrl(url);
            for (BusinessResponse listener : businessResponseArrayList) {
                try {
                    if (encrypt) {
                        if (jo != null) {
                            DataEntity dataEntity = gson.fromJson(jo.toString().trim(), DataEntity.class);
                            String realData = dataEntity.getData();
                            String str = aesCrypt.decrypt(realData);
                            Log.d("BaseModel", "url:" + urlPath + "||" + "==>" + "data:" + str);
                            listener.OnMessageResponse(urlPath, new JSONObject(str), status);
                        } else {
                            // A null reply is passed on unchanged, so listeners must accept a null
                            // jo.
                            listener.OnMessageResponse(urlPath, jo, status);
                        }
                    } else {
                        listener.OnMessageResponse(urlPath, jo, status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Passing encrypt as true means listeners always receive the decrypted inner JSON whenever
        // a body is present.
        OnMessageResponse(url, jo, status, true);
    }
}
