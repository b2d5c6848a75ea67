/*
 * Second step of changing the bound phone. It takes the old number passed in by the password-check
 * screen, sends an SMS code to a new number, then submits the old number, the new number and the
 * code. Server replies arrive in OnMessageResponse and are told apart by URL suffix. A successful
 * SMS send swaps the send button for a remaining-seconds label and starts a countdown of 60; its
 * ticks are posted as messages to a Handler, which updates the label and brings the button back
 * when time is up. A successful rebind saves the new number on the local user record, opens the
 * main profile and closes this screen.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileManager;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E5_CollectionNewAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.model.CollectListModel;
import com.cytatix.ecmobile.model.PasswordModel;
import com.cytatix.ecmobile.model.SendSMSModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.TimeCounter;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.EditTextView;
import com.cytatix.ecombile.request.SendSmsRequst;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新手机
 */
public class P3_BindNewPhoneActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Intent extra key that holds the currently bound phone; the check screen sets it before
     * starting this activity, and initGlobal reads it into mPhone.
     */
    public static final String EXTRA_PHONE = "extra_phone";

    private LinearLayout tabHot;
    private LinearLayout tabTime;
    private LinearLayout tabPrice;
    private int position;//排序的位置
    private XListView xlistView;
    private E5_CollectionNewAdapter collectAdapter;
    private boolean isEdit = false;//是否是编辑
    private UserEntity mUserInfoEntity;
    private SendSMSModel mSendSMSModel;
    private EditText mPhoneTextView;
    private TextView mGetVerifycodeView;
    private TextView mGetVerifycodeRemainView;
    /**
     * Message codes for handler: UPDATE_TIME carries the remaining seconds in arg1, and
     * TIME_FINISHED ends the countdown.
     */
    private static final int UPDATE_TIME = 121;
    private static final int TIME_FINISHED = 122;
    private SendSmsRequst mSendSmsRequst;
    public Handler messageHandler;
    private EditTextView mVerifyCodeInputView;
    private PasswordModel mPasswordModel;
    private String mPhone;

    /**
     * Created on the thread that constructs the activity, so counter callbacks are replayed there,
     * wherever they run, before any view is touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_TIME:
                    // For example, arg1 = 42 shows "42" followed by the R.string.seconds text.
                    mGetVerifycodeRemainView.setText(String.valueOf(msg.arg1) + P3_BindNewPhoneActivity.this.getString(R.string.seconds));
                    break;
                case TIME_FINISHED:
                    // Passing true hides the countdown label and shows the send button again, so a
                    // new code can be requested.
                    showGetVerifyCodeView(true);
                    break;
                default:
                    break;
            }
        }
    };
    private CollectListModel collectListModel;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.bind_phone_confirm:
                    // 确认 请求绑定新手机
                    bindPhone();
                    break;
                case R.id.get_verify_code:
                    getVerifyCode();
                    break;
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p3_bind_new_phone);
        initGlobal();
        initView();
    }


    private void initGlobal() {
        // Both models register this activity as their listener, so replies to either request
        // arrive in OnMessageResponse.
        if (mSendSMSModel == null) {
            mSendSMSModel = new SendSMSModel(this);
        }
        mSendSMSModel.addResponseListener(this);
        // 验证码请求
        mSendSmsRequst = new SendSmsRequst(this);
        // 绑定手机请求
        mPasswordModel = new PasswordModel(this);
        mPasswordModel.addResponseListener(this);

        mUserInfoEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        // getStringExtra gives null when the extra is absent; this value is sent as the old number
        // in changeBindPhone.
        mPhone = getIntent().getStringExtra(EXTRA_PHONE);
    }

    private void initView() {
        setTopTitle(R.string.bind_phone);
        setTopBack(mClickListener);
        mPhoneTextView = (EditText) findViewById(R.id.bind_phone_new_phone_num);
        mGetVerifycodeView = (TextView) findViewById(R.id.get_verify_code);
        mGetVerifycodeRemainView = (TextView) findViewById(R.id.get_verify_remain);
        mVerifyCodeInputView = (EditTextView) findViewById(R.id.bind_phone_verifycode_input);
        mGetVerifycodeView.setOnClickListener(mClickListener);

        findViewById(R.id.bind_phone_confirm).setOnClickListener(mClickListener);
    }

    //确认绑定手机
    private void bindPhone() {
        // The code field is checked first, with the code hint resource passed to judgeEditContent;
        // then the new number must pass judgeEditIsPhone, and only after both checks is the
        // request sent.
        if (Tools.judgeEditContent(mVerifyCodeInputView.getEditText(), R.string.hint_verifycode)) {
            //判断新手机号码
            if (!Tools.judgeEditIsPhone(mPhoneTextView)) {
                showToast(R.string.hint_new_phone_num);
                return;
            }
            // The arguments go in this order: old number from the intent, new number typed here,
            // SMS code.
            mPasswordModel.changeBindPhone(mPhone, mPhoneTextView.getText().toString(), mVerifyCodeInputView.getEditText().getText().toString());
        }
    }


    public void showGetVerifyCodeView(boolean isShowGetCodeView) {
        // The two views exclude each other: true shows the send button, false shows the countdown
        // label.
        mGetVerifycodeRemainView.setVisibility(isShowGetCodeView ? View.GONE : View.VISIBLE);
        mGetVerifycodeView.setVisibility(isShowGetCodeView ? View.VISIBLE : View.GONE);
    }

    //获取验证码
    private void getVerifyCode() {
        //判断新手机号码
        if (!Tools.judgeEditIsPhone(mPhoneTextView)) {
            showToast(R.string.hint_new_phone_num);
            return;
        }
        UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        mSendSmsRequst.setPhone(mPhoneTextView.getText().toString());
        // Type "3" marks this as a bind-phone code; the number used is the new phone typed on this
        // screen, not the old one.
        mSendSmsRequst.setType("3");//类型 3绑定手机
        mSendSMSModel.sendMsm(mSendSmsRequst);
    }


    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The two URL checks run on their own rather than as else-if. Each parses the reply into
        // BaseEntity, treats succeed "1" as success and otherwise shows the server's error_desc.
        if (url.endsWith("/user/sendsms")) {
            BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {
                ToastUtil.showMessage(R.string.send_sms_success);
                // The button is hidden before counting starts, so no new code can be requested
                // until TIME_FINISHED restores it.
                showGetVerifyCodeView(false);
                countView();
            } else {
                ToastUtil.showMessage(entity.getStatus().getError_desc());
            }
        }
        if (url.endsWith("/user/edit_bind_mobile")) {
            BaseEntity bindEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (TextUtils.equals(bindEntity.getStatus().getSucceed(), "1")) {
                ToastUtil.showMessage(R.string.change_phone_success);
                // The local record takes the new number from the input field and is saved before
                // the screen navigates away.
                mUserInfoEntity.setPhone(mPhoneTextView.getText().toString());
                GreenDaoInstance.getGreenDaoInstance(this).updateUserEntity(mUserInfoEntity);
                // Opens the main profile, then finish removes this screen from the stack.
                CommonAction.toMainProfile(this);
                finish();
            } else {
                ToastUtil.showMessage(bindEntity.getStatus().getError_desc());
            }
        }
    }

    private void countView() {
        // Created with 60. Each tick and the final time-up are forwarded to handler as messages
        // instead of touching views here.
        TimeCounter counter = TimeCounter.getTimeCounter(60);
        counter.setOnTimeListener(new TimeCounter.OnTimeListener() {

            @Override
            public void onTimesUp() {
                Message msg = new Message();
                msg.what = TIME_FINISHED;
                handler.sendMessage(msg);
            }

            @Override
            public void onTimeChange(int remainSeconds) {
                Message msg = new Message();
                msg.what = UPDATE_TIME;
                msg.arg1 = remainSeconds;
                handler.sendMessage(msg);
            }
        });
        counter.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (EcmobileManager.getUmengKey(this) != null) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EcmobileManager.getUmengKey(this) != null) {
        }
    }
}
