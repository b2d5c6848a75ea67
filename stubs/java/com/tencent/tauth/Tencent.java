// Stand-in for the QQ open SDK's Tencent (obfuscated: static a = createInstance, a = shareToQQ,
// b = shareToQzone). There is no QQ app: login answers with the account that the setting
// stub.qq.openid names (onCancel when it names none), with a fresh access token; a share to QQ or
// Qzone reports done. Answers come on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    private static final String EXPIRES_IN = String.valueOf(30 * 24 * 3600); // seconds

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * createInstance(appId, context)
     */
    public static Tencent a(String appId, Context context) {
        return createInstance(appId, context);
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("stub.qq.openid");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(openId)) {
                    listener.onCancel();
                    return;
                }
                Map<String, String> response = new HashMap<>();
                response.put("openid", openId);
                response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
                response.put("expires_in", EXPIRES_IN);
                listener.onComplete(new JSONObject(response));
            }
        });
    }

    /**
     * login answers by itself, so there is no activity result to read.
     */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /**
     * shareToQQ(activity, params, listener)
     */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        shareDone(listener);
    }

    /**
     * shareToQzone(activity, params, listener)
     */
    public void b(Activity activity, Bundle params, IUiListener listener) {
        shareDone(listener);
    }

    private void shareDone(final IUiListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new JSONObject());
            }
        });
    }
}
