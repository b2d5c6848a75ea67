// Stand-in for ShareSDK's ShareSDK: hands out the platforms by name (Wechat.NAME, WechatMoments.NAME,
// SinaWeibo.NAME, ...). There is no app key or server to set up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
