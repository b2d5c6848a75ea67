// Stand-in for ShareSDK's WechatHandlerActivity: the activity WeChat calls back into; the app's
// WXEntryActivity extends it and handles the callbacks itself.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
