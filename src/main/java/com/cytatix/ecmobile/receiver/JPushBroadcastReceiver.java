/*
 * Handles JPush broadcasts by action. It stores the registration ID when one arrives. When the
 * user opens a notification, it reports the open back to JPush, parses the notification's extra
 * JSON into a JPushEntity and starts the activity chosen by that entity's type. The remaining
 * branches read a string from the bundle, and some of them also log.
 */
package com.cytatix.ecmobile.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.ecmobile.activity.BannerWebActivity;
import com.cytatix.ecmobile.activity.DownSoftActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.H5_IndexRedPackActivity;
import com.cytatix.ecmobile.entity.JPushEntity;
import com.cytatix.ecmobile.utils.JsonParseUtils;
import com.cytatix.ecmobile.utils.Tools;

public class JPushBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "TalkReceiver";
	private NotificationManager nm;
	/**
	 * Type codes compared against JPushEntity.getType(). Because these are final fields with
	 * literal values, they are constants and can serve as string case labels.
	 */
	private final String CHANGE_ORDER="1";
	private final String CHANGE_WEB="2";
	private final String CHANGE_UPDATE="3";
	private final String CHANGE_REDPACK="4";
	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			// The registration ID is kept through Tools.putString under the key "jpushreceiver".
			Tools.putString(context,"jpushreceiver",regId);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			String msgTitle = bundle.getString(JPushInterface.EXTRA_ALERT);
			Log.i(TAG, "1");
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			String msgAlert = bundle.getString(JPushInterface.EXTRA_ALERT);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			// The open is reported with the message ID before navigating. The extras string, not
			// the message or alert text, decides the target page.
			JPushInterface.reportNotificationOpened(context, id);
			String msgId = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String msgTitle = bundle.getString(JPushInterface.EXTRA_ALERT);
			String reault = bundle.getString(JPushInterface.EXTRA_EXTRA);
			skipActivity(context,reault);
			Log.i(TAG, "1");
		} else if (JPushInterface.EXTRA_EXTRA.equals(intent.getAction())) {
			String msgAction = bundle.getString(JPushInterface.EXTRA_ALERT);
			Log.i(TAG, "1");
		}

	}
	/**
	 * Builds an intent from the push extras and starts it. FLAG_ACTIVITY_NEW_TASK is set because a
	 * receiver's context is not an activity, and starting an activity from such a context needs a
	 * new task.
	 */
	private void skipActivity(Context context,String reault){
		Intent it =new Intent ();
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        JsonParseUtils jsonParseUtils=new JsonParseUtils();
		JPushEntity addEntity=new JPushEntity();
		addEntity=(JPushEntity) jsonParseUtils.parseJson(addEntity.getClass(), reault);
        // A null or empty type starts nothing. A type outside the four codes returns from the
        // default case before startActivity is reached.
        if(!TextUtils.isEmpty(addEntity.getType())){
            // For example, an entity with type "2" opens BannerWebActivity with its url as the
            // "url" extra, while type "3" opens DownSoftActivity with both size and url.
            switch (addEntity.getType()){
                case CHANGE_ORDER:
                    it.setClass(context, E11_OrderDetailActivity.class);
                    it.putExtra("extra_order_info", addEntity.getId());//订单ID
                    break;
                case CHANGE_WEB:
                    it.setClass(context, BannerWebActivity.class);
                    it.putExtra("url", addEntity.getUrl()); //跳转至网页链接
                    break;
                case CHANGE_UPDATE:
                    it.setClass(context, DownSoftActivity.class);
                    it.putExtra("size", addEntity.getSize()); //SIZE
                    it.putExtra("url", addEntity.getUrl()); //跳转至网页链接
                    break;
                case CHANGE_REDPACK:
                    it.setClass(context, H5_IndexRedPackActivity.class);
                    it.putExtra("id", addEntity.getId()); //id
                    it.putExtra("CONTENT", addEntity.getContent()); //跳转至网页内容
                    break;
                default:
                    // 未知类型没有目标页面
                    return;
            }
            context.startActivity(it);
        }
	}
}
