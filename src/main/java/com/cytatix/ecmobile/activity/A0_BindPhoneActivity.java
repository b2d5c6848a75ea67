/*
 * Reads the platform, openid, open info and have-account flag from the intent. The code button
 * sends an sms request of type 3 through SendSMSModel, and a successful send starts a 60 second
 * countdown on the button. The bind button sends a BindThirdRequest through LoginModel.bindPhone.
 * Both models answer in OnMessageResponse, which tells them apart by URL suffix. A successful bind
 * goes to loginSuccess, which stores the user, posts a LoginResult and closes the screen.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.LoginModel;
import com.cytatix.ecmobile.model.SendSMSModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LoginResult;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BindThirdRequest;
import com.cytatix.ecombile.request.SendSmsRequst;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机: a third-party login with no phone yet binds a phone (checked by an sms code) to the
 * third-party account, then the user is signed in as on the login screen.
 */
public class A0_BindPhoneActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    /**
     * Intent extra keys read in onCreate; whoever starts this screen must put its values under
     * these names.
     */
    private static final String EXTRA_PLATFORM = "extra_platform";
    private static final String EXTRA_OPENID = "extra_openid";
    private static final String EXTRA_OPENINFO = "extra_openinfo";
    private static final String EXTRA_HAVE_ACCOUNT = "extra_have_account";

    private EditText telEditText;
    private EditText codeNumEditText;
    private TextView codeBtn;
    private TextView bindBtn;
    private LoginModel mLoginModel;
    private SendSMSModel mSendSMSModel;
    private SendSmsRequst mSendSmsRequst;
    private GreenDaoInstance greenDaoInstance;
    /**
     * 1 QQ, 2 微信, 3 微博, as set by the login screen.
     */
    private int mPlatform;
    private String mOpenid;
    private String mOpenInfo;
    /**
     * true when the user said the phone already has an account, which the bind then joins.
     */
    private boolean mHaveAccount;
    /**
     * Set when bind is tapped, so loginSuccess stores the phone that was sent even if the field is
     * edited while the request runs.
     */
    private String tel;
    private Timer timer;
    /**
     * Seconds left in the countdown. The timer thread reads and lowers it, and it sends each value
     * inside the message, so the handler never reads this field.
     */
    private int what;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0_bind_phone);
        Intent intent = getIntent();
        mPlatform = intent.getIntExtra(EXTRA_PLATFORM, 0);
        mOpenid = intent.getStringExtra(EXTRA_OPENID);
        mOpenInfo = intent.getStringExtra(EXTRA_OPENINFO);
        // A missing flag counts as a new account, which picks the bind_phone title and the
        // new-account tips below.
        mHaveAccount = intent.getBooleanExtra(EXTRA_HAVE_ACCOUNT, false);
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);

        setTopBack(this);
        setTopTitle(mHaveAccount ? R.string.bind_have_account : R.string.bind_phone);
        ((TextView) findViewById(R.id.bind_phone_tips)).setText(mHaveAccount ? R.string.bind_phone_tips_have : R.string.bind_phone_tips_new);
        telEditText = (EditText) findViewById(R.id.bind_phone_tel);
        codeNumEditText = (EditText) findViewById(R.id.bind_phone_code_num);
        codeBtn = (TextView) findViewById(R.id.bind_phone_code_btn);
        codeBtn.setOnClickListener(this);
        bindBtn = (TextView) findViewById(R.id.bind_phone_btn);
        bindBtn.setOnClickListener(this);

        mSendSMSModel = new SendSMSModel(this);
        // Both models report to this activity; OnMessageResponse routes their answers by URL.
        mSendSMSModel.addResponseListener(this);
        // One request object is reused for every send; its phone and type are set again on each
        // tap.
        mSendSmsRequst = new SendSmsRequst(this);
        mLoginModel = new LoginModel(this);
        mLoginModel.addResponseListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.bind_phone_code_btn:
                // Nothing is sent unless Tools.judgeEditIsPhone accepts the phone field.
                if (Tools.judgeEditIsPhone(telEditText)) {
                    mSendSmsRequst.setPhone(Tools.getEditContent(telEditText));
                    mSendSmsRequst.setType("3");//类型 3绑定手机
                    mSendSMSModel.sendMsm(mSendSmsRequst);
                }
                break;
            case R.id.bind_phone_btn:
                if (Tools.judgeEditIsPhone(telEditText)
                        && Tools.judgeEditContent(codeNumEditText, R.string.sms_code_empty)) {
                    tel = Tools.getEditContent(telEditText);
                    BindThirdRequest request = new BindThirdRequest(this);
                    request.setPlatform_type(String.valueOf(mPlatform));
                    request.setOpenid(mOpenid);
                    request.setOpeninfo(mOpenInfo);
                    request.setPhone(tel);
                    request.setVerifycode(Tools.getEditContent(codeNumEditText));
                    // Bind stays disabled until the quick_login_bind answer arrives, so repeated
                    // taps cannot send a second bind meanwhile.
                    bindBtn.setEnabled(false);
                    mLoginModel.bindPhone(request);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it does not keep posting countdown messages after the screen
        // is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // For example what 60 shows the retry text followed by "60s"; on 0 the fixed label,
            // pink background and enabled state below replace it.
            codeBtn.setText(getString(R.string.retry) + what + "s");
            if (what == 0) {
                codeBtn.setText("获取验证码");
                codeBtn.setBackgroundResource(R.drawable.rectangle_pink_shape);
                codeBtn.setTextColor(getResources().getColor(R.color.app_text_font_btn_bg_color));
                codeBtn.setEnabled(true);
                timer.cancel();
                // Clearing the field lets onDestroy and the next sendSMS skip cancelling a timer
                // that has already stopped.
                timer = null;
            }
        }
    };

    /**
     * Counts 60 seconds down on the code button once the code is sent.
     */
    private void sendSMS() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Once 0 has been sent, what drops to -1, so any further runs before the cancel
                // send nothing.
                if (what >= 0) {
                    handler.sendEmptyMessage(what);
                    what--;
                }
            }
        };
        codeBtn.setBackgroundResource(R.drawable.rectangle_gray_shape);
        codeBtn.setEnabled(false);
        codeBtn.setTextColor(getResources().getColor(R.color.font_color_gray_0));
        // An older countdown is cancelled first, so two tasks never lower the same counter.
        if (timer != null) {
            timer.cancel();
        }
        what = 60;
        timer = new Timer();
        // No delay and a 1000 ms period: 60 is posted at once and 0 about 60 s later, 61 messages
        // in all.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Saves the bound user as the signed-in user and tells the app that the login is done.
     */
    private void loginSuccess(UserInfoEntity infoEntity) {
        // The user from the answer gets the bound phone and an empty password, and is stored under
        // the fixed id 1 with is_exit false.
        UserEntity user = infoEntity.getData().getUser();
        user.setPhone(tel);
        user.setPassword("");
        user.setId(1L);
        user.setIs_exit(false);
        // Push is resumed only if it was stopped, so it runs again for the signed-in user.
        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        }
        greenDaoInstance.updateUserEntity(user);
        LoginResult loginResult = new LoginResult();
        loginResult.setLoginStatus(true);
        // The LoginResult with status true goes to EventBus subscribers before this screen
        // finishes.
        EventBus.getDefault().post(loginResult);
        finish();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Answers are routed by URL suffix, and any other URL is ignored.
        if (url.endsWith("/user/sendsms")) {
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            // The send answer is judged by isSuccess, while the bind answer below checks that
            // succeed equals "1".
            if (baseEntity.getStatus().isSuccess()) {
                ToastUtil.showMessage(R.string.send_sms_success);
                sendSMS();
            } else {
                showToast(baseEntity.getStatus().getError_desc());
            }
        } else if (url.endsWith("/user/quick_login_bind")) {
            // Bind is enabled again before the result is read, so after a failed bind the user can
            // try again.
            bindBtn.setEnabled(true);
            UserInfoEntity infoEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
            if (TextUtils.equals(infoEntity.getStatus().getSucceed(), "1")) {
                loginSuccess(infoEntity);
            } else {
                ToastUtil.showMessage(infoEntity.getStatus().getError_desc());
            }
        }
    }
}
