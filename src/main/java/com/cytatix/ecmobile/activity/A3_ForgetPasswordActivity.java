/*
 * Lets a user reset a forgotten password in two server round trips: first an SMS code is requested
 * for the entered phone, then the phone, code and new password are submitted. Both requests go
 * through models that report back to OnMessageResponse, which routes by URL suffix. A successful
 * SMS send starts a 60-second countdown on the code button. A password response re-enables the
 * submit button and hands the JSON to saveUserInfo. The countdown runs on a Timer thread and posts
 * each tick to handler, and both share the what counter and the timer field. On success the
 * returned user is written to the local greenDAO store and the activity finishes with RESULT_OK.
 */
package com.cytatix.ecmobile.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.PasswordModel;
import com.cytatix.ecmobile.model.SendSMSModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.SendSmsRequst;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class A3_ForgetPasswordActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
    private  TextView signupBtn;
    private EditText telEditText;
    private EditText codeNumEditText;
    private TextView codeBtn;
    private EditText passwordEditText;
    private EditText repeatPasswordEditText;
    private PasswordModel forgetPasswordModel;
    Resources resource;
    private SendSMSModel mSendSMSModel;
    /**
     * Captured at click time so that saveUserInfo can store the phone and password when the
     * asynchronous /user/pwd response arrives.
     */
    String tel;
    String codeNum;
    String password;
    private SendSmsRequst mSendSmsRequst;
    private Timer timer;
    /**
     * Seconds left in the countdown; sendSMS sets it to 60 and the timer task decrements it once
     * per tick.
     */
    private int what;
    private GreenDaoInstance greenDaoInstance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resource = getBaseContext().getResources();
        setContentView(R.layout.a3_forgetpassword);
        setTopTitle(R.string.find_pass);
        setTopBack(this);
        String flag = getIntent().getStringExtra("flag");
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        UserEntity userEntity = greenDaoInstance.getUserEntity();
        telEditText = (EditText) findViewById(R.id.signup_tel);
        codeNumEditText = (EditText) findViewById(R.id.signup_code_num);
        codeBtn = (TextView) findViewById(R.id.signup_code_btn);
        codeBtn.setOnClickListener(this);
        passwordEditText = (EditText) findViewById(R.id.signup_password);
        repeatPasswordEditText = (EditText) findViewById(R.id.repeat_password);
        signupBtn = (TextView) findViewById(R.id.signup_btn);
        signupBtn.setOnClickListener(this);
        mSendSMSModel = new SendSMSModel(this);
        mSendSMSModel.addResponseListener(this);
        forgetPasswordModel = new PasswordModel(getApplicationContext());
        forgetPasswordModel.addResponseListener(this);

        // With any non-empty flag extra, the phone is filled in from the stored user and the field
        // is locked against editing.
        if (!TextUtils.isEmpty(flag)) {
            setTopTitle(R.string.find_pass);
            telEditText.setText(userEntity.getPhone());
            telEditText.setEnabled(false);
        }
        mSendSmsRequst = new SendSmsRequst(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.signup_code_btn:
                tel = Tools.getEditContent(telEditText);
                // The SMS is requested only when the phone check passes; the type string "4" is
                // also the type sent with the password request below.
                if(Tools.judgeEditIsPhone(telEditText)) {
                    mSendSmsRequst.setPhone(tel);
                    mSendSmsRequst.setType("4");
                    mSendSMSModel.sendMsm(mSendSmsRequst);
                }
                break;
            case R.id.signup_btn:
                tel = Tools.getEditContent(telEditText);
                codeNum = Tools.getEditContent(codeNumEditText);
                password = Tools.getEditContent(passwordEditText);
                // The checks run in order, and evaluation stops at the first one that returns
                // false.
                if(Tools.judgeEditIsPhone(telEditText)
                        && Tools.judgeEditContent(codeNumEditText, R.string.sms_code_empty)
                        && Tools.judgeEditContent(passwordEditText, R.string.password_empty)
                        &&  Tools.judgeEditContent(repeatPasswordEditText, R.string.repeatpassword_empty)) {
                    // Disabled so a second tap cannot send a duplicate request; OnMessageResponse
                    // enables it again when the /user/pwd reply comes in.
                    signupBtn.setEnabled(false);
                    forgetPasswordModel.editPassword(tel, password, repeatPasswordEditText.getText().toString(), "4",codeNum);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer thread so it no longer posts ticks to handler after the activity is
        // destroyed.
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Receives the remaining seconds as msg.what and shows them on the code button.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            codeBtn.setText(getString(R.string.retry) + what + "s");
            // The tick for zero restores the button's text, colours and enabled state and stops
            // the countdown.
            if (what == 0) {
                codeBtn.setText("获取验证码");
                codeBtn.setBackgroundResource(R.drawable.rectangle_pink_shape);
                codeBtn.setEnabled(true);
                codeBtn.setTextColor(getResources().getColor(R.color.app_text_font_btn_bg_color));
                codeBtn.setEnabled(true);
                timer.cancel();
                timer = null;
            }
        }
    } ;
    /**
     * 发送验证码处理
     */
    private void sendSMS() {
        // Each run posts the current value and then decrements it: posts go out for 60, 59, … down
        // to 0, which is 61 messages about one second apart, after which what is -1.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                if(what >= 0) {
                    handler.sendEmptyMessage(what);
                    what--;
                }else {
                    timer = null;
                    codeBtn.setEnabled(true);
                }
            }
        };
        codeBtn.setBackgroundResource(R.drawable.rectangle_gray_shape);
        codeBtn.setEnabled(false);
        codeBtn.setTextColor(getResources().getColor(R.color.font_color_gray_0));
        // A countdown that is already running is cancelled, so a repeated successful send restarts
        // the count from 60 instead of running two timers.
        if(timer != null) {
            timer.cancel();
        }
        what = 60;
        timer = new Timer();
        // Zero delay, so the first tick for 60 fires at once.
        timer.schedule(task, 0, 1000);
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(JSONObject jsonObject) {
        UserInfoEntity userInfoEntity = gson.fromJson(jsonObject.toString(), UserInfoEntity.class);
        // Success is indicated by the succeed status string equal to "1"; anything else shows the
        // server's error description.
        if (TextUtils.equals(userInfoEntity.getStatus().getSucceed(), "1")) {
            UserEntity userEntity = userInfoEntity.getData().getUser();
            userEntity.setPassword(password);
            userEntity.setName(tel);
            // The returned user gets the typed password, the phone as its name and the fixed id 1L
            // before it is written to the local store.
            userEntity.setId(1L);
            greenDaoInstance.updateUserEntity(userEntity);
            // The launching intent is handed back as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else {
            ToastUtil.showMessage(userInfoEntity.getStatus().getError_desc());
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both models report to this one listener, so the request is identified by its URL suffix.
        if (url.endsWith("/user/sendsms")) {
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if(baseEntity.getStatus().isSuccess()) {
                sendSMS();
            }else {
                showToast(baseEntity.getStatus().getError_desc());
            }
        }else if(url.endsWith("/user/pwd")) {
            // The button is re-enabled before parsing, so it comes back whether or not the reset
            // succeeded.
            signupBtn.setEnabled(true);
            saveUserInfo(jo);
        }
    }
}
