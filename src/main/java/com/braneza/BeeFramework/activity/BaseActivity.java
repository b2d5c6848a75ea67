/*
 * Base screen for the app's activities. onCreate sets up the fragment result listeners, a Handler
 * that calls back into this activity, a resolved navigation color and a Gson instance, and adds
 * the activity to ActivityManagerModel.activities; onDestroy removes it. Navigation helpers start
 * other activities and then pick a transition animation, while overrides of startActivity,
 * startActivityForResult and finish add default animations. Top bar and empty-view helpers look up
 * fixed view ids, so the subclass layout must contain those ids. The back key and the swipe-back
 * finish callback both close the activity through activityBack.
 */
package com.braneza.BeeFramework.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.ActivityManagerModel;
import com.braneza.BeeFramework.model.BusinessMessage;
import com.tfxk.framework.R;
import com.tfxk.framework.abs.swip.app.SwipeBackActivity;
import com.tfxk.framework.utils.SystemBarTintManager;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;

import org.json.JSONException;

@SuppressLint("NewApi")
public class BaseActivity extends SwipeBackActivity implements Handler.Callback {

	/**
	 * Static, so all instances share it: whichever onResume or onStop ran last decides its value.
	 */
	public static boolean isLive = false;

	public final String SUCCESS = "1";
	protected final int REQUEST_ALIPAY = 1;
	protected final int REQUEST_WX = 2;
	protected final int REQUEST_CHINABANK = 3;
	protected final int REQUEST_BALANCE = 4;

	/**
	 * Takes the shorter screen side whatever the orientation, e.g. 1080x1920 or 1920x1080 both
	 * give 1080.
	 */
	public int getDisplayMetricsWidth() {
		return Math.min(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
	}

	private View emptyView;
	private TextView emptyTextView;
	private ImageView emptyImageView;
	private TextView emptyClickView;

	/**
	 * Fragments that get onActivityResult forwarded to them. The list is null until onCreate, so
	 * register and unregister calls made earlier do nothing.
	 */
	private ArrayList<BaseFragment> mListeners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListeners = new ArrayList<BaseFragment>();
		mHandler = new Handler(this);
		// Until this point mNavColor holds the color resource id from its field initializer; from
		// here on it holds a resolved color value passed through Tools.colorBurn.
		mNavColor = Tools.colorBurn(getResources().getColor(mNavColor));
		gson = new Gson();
		// Paired with the removal in onDestroy, so the shared list holds only activities that have
		// been created and not yet destroyed.
		ActivityManagerModel.activities.add(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isLive = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on each resume, after which the status color is reapplied through ViewUtil.
		isLive = true;
		handleNavTranslent();
		ViewUtil.applyColor(this, R.color.white);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerModel.activities.remove(this);
	}

	/**
	 * The content view must contain empty_view, otherwise emptyView is null and the child lookups
	 * throw. Ids come from two different R classes.
	 */
	public void initEmptyView(View contentView) {
		emptyView = contentView.findViewById(R.id.empty_view);
		emptyImageView = (ImageView) emptyView.findViewById(com.cytatix.ecmobile.R.id.empty_img);
		emptyTextView = (TextView) emptyView.findViewById(R.id.empty_text);
		emptyClickView = (TextView) emptyView.findViewById(com.cytatix.ecmobile.R.id.orderlist_empty_btn);
	}

	/**
	 * Does nothing until initEmptyView has found the view.
	 */
	public void showEmptyView(boolean value) {
		if (emptyView != null) {
			emptyView.setVisibility(value ? View.VISIBLE : View.GONE);
		}
	}

	public void setEmptyText(String emptyText) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyText);
		}
	}

	/**
	 * Unlike the setters above it has no null check, so initEmptyView must run first. resId is a
	 * string resource, and the button is made visible on each call.
	 */
	public void setEmptyClickListener(int resId, View.OnClickListener onClickListener) {
		emptyClickView.setVisibility(View.VISIBLE);
		emptyClickView.setText(resId);
		emptyClickView.setOnClickListener(onClickListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each registered fragment receives every result, in registration order, after the
		// activity's own handling.
		if (mListeners != null) {
			for (BaseFragment l : mListeners) {
				l.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void registerOnActivityResult(BaseFragment l) {
		if (mListeners != null) {
			// The contains check keeps a fragment in the list at most once, so it is not called
			// twice for one result.
			if (!mListeners.contains(l)) {
				mListeners.add(l);
			}
		}
	}

	public void unregisterOnActivityResult(BaseFragment l) {
		if (mListeners != null) {
			if (mListeners.contains(l)) {
				mListeners.remove(l);
			}
		}
	}

	/**********************************************************************
	 * 业务逻辑
	 **********************************************************************/
	protected void fillView(BaseEntity baseEntity) {
		// 基本数据在此填充如textView的显示，提交所需数值存放在类成员中，确定提交或修改时提交至server
	}

	private int mNavColor = R.color.white_90_transparent;
	private SystemBarTintManager tintManager;
	private boolean handleKitKat = true;
	private boolean useTintManager = true;
	public void handleNavTranslent() {
	}

	public void setNavColor(int navColor) {
		this.mNavColor = navColor;
		// The argument is a resource id, then replaced by its burned color value, just as in
		// onCreate.
		this.mNavColor = Tools.colorBurn(getResources().getColor(mNavColor));
	}

	public void handleNavTranslent(View statusBar) {
		if(handleKitKat || tintManager == null){
			return;
		}
	}

	public void setHandleKitKatEnable(boolean enable){
		handleKitKat = enable;
	}

	public void setUseTintManager(boolean enable){
		useTintManager = enable;
	}

	protected void handleKitKatNavigationBarHeight(View statusBar,boolean transparent, int height){

	}

	public void setNavPadding(View statusBar) {

	}

	protected void handleKitKatNavigationBarHeight(boolean transparent, int height){
		// Resolves top_view in the current layout and passes it to the three-argument version.
		handleKitKatNavigationBarHeight(findViewById(com.cytatix.ecmobile.R.id.top_view),transparent,height);
	}

	/**
	 * Created in onCreate with this activity as its callback, so its messages reach handleMessage
	 * below.
	 */
	public Handler mHandler;
	Intent intent;
	public Gson gson = new Gson();

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		default:
			break;
		}
		// Returning false tells Handler that the callback did not consume the message. Subclasses
		// override to add cases.
		return false;
	}

	public void finishActivity() {
		finish();
	}

	public void finishActivityWithAnim() {
		finishActivityWithAnim(com.cytatix.ecmobile.R.anim.push_buttom_out, com.cytatix.ecmobile.R.anim.push_left_out);
	}

	public void finishActivityWithAnim(int enterAnim, int exitAnim) {
		// Calls super.finish() instead of the overridden finish(), so only the given animation
		// pair is requested.
		super.finish();
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	public void toActivityForResult(Class<?> clazz, Bundle bundle, int requestCode, int enterAnim, int exitAnim) {
		Intent intent = new Intent(this, clazz);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The overridden startActivityForResult sets its own transition first; the call below runs
		// afterwards with the caller's pair.
		startActivityForResult(intent, requestCode);
		overridePendingTransition(enterAnim, exitAnim);
	}

	public void toActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
		toActivityForResult(clazz, bundle, requestCode, com.cytatix.ecmobile.R.anim.push_right_in, com.cytatix.ecmobile.R.anim.push_buttom_out);
	}

	public void toActivity(Class<?> clazz, Bundle bundle) {
		toActivity(clazz, bundle, com.cytatix.ecmobile.R.anim.push_right_in, com.cytatix.ecmobile.R.anim.push_buttom_out);
	}

	public void toActivity(Class<?> clazz, Bundle bundle, int enterAnim, int exitAnim) {
		// Flags 0 means no intent flags are set.
		toActivity(clazz, bundle, 0, enterAnim, exitAnim);
	}

	public void toActivity(Class<?> clazz, Bundle bundle, int flags) {
		toActivity(clazz, bundle, flags, com.cytatix.ecmobile.R.anim.push_right_in, com.cytatix.ecmobile.R.anim.push_buttom_out);
	}

	public void toActivity(Class<?> clazz, Bundle bundle, int flags, int enterAnim, int exitAnim) {
		Intent intent = new Intent(this, clazz);
		if (flags != 0) {
			// setFlags replaces any flags already on the intent rather than adding to them.
			intent.setFlags(flags);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(enterAnim, exitAnim);
	}

	/****************************************************************************************************************************
	 * 统一对TopView的各项<br />
	 * 提供按钮点击事件监听<br />
	 * <br />
	 * 顶部栏包括：返回按钮(setTopBack)，标题(setTopTitle)(可自行对TopView进行各类设置)
	 ****************************************************************************************************************************/
	/** 设置UI部分<br/> */

	/***
	 * 设置标题返回按钮点击事件
	 * 
	 * @param onClickListener
	 */
	public void setTopBack(View.OnClickListener onClickListener) {
		// top_view_back must exist in the layout. It is made visible on each call.
		findViewById(com.cytatix.ecmobile.R.id.top_view_back).setVisibility(View.VISIBLE);
		findViewById(com.cytatix.ecmobile.R.id.top_view_back).setOnClickListener(onClickListener);
	}

	/** 设置标题返回按钮图像类型 */
	protected void setTopBackImageRes(int resId) {
		((ImageView) findViewById(com.cytatix.ecmobile.R.id.top_view_back)).setImageResource(resId);
	}

	/** 设置topview标题<br/> */
	public void setTopTitle(int resId) {
		setTopTitle(getString(resId));
	}

	protected void setTopTitle(String value) {
		((TextView) findViewById(com.cytatix.ecmobile.R.id.top_view_text)).setText(value);
	}

	protected void setTopRightImageShowState(boolean isShow) {
		if (isShow) {
			((ImageView) findViewById(com.cytatix.ecmobile.R.id.top_view_share)).setVisibility(View.VISIBLE);
		} else {
			((ImageView) findViewById(com.cytatix.ecmobile.R.id.top_view_share)).setVisibility(View.GONE);
		}
	}

	/** 设置topview右边能显示的图像按钮样式 */
	protected void setTopRightImageRes(int resId) {
		((ImageView) findViewById(com.cytatix.ecmobile.R.id.top_view_share)).setImageResource(resId);
		// Setting the image also makes the button visible.
		findViewById(com.cytatix.ecmobile.R.id.top_view_share).setVisibility(View.VISIBLE);
	}

	/** 设置右方图像响应 */
	protected void setTopRightImageListener(View.OnClickListener listener) {
		findViewById(com.cytatix.ecmobile.R.id.top_view_share).setOnClickListener(listener);
	}

	protected void setTopRightTextShowState(boolean isShow) {
		if (isShow) {
			((TextView) findViewById(com.cytatix.ecmobile.R.id.top_right_text)).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(com.cytatix.ecmobile.R.id.top_right_text)).setVisibility(View.GONE);
		}
	}

	protected void setTopRightText(int resId) {
		// Makes the top_right_button container visible, while the text goes into top_right_text.
		// setTopRightTextShowState toggles only the text view.
		findViewById(com.cytatix.ecmobile.R.id.top_right_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(com.cytatix.ecmobile.R.id.top_right_text)).setText(resId);
	}

	protected void setTopRightText(String resId) {
		findViewById(com.cytatix.ecmobile.R.id.top_right_button).setVisibility(View.VISIBLE);
		((TextView) findViewById(com.cytatix.ecmobile.R.id.top_right_text)).setText(resId);
	}

	/** 设置topview右边button文字响应 */
	protected void setTopRightListener(View.OnClickListener listener) {
		findViewById(com.cytatix.ecmobile.R.id.top_right_button).setOnClickListener(listener);
	}

	/** 设置topview右边文字颜色 */
	protected void setTopRightTextColor(int resId) {
		((TextView) findViewById(com.cytatix.ecmobile.R.id.top_right_text)).setTextColor(getResources().getColor(resId));
	}

	/** 统一引用Toast输出信息<br/> */
	protected void showToast(int resId) {
		showToast(getString(resId));
	}

	/** 统一引用Toast输出信息<br/> */
	protected void showToast(String value) {
		// Both overloads end here, so every toast goes through ToastUtil.
		ToastUtil.showMessage(value);
	}

	/***************************************************************************************************************************
	 * ended
	 ***************************************************************************************************************************/

	/** 当业务成功响应时回调此方法 */
	public void OnMessageResponse(BusinessMessage msg) throws JSONException {
		// Case 1 is empty, so the base class does nothing for any code. Subclasses override this.
		switch (msg.code) {
		case 1:

			break;

		default:
			break;
		}
	}

	// 加入activity的跳转动画
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every plain startActivity from this activity, including the ones made by toActivity,
		// first requests push_right_in/push_right_out.
		this.overridePendingTransition(com.cytatix.ecmobile.R.anim.push_right_in, com.cytatix.ecmobile.R.anim.push_right_out);
	};

	public void startActivity(Intent intent, int type) {
		// Goes straight to the superclass, skipping the override above and its animation. type is
		// not read.
		super.startActivity(intent);
	};
	
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.overridePendingTransition(com.cytatix.ecmobile.R.anim.push_right_in, com.cytatix.ecmobile.R.anim.push_buttom_out);
	}

	@Override
	public void onActivityFinished() {
		super.onActivityFinished();
		// Closes through activityBack(true), so the stay animation is requested after finish().
		activityBack(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The activity is finished here, and the key event is still passed on to
			// super.onKeyDown.
			activityBack(false);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void activityBack() {
		activityBack(false);
	}

	protected void activityBack(boolean isAnim) {
		// finish() requests its own animation pair first; when isAnim is true, the stay pair is
		// requested after it.
		this.finish();
		if (isAnim) {
			this.overridePendingTransition(R.anim.stay, R.anim.stay);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish() on this activity or a subclass requests this pair, unless a later
		// overridePendingTransition call follows.
		overridePendingTransition(com.cytatix.ecmobile.R.anim.push_buttom_out, com.cytatix.ecmobile.R.anim.push_left_out);
	}

}
