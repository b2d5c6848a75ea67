/*
 * Account-and-password sign-in screen. It fills the fields from the stored user record and checks
 * the input when login is tapped. It then sends the name with an MD5 digest of the password
 * through LoginModel, and a successful result goes to the hosting A0_Signin_Activity. Taps on
 * social sign-in are forwarded to the activity, and the forgot-password link opens its own screen.
 * The typed name and password stay in fields between the click and the asynchronous reply, because
 * OnMessageResponse passes them on to loginSuccess.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.A3_ForgetPasswordActivity;
import com.cytatix.ecmobile.activitys.A0_Signin_Activity;
import com.cytatix.ecmobile.activitys.A1_Signup_NewActivity;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.LoginModel;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.LoginRequest;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.OrderBaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_SigninAcountFragment extends OrderBaseFragment implements View.OnClickListener, BusinessResponse {
    private static final int REQUEST_SIGN_UP = 1;
    private EditText userName;//用户名输入框
    GreenDaoInstance greenDaoInstance;
    private EditText password;//密码输入框
    private TextView login, forget;
    private View view;
    Intent intent;
    private Gson gson;
    private LoginModel loginModel;
    private LoginRequest loginRequest;
    private String name, psd;
    private AESCrypt mAesCrypt;
    /**
     * Request code used when the sign-up screen is started for a result.
     */
    private final int SIGIN_UP_REASULT = 1;
    private boolean mTagAliasFlag = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is recreated the same tree is
        // returned and none of the setup below runs again.
        if (view != null)
            return view;
        view = inflater.inflate(R.layout.a0_signin_new, null);
        gson = new Gson();
        login = (TextView) view.findViewById(R.id.login_login);
        userName = (EditText) view.findViewById(R.id.login_name);
        password = (EditText) view.findViewById(R.id.login_password);
        forget = (TextView) view.findViewById(R.id.login_forget);
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());
        UserEntity userEntity = GreenDaoInstance.getGreenDaoInstance(getActivity()).getUserEntity();
        String userName_text = userEntity.getPhone();//从数据库取得手机号
        String password_text = userEntity.getPassword();//从数据库取得密码
        // The stored password is restored only when a stored phone number is also present.
        if (!TextUtils.isEmpty(userName_text)){
            userName.setText(userName_text);
            if (!TextUtils.isEmpty(password_text)) {
                password.setText(password_text);
            }
        }
        // One request object is reused, and each login tap overwrites its name and password before
        // sending.
        if (loginRequest == null)
            loginRequest = new LoginRequest(getActivity());
        loginModel = new LoginModel(getActivity());
        // Registers this fragment so that login replies arrive in OnMessageResponse.
        loginModel.addResponseListener(this);
        forget.setOnClickListener(this);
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

    @Override
    public void onClick(View v) {
        Resources resources = getActivity().getResources();
        String userName_cannotEmpty = resources.getString(R.string.user_name_cannot_be_empty);
        String password_cannotEmpty = resources.getString(R.string.password_cannot_be_empty);
        switch (v.getId()) {
            case R.id.login_login://登录普通用户
                // The raw input is kept in fields so the response handler can pass it to the
                // activity later.
                name = userName.getText().toString();
                psd = password.getText().toString();
                if (Tools.judgeEditContent(userName, R.string.user_empty) && Tools.judgeEditContent(password, R.string.password_empty)) {
                    loginRequest.setName(name);
                    // The server receives only the MD5 digest produced by AESCrypt, while psd
                    // keeps the typed text for loginSuccess.
                    loginRequest.setPassword(mAesCrypt.getMD5(psd));
                    loginModel.login(loginRequest);
                    CloseKeyBoard();
                }
                break;
            case R.id.login_register:
                ((BaseActivity) getActivity()).toActivityForResult(A1_Signup_NewActivity.class, null, SIGIN_UP_REASULT);
                break;
            case R.id.login_forget:
                ((BaseActivity) getActivity()).toActivity(A3_ForgetPasswordActivity.class, null);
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
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The model may report other requests, and only URLs ending in /user/signin are handled
        // here.
        if (url.endsWith("/user/signin")) {
            UserInfoEntity loginEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
            // On success the parsed entity and the typed credentials go to the host activity;
            // otherwise the server's error description is shown as a toast.
            if (loginEntity.getStatus().isSuccess()) {
                ((A0_Signin_Activity) getActivity()).loginSuccess(loginEntity, name, psd,false);
            } else {
                ToastUtil.showMessage(loginEntity.getStatus().getError_desc());
            }
        }
    }

    //隐藏键盘
    public void CloseKeyBoard() {
        // Focus is dropped from the name field, then the soft keyboard is hidden using that
        // field's window token.
        userName.clearFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }
}
