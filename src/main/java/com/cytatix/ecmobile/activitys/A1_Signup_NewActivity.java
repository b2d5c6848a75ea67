/*
 * Registration screen: the user enters a phone number, requests an SMS code and submits phone,
 * code and password. The code button sends a type "1" SMS request through SendSMSModel. On a
 * successful reply, sendSMS starts a 60-second countdown whose Timer thread posts to a Handler
 * that updates the button and finally re-enables it. An SMSContent observer on the system SMS
 * provider is registered in onCreate and removed in onDestroy. A successful signup reply is saved
 * to the local database under id 1, push is resumed and RESULT_OK is returned to the caller.
 */
package com.cytatix.ecmobile.activitys;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.H3_WebActivity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.RegisterModel;
import com.cytatix.ecmobile.model.SendSMSModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.SMSContent;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.SendSmsRequst;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class A1_Signup_NewActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    private EditText telEditText;
    private EditText codeNumEditText;
    private TextView codeBtnText;
    private EditText passwordEditText;
    private TextView registerBtnText;
    private TextView protocolBtnText;
    private ArrayList<String> items = new ArrayList<String>();
    GreenDaoInstance greenDaoInstance;
    private RegisterModel registerModel; // 注册
    private SendSMSModel sendMsmModel; // 发送短信

    Resources resource;

    String passwordLength;

    /**
     * Countdown state: the timer ticks once per second, and what holds the seconds left; it is
     * decremented on the Timer thread and reset to 60 in sendSMS.
     */
    private Timer timer; // 定时器
    private boolean flag = true;
    private int what = 60;

    /**
     * Captured from the fields on click; saveUserInfo later stores tel and password, so they must
     * still hold the submitted values when the signup reply arrives.
     */
    private String tel;
    private String smsCode;
    private String password;

    private SendSmsRequst mSendSMSRequest;

    private boolean mTagAliasFlag = true; // JPush标记
    private SMSContent mSMSContent;

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks reaching the handler after the activity is
        // gone, and unregistering the observer stops SMS change callbacks.
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        // 解注册短信监听器
        if (mSMSContent != null)
            getContentResolver().unregisterContentObserver(mSMSContent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a1_signup_new);
        this.greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this.getApplicationContext());
        resource = this.getBaseContext().getResources();
        setTopBack(this);
        setTopTitle(R.string.register);
        passwordLength = resource.getString(R.string.password_length_hint);
        telEditText = (EditText) findViewById(R.id.signup_tel);
        codeNumEditText = (EditText) findViewById(R.id.signup_code_num);
        codeBtnText = (TextView) findViewById(R.id.signup_code_btn);
        codeBtnText.setOnClickListener(this);
        passwordEditText = (EditText) findViewById(R.id.signup_password);
        registerBtnText = (TextView) findViewById(R.id.signup_btn);
        registerBtnText.setOnClickListener(this);
        protocolBtnText = (TextView) findViewById(R.id.signup_protocol);
        protocolBtnText.setOnClickListener(this);

        registerModel = new RegisterModel(this);
        registerModel.addResponseListener(this);

        sendMsmModel = new SendSMSModel(this);
        sendMsmModel.addResponseListener(this);

        // One request object is reused for every code request; onClick sets its phone and type
        // each time.
        mSendSMSRequest = new SendSmsRequst(this);
        // 短信监听
        mSMSContent = new SMSContent(mHandler, codeNumEditText, this);
        String noline = getString(R.string.hua123_user_protocol_1);
        SpannableString content = new SpannableString(noline);
        // The underline spans the whole protocol text, from index 0 to its length.
        content.setSpan(new UnderlineSpan(), 0, noline.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBtnText.setText(content);
        // 拿到系统地短信地址，注册观察者
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mSMSContent);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Signup replies go to saveUserInfo, which acts only when succeed is "1".
        if (url.endsWith("/user/signup")) {// 注册
            saveUserInfo(jo);
        } else if (url.endsWith("/user/sendsms")) { // 获取验证码
            // The countdown starts only after the server confirms the SMS request; on failure the
            // server's error text is shown and the button stays enabled.
            if (jo != null) {
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {
                    sendSMS();
                } else {
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        }
    }

    /**
     * Runs on the main thread, so messages from the Timer thread can update the button. msg.what
     * carries the seconds left: 60 shows the retry text followed by 60s, counting down to 0, where
     * the label is reset, the button re-enabled and the timer discarded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int nowId = msg.what;
            codeBtnText.setText(getString(R.string.retry) + nowId + "s");
            if (nowId == 0) {
                // At zero the seconds text is replaced by a fixed label.
                codeBtnText.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
                codeBtnText.setBackgroundResource(R.drawable.rectangle_pink_shape);
                codeBtnText.setEnabled(true);
                codeBtnText.setTextColor(getResources()
                        .getColor(R.color.app_text_font_btn_bg_color));
                codeBtnText.setEnabled(true);

                timer.cancel();
                // Cleared so a later sendSMS creates a fresh Timer.
                timer = null;
            }
        }
    };

    /**
     * 保存用户信息到数据库
     */
    private void saveUserInfo(JSONObject jo) {
        // Uses the same fixed id 1 as the sign-in screen's loginSuccess.
        UserInfoEntity infoEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
        if (TextUtils.equals(infoEntity.getStatus().getSucceed(), "1")) {
            //保存用户到数据库
            UserEntity user = infoEntity.getData().getUser();
            user.setId(1L);
            user.setPhone(tel);
            user.setPassword(password);
            user.setIs_exit(false);
            greenDaoInstance.updateUserEntity(user);
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }

            // Returning the launching intent as data is what lets the sign-in screen's
            // onActivityResult (data != null) close as well.
            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_left_out);
        }
    }

    /**
     * 验证码发送成功后开始倒计时
     */
    private void sendSMS() {
        // Each tick posts what and then decrements it, so ticks send 60, 59, ..., 0; after that
        // the condition fails and no more messages are sent.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (what >= 0) {
                    handler.sendEmptyMessage(what);
                    what--;
                }
            }
        };
        codeBtnText
                .setBackgroundResource(R.drawable.rectangle_gray_shape);
        codeBtnText.setEnabled(false);
        codeBtnText.setTextColor(getResources().getColor(
                R.color.font_color_gray_0));
        // Any earlier timer is cancelled before what is reset, so only the new countdown keeps
        // ticking.
        if (timer != null) {
            timer.cancel();
        }
        what = 60;
        timer = new Timer();
        // A delay of 0 shows 60s at once, then one tick follows each second.
        timer.schedule(task, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signup_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.shop.example/wap/index.php?act=document&op=index&code=agreement&is_app=1&from=app");
                toActivity(H3_WebActivity.class, bundle);
                break;
            case R.id.signup_code_btn:
                // The SMS request uses the trimmed number and is sent only if judgeEditIsPhone
                // accepts the field.
                tel = telEditText.getText().toString().trim();
                if (Tools.judgeEditIsPhone(telEditText)) {
                    mSendSMSRequest.setPhone(tel);
                    mSendSMSRequest.setType("1"); // 1是注册短信
                    sendMsmModel.sendMsm(mSendSMSRequest);
                }
                break;
            case R.id.signup_btn:
                tel = telEditText.getText().toString();
                smsCode = codeNumEditText.getText().toString();
                password = passwordEditText.getText().toString();
                // The && checks run in order and stop at the first field that fails, each with its
                // own message resource.
                if (Tools.judgeEditContent(telEditText, R.string.tel_empty) && Tools.judgeEditContent(codeNumEditText, R.string.sms_code_empty) && Tools.judgeEditContent(passwordEditText, R.string.password_empty)) {
                    signup();
                }
                break;
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    // 注册
    public void signup() {
        // The keyboard is closed before the signup request is sent.
        CloseKeyBoard();
        registerModel.sigin(tel, password, smsCode);
    }

    /**
     * 手动隐藏软键盘
     */
    public void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        passwordEditText.clearFocus();
        telEditText.clearFocus();
        codeNumEditText.clearFocus();
        if (passwordEditText.isFocused()) {
            imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);
        } else if (telEditText.isFocused()) {
            imm.hideSoftInputFromWindow(telEditText.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(codeNumEditText.getWindowToken(), 0);
        }
    }
}
