// Stand-in for ShareSDK's Platform. There are no WeChat or Weibo apps or servers: share reports
// done; showUser answers with the account that the settings name (WeChat: System properties
// stub.wx.unionid and stub.wx.nickname; Sina Weibo: stub.weibo.uid and stub.weibo.nickname), and
// with onCancel when they name none; the setting stub.wx.result / stub.weibo.result "error" or
// "cancel" makes the sign-in fail or be cancelled. Answers go to the listener set at the time, on the
// main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;

    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        /**
         * SHARE_TEXT, SHARE_WEBPAGE, ...
         */
        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /**
     * Signs in and fetches the account; account null means the signed-in user.
     */
    public void showUser(String account) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> user = signIn();
                if (listener == null) {
                    return;
                }
                if ("error".equals(result())) {
                    listener.onError(Platform.this, ACTION_USER_INFO, new Throwable("authorisation failed"));
                    return;
                }
                if (user == null || "cancel".equals(result())) {
                    listener.onCancel(Platform.this, ACTION_USER_INFO);
                    return;
                }
                db.putAll(user);
                listener.onComplete(Platform.this, ACTION_USER_INFO, user);
            }
        });
    }

    /**
     * The setting stub.wx.result or stub.weibo.result: "error", "cancel", or null.
     */
    private String result() {
        return System.getProperty(("SinaWeibo".equals(name) ? "stub.weibo." : "stub.wx.") + "result");
    }

    /**
     * The account the settings name for this platform, or null.
     */
    private HashMap<String, Object> signIn() {
        String prefix;
        String idSetting;
        String idKey;
        if ("Wechat".equals(name) || "WechatMoments".equals(name)) {
            prefix = "stub.wx.";
            idSetting = "unionid";
            idKey = "unionid";
        } else if ("SinaWeibo".equals(name)) {
            prefix = "stub.weibo.";
            idSetting = "uid";
            idKey = "userID";
        } else {
            return null;
        }
        String id = System.getProperty(prefix + idSetting);
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        HashMap<String, Object> user = new HashMap<>();
        user.put(idKey, id);
        user.put("nickname", System.getProperty(prefix + "nickname", ""));
        return user;
    }
}
