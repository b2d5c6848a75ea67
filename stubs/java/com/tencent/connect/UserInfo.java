// Stand-in for the QQ open SDK's UserInfo: the signed-in account's profile. There is no QQ server:
// the profile holds the token's openid and the nickname that the setting stub.qq.nickname names.
// The answer comes on the main thread; a token that is not signed in gets onError, and the setting
// stub.qq.result "error" or "cancel" makes the fetch fail or be cancelled.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String result = System.getProperty("stub.qq.result");
                if (token == null || !token.isSessionValid() || "error".equals(result)) {
                    listener.onError(new UiError(-1, "authorisation failed"));
                    return;
                }
                if ("cancel".equals(result)) {
                    listener.onCancel();
                    return;
                }
                Map<String, String> info = new HashMap<>();
                info.put("openid", token.getOpenId());
                info.put("nickname", System.getProperty("stub.qq.nickname", ""));
                listener.onComplete(new JSONObject(info));
            }
        });
    }
}
