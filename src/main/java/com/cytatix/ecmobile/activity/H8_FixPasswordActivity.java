/*
 * Lets the stored user add or change a payment password once an SMS code is entered. The "type"
 * extra only picks the title; both modes send the same request. A successful "/user/sendsms" reply
 * starts fixCodeView. Its Timer posts a countdown to mHandler, which updates the code button on
 * the main thread. Save checks the fields, then calls PasswordModel.editPassword. A successful
 * "/user/pwd" reply marks the user as having a pay password, saves the user through
 * GreenDaoInstance and closes the screen.
 */
package com.cytatix.ecmobile.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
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

/**
 * 新增或修改支付密码
 */
public class H8_FixPasswordActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
    public final static String TYPE_ADDPAYPASSWORD = "1" ;
    public final static String TYPE_FIXPAYPASSWORD = "2" ;


    private Timer mTimer ;
    private EditText mCodeNumEdit  ;
    private EditText mPasswordEdit ;
    private EditText mAginPasswordEdit ;
    private ImageView mBackImage ;
    private TextView mTitle ;
    private TextView mSaveText ;
    private TextView mRemindText ;
    private TextView mSendCodeNumText ;
    private String mType ;
    /**
     * Seconds left on the resend countdown. It is decremented by the timer task and reset to 60
     * only when a new Timer is created.
     */
    private int mWhat = 60;
    private PasswordModel mPasswordModel;
    private SendSMSModel mSendSMSModel;
    private UserEntity mUserEntity;
    private SendSmsRequst mSendSmsRequst;
    private GreenDaoInstance mDaoInstance;
    /**
     * Each message's what holds the seconds left. Values above 0 update the button label; 0
     * re-enables the button and ends the countdown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int where = msg.what;
            if (where == 0) {
                mSendCodeNumText.setText("获取验证码");
                mSendCodeNumText.setTextColor(getResources().getColor(R.color.app_text_font_btn_bg_color));
                mSendCodeNumText.setEnabled(true);
                // Nulling the timer lets the next fixCodeView create a fresh Timer and restart the
                // count at 60.
                mTimer.cancel();
                mTimer = null;
            } else {
                mSendCodeNumText.setText(getString(R.string.retry) + where + "s");
            }
        }
    } ;
    private Resources mResource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h8_fixpassword);
        initGlobal();
        initView() ;
    }

    private void initGlobal() {
        mPasswordModel = new PasswordModel(this);
        mPasswordModel.addResponseListener(this);
        mSendSMSModel = new SendSMSModel(this);
        mSendSMSModel.addResponseListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no further messages are posted to the handler after the screen is
        // gone.
        if (mTimer != null){
            mTimer.cancel();
        }
    }

    private void initView() {
        setTopBack(this);
        mRemindText = (TextView)findViewById(R.id.fixpassword_remind) ;
        mCodeNumEdit = (EditText)findViewById(R.id.fixpassword_code_num) ;
        mSendCodeNumText = (TextView)findViewById(R.id.fixpassword_code_btn) ;
        mSendCodeNumText.setOnClickListener(this);
        mPasswordEdit = (EditText)findViewById(R.id.fixpassword_pwd) ;
        mAginPasswordEdit = (EditText)findViewById(R.id.fixpassword_again_pwd) ;
        mBackImage = (ImageView)findViewById(R.id.top_view_back) ;
        mTitle = (TextView) findViewById(R.id.top_view_text);
        mType = getIntent().getStringExtra("type");
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(getApplicationContext());
        mUserEntity = mDaoInstance.getUserEntity();
        // Assumes a user entity is stored, since its phone number is read right away here and
        // again on every send and save.
        mRemindText.setText("向您的手机号码"+Tools.getSecretPhone(mUserEntity.getPhone())+"发送验证码");
        mSendSmsRequst = new SendSmsRequst(this);
        mSendSMSModel.addResponseListener(this);
        mSaveText = (TextView)findViewById(R.id.fixpassword_save) ;
        mSaveText.setOnClickListener(this);
        switch (mType){
            case TYPE_FIXPAYPASSWORD:
                mTitle.setText("修改支付密码");
                break;
            case TYPE_ADDPAYPASSWORD:
                mTitle.setText("新增支付密码");
                break;
        }
        mSaveText.setText("确认保存");
    }

    private void fixCodeView() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Starting from 60, the task posts 60, 59, down to 0, which is 61 messages. After
                // that mWhat is -1 and the task posts nothing more.
                if (mWhat >= 0) {
                    mHandler.sendEmptyMessage(mWhat);
                    mWhat--;
                }
            }
        };
        mSendCodeNumText.setTextColor(getResources().getColor(
                R.color.font_color_gray_0));
        mSendCodeNumText.setEnabled(false);
        // If a Timer is still running, it is reused and the count keeps going from its current
        // value instead of restarting.
        if (mTimer == null) {
            mWhat = 60;
            mTimer = new Timer();
        }
        // A delay of 0 makes the first tick, showing the retry label with 60s, appear at once.
        // Later ticks come every 1000 ms.
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_view_back :
                finishActivity();
                break ;
            case R.id.fixpassword_code_btn :
                mSendSmsRequst.setPhone(mUserEntity.getPhone());
                mSendSmsRequst.setType("2");
                mSendSMSModel.sendMsm(mSendSmsRequst);
                break ;
            case R.id.fixpassword_save :
                // The && chain stops at the first field that fails its check, so only that field's
                // message is used.
                if (!(Tools.judgeEditContent(mCodeNumEdit,"请输入手机验证码")
                        && Tools.judgeEditContent(mPasswordEdit,"请输入新的支付密码")
                        && Tools.judgeEditContent(mAginPasswordEdit,"请再次输入支付密码"))){
                    return;
                }
                // Both entries are trimmed before comparing, so leading or trailing spaces do not
                // make them differ.
                String password = mPasswordEdit.getText().toString().trim();
                String againPassword = mAginPasswordEdit.getText().toString().trim();
                if (!TextUtils.equals(password,againPassword)){
                    showToast(R.string.twice_password_not_same);
                    return;
                }
                // Length is counted after trimming. For example, "12345" (5) and a 13-character
                // entry are rejected, while "123456" passes.
                if (password.length() < 6 || password.length() > 12){
                    showToast(R.string.hint_pay_password);
                    return;
                }
                // The SMS code is sent as typed, without trimming. The same fixed "2" used for the
                // SMS request goes with it.
                mPasswordModel.editPassword(mUserEntity.getPhone(),password
                        ,againPassword, "2", mCodeNumEdit.getText().toString());
                break ;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two URL checks are independent ifs, so each reply is matched by the end of its URL
        // only.
        if (url.endsWith("/user/sendsms")){
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(),"1")){
                fixCodeView();
                ToastUtil.showMessage(R.string.send_sms_success);
            }else{
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
        if (url.endsWith("/user/pwd")){
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(),"1")){
                // The local user record is updated and saved so the stored flag reads "1" after a
                // successful change.
                mUserEntity.setHas_pay_assword("1");
                mDaoInstance.updateUserEntity(mUserEntity);
                showToast(R.string.pay_password_edit_success);
                finishActivity();
            }else{
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
    }
}
