/*
 * Hosts the sign-in screen: a tab strip over a two-page pager with the account and phone login
 * fragments, plus third-party login through QQ, WeChat and Weibo. Each third-party flow records a
 * platform code (1, 2 or 3) in mloginPlatForm, an open id in mOpenid and Base64 profile data in
 * mUserInfo, then calls LoginModel.loginThird. The server's reply comes back through
 * OnMessageResponse. It either finishes the login via loginSuccess or, when binding is required,
 * forwards the three saved fields to the bind-phone screen. loginSuccess stores the user locally,
 * resumes push, returns RESULT_OK and posts a LoginResult on EventBus before closing.
 */
package com.cytatix.ecmobile.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.A0_BindPhoneActivity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.entity.WechatUserInfo;
import com.cytatix.ecmobile.entity.WeiboUserInfoModel;
import com.cytatix.ecmobile.fragment.A0_SigninAcountFragment;
import com.cytatix.ecmobile.fragment.Ao_SigninPhoneFragment;
import com.cytatix.ecmobile.model.LoginModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LoginResult;
import com.cytatix.ecmobile.utils.Printer;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.PagerSlidingTabStrip;
import com.cytatix.greendao.UserEntity;
import com.cytatix.pay.Base64;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class A0_Signin_Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    /**
     * Request code checked in onActivityResult; it has the same value as SIGIN_UP_REASULT, which
     * the register button passes when starting sign-up, so a sign-up result that carries data also
     * closes this screen.
     */
    private static final int REQUEST_SIGN_UP = 1;
    GreenDaoInstance greenDaoInstance;
    /**
     * Page titles read by SigninPageAdapter.getPageTitle; filled in initGlobal in the same order
     * as lists (0 account, 1 phone).
     */
    private CharSequence[] mTitles; // TAB标签

    private LoginModel loginModel;

    private ViewPager viewPager;
    private List<Fragment> lists = new ArrayList<Fragment>();
    private A0_SigninAcountFragment signinAcountFragment;
    private Ao_SigninPhoneFragment signinPhoneFragment;
    private PagerSlidingTabStrip mTabsIndicator; // TAB指示器
    /**
     * Page shown first, taken from the selectposition intent extra; 0 selects the account tab.
     */
    private int selectPostion = 0; // 默认选择位置
    private final int SIGIN_UP_REASULT = 1;
    private MyProgressDialog progressDialog;
    /**
     * Platform code of the current third-party attempt: 1 QQ, 2 WeChat, 3 Weibo; sent to
     * loginThird and later to the bind-phone screen.
     */
    private int mloginPlatForm;
    /**
     * Kept with mUserInfo across the asynchronous server round trip, because toBindPhoneActivity
     * reads both after the quick_login reply arrives.
     */
    private String mOpenid; // 第三方平台的id
    private String mUserInfo; // 第三方平台的info信息(Base64)
    // QQ第三方登录
    private final static String SCOPE = "all";
    private Tencent mTencent;
    /**
     * QQ login callback: on success it installs the returned openid and token on mTencent, then
     * requests the profile; only the profile callback calls loginThird, so the server is contacted
     * only once the profile has loaded.
     */
    private IUiListener mTencentListener = new IUiListener() {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            Printer.println("==============>qq info login :" + jsonObject.optString("openid"));
            final String openid = jsonObject.optString("openid");
            final String access_token = jsonObject.optString("access_token");
            final String expires_in = jsonObject
                    .optString("expires_in");
            // Saved before the profile request so toBindPhoneActivity can forward it later.
            mOpenid = openid;
            mTencent.setOpenId(openid);
            // Set before getQQToken, because the UserInfo request below is built from that token.
            mTencent.setAccessToken(access_token, expires_in);
            QQToken qqToken = mTencent
                    .getQQToken();
            UserInfo info = new UserInfo(getApplicationContext(), qqToken);
            info.getUserInfo(new IUiListener() {

                @Override
                public void onError(UiError arg0) {
                    ToastUtil.showMessage(R.string.auth_error);
                }

                @Override
                public void onComplete(final Object arg0) {
                    String infoResult = arg0.toString();
                    // The Base64 form of the raw profile JSON is kept for the bind-phone screen,
                    // while loginThird below receives the unencoded text.
                    mUserInfo = Base64.encode(infoResult.getBytes());
                    Printer.println("==============>qq info:" + arg0.toString());
                    loginModel.loginThird(1, openid, arg0.toString());
                }

                @Override
                public void onCancel() {
                    ToastUtil.showMessage(R.string.auth_cancel);
                }
            });

        }

        @Override
        public void onError(UiError arg0) {

        }

        @Override
        public void onCancel() {

        }
    };

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the orderlist_viewpager and tabs views used below.
        setContentView(R.layout.e8_orderlist);

        // Must run before the adapter is created: getPageTitle reads mTitles and every login path
        // uses loginModel.
        initGlobal();

        setTopBack(this);
        setTopTitle(R.string.login);
        setTopBackImageRes(R.drawable.icon_close);
        setTopRightText(R.string.registe);
        setTopRightListener(this);

        // The same Bundle object is given to both fragments, each with the same extra_type value.
        Bundle bundle = new Bundle();
        signinAcountFragment = new A0_SigninAcountFragment();
        bundle.putString("extra_type", "shouhou");
        signinAcountFragment.setArguments(bundle);

        signinPhoneFragment = new Ao_SigninPhoneFragment();
        bundle.putString("extra_type", "shouhou");
        signinPhoneFragment.setArguments(bundle);


        // 获取默认选择位置
        selectPostion = getIntent().getIntExtra("selectposition", 0);

        // 添加的标题集合
        lists.add(signinAcountFragment);
        lists.add(signinPhoneFragment);

        viewPager = (ViewPager) findViewById(R.id.orderlist_viewpager);
        viewPager.setAdapter(new SigninPageAdapter(getSupportFragmentManager()));
        // A limit of 5 exceeds the two pages, so both fragments stay alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(5);
        mTabsIndicator = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabsIndicator.setViewPager(viewPager);
        // Highlights the initially selected tab; the listener below repeats this on every later
        // selection.
        mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, selectPostion);
        viewPager.setCurrentItem(selectPostion);
        mTabsIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // 选中之后
                mTabsIndicator.setItemTextColor(R.color.app_text_font_btn_bg_color, arg0);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 初始化一些全局参数,
     */
    private void initGlobal() {
        mTitles = new String[]{getString(R.string.account_login),
                getString(R.string.phone_login)};
        loginModel = new LoginModel(this);
        loginModel.addResponseListener(this);
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
    }

    /**
     * Saves the logged-in user and closes the screen. For non-phone logins the phone argument
     * replaces the server's phone; for phone logins the server value is kept. Every login writes
     * id 1, so each saved user uses the same key. Example: a quick_login success passes empty
     * phone and password with isPhoneLogin true, so the server phone stays and the stored password
     * is empty.
     */
    public void loginSuccess(UserInfoEntity loginEntity, String phone, String password, boolean isPhoneLogin) {
        // 保存用户到数据库
        UserEntity user = loginEntity.getData().getUser();
        user.setPhone(isPhoneLogin ? user.getPhone() : phone);
        user.setPassword(password);
        user.setId(1L);
        user.setIs_exit(false);
        // Resumes push delivery if it was stopped, so the signed-in user receives notifications
        // again.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        greenDaoInstance.updateUserEntity(user);
        // The result and the EventBus post come before back(), so the caller and any subscribers
        // learn of the login as the screen closes.
        setResult(RESULT_OK, new Intent());
        LoginResult loginResult = new LoginResult();
        loginResult.setLoginStatus(true);
        EventBus.getDefault().post(loginResult);
        back();
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog() {
        // Each call builds a new dialog and overwrites the field, so hideLoadingDialog can dismiss
        // only the most recent one.
        progressDialog = new MyProgressDialog(this, getString(R.string.hold_on));
        progressDialog.show();
    }

    private void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed on pause, so the dialog shown before a third-party authorisation screen does
        // not outlive the pause.
        hideLoadingDialog();
    }

    /**
     * 登录方式分页适配器
     */
    private class SigninPageAdapter extends FragmentPagerAdapter {

        /**
         * Pages come straight from lists, so getPageTitle needs mTitles to have at least as many
         * entries as lists has.
         */
        public SigninPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return lists.get(position);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

    }

    /**
     * Starts QQ authorisation; the result comes back through onActivityResult with request code
     * 11101, which passes it to mTencentListener.
     */
    public void loginByQQ() {
        showLoadingDialog();
        mloginPlatForm = 1; // QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        mTencent.login(this, SCOPE, mTencentListener);
    }

    public void loginByWechat() {
        showLoadingDialog();
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        mloginPlatForm = 2; // 微信
        // The authorisation result arrives at this listener; showUser(null) below starts the flow.
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Printer.println("==========auth data  onError:" + arg2.toString());
                ToastUtil.showMessage(R.string.auth_error);
                arg2.printStackTrace();
            }

            @Override
            public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> arg2) {
                //执行获取用户信息
                String authData = arg0.getDb().exportData();
                final WechatUserInfo userInfoModel = gson.fromJson(authData,
                        WechatUserInfo.class);
                mOpenid = userInfoModel.getUnionid();
                mUserInfo = Base64.encode(authData.getBytes());
                // The login request is posted to the UI thread rather than started directly from
                // this SDK callback.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loginModel.loginThird(mloginPlatForm, userInfoModel.getUnionid(), mUserInfo);
                    }
                });
                Printer.println("==========auth data:" + userInfoModel.getUnionid());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtil.showMessage(R.string.auth_cancel);
                Printer.println("==========auth data:" + arg1);
            }
        });
        plat.showUser(null);
    }

    public void loginByWeibo() {
        showLoadingDialog();
        // Same flow as WeChat, with platform code 3 and the Weibo user ID as the open id.
        mloginPlatForm = 3; // 微博
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                arg2.printStackTrace();
                ToastUtil.showMessage(R.string.auth_error);
            }

            @Override
            public void onComplete(final Platform arg0, int arg1, HashMap<String, Object> arg2) {
                //执行获取用户信息
                String authData = arg0.getDb().exportData();
                final WeiboUserInfoModel userInfoModel = gson.fromJson(authData, WeiboUserInfoModel.class);
                mUserInfo = Base64.encode(authData.getBytes());
                mOpenid = userInfoModel.getUserID();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        loginModel.loginThird(mloginPlatForm, userInfoModel.getUserID(), mUserInfo);
                    }
                });
                Printer.println("==========auth data:" + userInfoModel.getUserID());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                ToastUtil.showMessage(R.string.auth_cancel);
            }
        });
        sina.showUser(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sign-up returns data only on success (setResult with its intent), so a completed
        // registration closes this screen as well.
        if (requestCode == REQUEST_SIGN_UP && data != null) {
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        // QQ登录的回调请求码
        if (requestCode == 11101) {
            if (mTencent != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mTencentListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Only the quick_login reply from third-party login is handled here; a succeed value of
        // "1" means the server accepted it.
        if (url.endsWith("/user/quick_login")) {
            final UserInfoEntity infoEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
            if (TextUtils.equals(infoEntity.getStatus().getSucceed(), "1")) {
                // When the server requires a phone binding, the dialog asks whether the user
                // already has an account: the first button passes true, the second false.
                if (infoEntity.getData().isNeedBind()) {
                    DialogUtils.showCommonDialog(this, R.string.bind_phone,
                            R.string.bind_phone_message, R.string.have, R.string.have_no, new Callback() {
                                @Override
                                public void callback(Object... params) {
                                    toBindPhoneActivity(true);
                                }
                            }, new Callback() {
                                @Override
                                public void callback(Object... params) {
                                    toBindPhoneActivity(false);
                                }
                            });
                } else {
                    // Empty phone and password with isPhoneLogin true keep the phone the server
                    // returned.
                    loginSuccess(infoEntity, "", "", true);
                }

            } else {
                ToastUtil.showMessage(infoEntity.getStatus().getError_desc());
            }
        }
    }

    /**
     * Forwards the platform, open id and Base64 profile saved during authorisation, then finishes
     * so the bind screen replaces this one.
     */
    private void toBindPhoneActivity(boolean haveAccount) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_platform", mloginPlatForm);
        bundle.putString("extra_openid", mOpenid);
        bundle.putString("extra_openinfo", mUserInfo);
        bundle.putBoolean("extra_have_account", haveAccount);
        toActivity(A0_BindPhoneActivity.class, bundle);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through back(), so the keyboard is hidden and the closing animation
        // plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true; // 这里返回值是true,不会执行父类的onKeyDown()方法,返回false的话就会执行.
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes with a custom slide animation and hides the soft keyboard.
     */
    private void back() {
        finish();
        Tools.hideInputMethod(this);
        overridePendingTransition(R.anim.push_buttom_out, R.anim.push_up_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                back();
                break;
            case R.id.top_right_button:
                // The sign-up result is matched in onActivityResult against REQUEST_SIGN_UP, which
                // has the same value.
                toActivityForResult(A1_Signup_NewActivity.class, null, SIGIN_UP_REASULT);
                break;
            default:
                break;
        }
    }
}
