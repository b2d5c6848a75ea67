/*
 * Sign-in by phone number and SMS code. Tapping the code button checks the number and asks
 * SendSMSModel for a code; when the server confirms, fixCodeView disables the button and starts a
 * 60-second countdown. The countdown runs on a Timer thread that posts each remaining second to
 * handler on the UI thread. Tapping login sends the number and code unchanged through
 * LoginModel.loginBySms, and a successful reply goes to A0_Signin_Activity.loginSuccess. The
 * fields timer, what and handler are shared by the timer thread and the UI thread, and a
 * successful login stops the countdown by setting handler to null.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.H3_WebActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.LoginModel;
import com.cytatix.ecmobile.model.SendSMSModel;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.LoginRequest;
import com.cytatix.ecombile.request.SendSmsRequst;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.OrderBaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class Ao_SigninPhoneFragment extends OrderBaseFragment implements View.OnClickListener, BusinessResponse {
    private TextView getVerifyCodeView, loginProtocolView;
    private EditText verifycodeView;
    private EditText userName;//用户名输入框
    GreenDaoInstance greenDaoInstance;
    private TextView login;
    private View view;
    Intent intent;
    private Gson gson;
    private LoginModel loginModel;
    private LoginRequest loginRequest;
    private String name, psd;
    private AESCrypt mAesCrypt;
    /**
     * Null when no countdown is running; it is cleared either by handler at zero or by the timer
     * task once what drops below zero.
     */
    private Timer timer;
    private SendSmsRequst mSendSmsRequst;
    private SendSMSModel mSendSMSModel;
    /**
     * Seconds left in the countdown, decremented on the timer thread and delivered to handler as
     * each message's what value.
     */
    private int what;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as is, so the models, listeners and prefilled number are set
        // up only on the first call.
        if (view != null) {
            return view;
        } else {
            // The SMS model is created and listened to before anything else, so replies to code
            // requests reach OnMessageResponse.
            initGlobal();
            view = inflater.inflate(R.layout.a0_singin_phone_activity, null);
            gson = new Gson();
            login = (TextView) view.findViewById(R.id.login_login);
            getVerifyCodeView = (TextView) view.findViewById(R.id.get_verifycode);
            getVerifyCodeView.setOnClickListener(this);
            loginProtocolView = (TextView) view.findViewById(R.id.login_protocol);
            loginProtocolView.setOnClickListener(this);
            String protol = getString(R.string.hua123_user_protocol);
            SpannableString protolSpan = new SpannableString(protol);
            // The underline and accent color cover index 8 through the end of the protocol text,
            // so that string must be at least 8 characters long; tapping the whole view opens the
            // agreement page.
            protolSpan.setSpan(new UnderlineSpan(), 8, protol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protolSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.app_text_font_btn_bg_color)), 8, protol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            loginProtocolView.setText(protolSpan);
            userName = (EditText) view.findViewById(R.id.login_name);
            verifycodeView = (EditText) view.findViewById(R.id.login_verifycode);
            greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
            UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(getActivity()).getUserEntity();
            String userName_text = userEntity.getPhone();//从数据库取得手机号
            if (!TextUtils.isEmpty(userName_text)) {
                userName.setText(userName_text);
            }
            if (loginRequest == null)
                loginRequest = new LoginRequest(getActivity());
            loginModel = new LoginModel(getActivity());
            loginModel.addResponseListener(this);
            login.setOnClickListener(this);
            view.findViewById(R.id.login_by_weibo).setOnClickListener(this);
            view.findViewById(R.id.login_by_qq).setOnClickListener(this);
            view.findViewById(R.id.login_by_wechat).setOnClickListener(this);
            try {
                mAesCrypt = new AESCrypt();
            } catch (Exception e) {

            }
            return view;
        }

    }

    private void initGlobal() {
        mSendSmsRequst = new SendSmsRequst(getActivity());
        mSendSMSModel = new SendSMSModel(getActivity());
        mSendSMSModel.addResponseListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_login://手机用户登录
                // The number and code are stored in fields because the asynchronous reply passes
                // them on to loginSuccess.
                name = userName.getText().toString();
                psd = verifycodeView.getText().toString();
                if (Tools.judgeEditContent(userName, R.string.hint_phone_num) && Tools.judgeEditContent(verifycodeView, R.string.hint_verifycode)) {
                    loginRequest.setName(name);
                    // The SMS code is sent as typed, with no digest applied.
                    loginRequest.setPassword(psd);
                    loginModel.loginBySms(loginRequest);
                    CloseKeyBoard();
                }
                break;
            case R.id.login_by_wechat:
                ((A0_Signin_Activity) getActivity()).loginByWechat();
                break;
            case R.id.login_by_weibo:
                ((A0_Signin_Activity) getActivity()).loginByWeibo();
                break;
            case R.id.login_by_qq:
                ((A0_Signin_Activity) getActivity()).loginByQQ();
                break;
            case R.id.get_verifycode:
                // A code is requested only when the field is filled and the Tools phone check also
                // passes.
                if (Tools.judgeEditContent(userName, R.string.hint_phone_num) && Tools.judgeEditIsPhone(userName)) {
                    mSendSmsRequst.setPhone(userName.getText().toString());
                    mSendSMSModel.sendloginMsm(mSendSmsRequst);
                }
                break;
            case R.id.login_protocol: {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://www.flowershop.example/wap/index.php?act=document&op=index&code=agreement&is_app=1&from=flowershop");
                ((BaseActivity) getActivity()).toActivity(H3_WebActivity.class, bundle);
            }
            break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Two replies share this listener: user/signinsms for the login itself and user/smslogin
        // for the code request.
        if (url.endsWith("user/signinsms")) {
            UserInfoEntity loginEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
            if (loginEntity.getStatus().isSuccess()) {
                ((A0_Signin_Activity) getActivity()).loginSuccess(loginEntity, name, psd,false);
                // the countdown may already have finished and cleared the timer
                if (timer != null)
                    timer.cancel();
                // With handler gone, the next timer tick sees null and the task cancels itself, so
                // no more messages are posted.
                handler = null;
            } else {
                ToastUtil.showMessage(loginEntity.getStatus().getError_desc());
            }
        } else if (url.endsWith("user/smslogin")) {
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (baseEntity.getStatus().isSuccess()) {
                // The countdown starts only after the server reports that the code was sent, not
                // when the button is tapped.
                fixCodeView();
                ToastUtil.showMessage(R.string.send_sms_success);
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }

    }

    private void fixCodeView() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // handler is read once into a local, so a null written by the UI thread between
                // the check and the send cannot be dereferenced.
                Handler current = handler;
                if (current == null) {
                    cancel();
                } else if (what >= 0) {
                    current.sendEmptyMessage(what);
                    what--;
                } else {
                    // Reached only when the timer is still alive after the zero message, because
                    // handler normally cancels it on that message.
                    timer = null;
                    getVerifyCodeView.setEnabled(true);
                }
            }
        };
        getVerifyCodeView.setBackgroundResource(R.drawable.rectangle_gray_shape);
        getVerifyCodeView.setEnabled(false);
        getVerifyCodeView.setTextColor(getResources().getColor(R.color.font_color_gray_0));
        // A running countdown is cancelled first so two tasks never decrement what together.
        if (timer != null) {
            timer.cancel();
        }
        what = 60;
        timer = new Timer();
        // A delay of 0 makes the first tick fire at once, so the label shows 60s immediately and
        // then counts down every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment, and its label updates run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int data = msg.what;
            // For example, a message with what 45 sets the label to the retry text followed by
            // 45s.
            getVerifyCodeView.setText(getString(R.string.retry) + data + "s");
            // At zero the label, background, text color and enabled state are restored, and the
            // timer is stopped and cleared; this is the normal end of a countdown.
            if (data == 0) {
                getVerifyCodeView.setText("获取验证码");
                getVerifyCodeView.setBackgroundResource(R.drawable.rectangle_pink_shape);
                getVerifyCodeView.setEnabled(true);
                getVerifyCodeView.setTextColor(getResources().getColor(R.color.app_text_font_btn_bg_color));
                getVerifyCodeView.setEnabled(true);
                timer.cancel();
                timer = null;
            }
        }
    };

    //隐藏键盘
    public void CloseKeyBoard() {
        // Focus is dropped from the number field, then the soft keyboard is hidden using that
        // field's window token.
        userName.clearFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }
}
