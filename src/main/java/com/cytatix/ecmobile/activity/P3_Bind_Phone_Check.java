/*
 * First step of changing the bound phone: it shows the stored number, asks for the login password
 * and has the server verify it. The input is hashed with Tools.getMD5 and sent together with the
 * stored phone, and the reply reaches OnMessageResponse through the registered PasswordModel. On
 * success the stored phone is handed to the new-phone screen and this screen closes; otherwise a
 * password error toast is shown.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileManager;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.model.PasswordModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.EditTextView;
import com.cytatix.ecombile.request.PasswordCheckRequest;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证旧手机
 */
public class P3_Bind_Phone_Check extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private UserEntity mUserEntity;
    private TextView mPhoneTextView;
    private EditTextView mPasswordInputView;
    private PasswordModel mModel;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.bind_phone_next:
                    checkPassword();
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
        setContentView(R.layout.p3_bind_new_phone_check);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        // Read once at creation. checkPassword and the success branch both use this snapshot, and
        // a null value blocks the check.
        mUserEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        mModel = new PasswordModel(this);
        mModel.addResponseListener(this);
    }

    private void initView() {
        setTopTitle(R.string.edit_bind_phone);
        setTopBack(mClickListener);
        mPhoneTextView = (TextView) findViewById(R.id.bind_phone_phone_num);
        mPasswordInputView = (EditTextView) findViewById(R.id.bind_phone_password);
        findViewById(R.id.bind_phone_next).setOnClickListener(mClickListener);
        // With no stored user the phone row keeps its layout text, and a later check shows
        // user_info_error instead of sending.
        if (mUserEntity != null) {
            String phone = mUserEntity.getPhone();
            mPhoneTextView.setText(Tools.getSecretPhone(phone));
        }
    }

    private void checkPassword() {
        // The password hint resource is passed to judgeEditContent; nothing is sent when it
        // returns false.
        if (Tools.judgeEditContent(mPasswordInputView.getEditText(), R.string.hint_password)) {
            if (mUserEntity == null) {
                showToast(R.string.user_info_error);
            } else {
                String old_md5 = mUserEntity.getPassword();
                String pw = mPasswordInputView.getEditText().getText().toString();

                PasswordCheckRequest request = new PasswordCheckRequest(this);
                request.setPhone(mUserEntity.getPhone());
                // The typed password is sent as its MD5 hash together with the stored phone
                // number.
                request.setPwd(Tools.getMD5(pw));
                mModel.checkPassword(request);
            }
        }

    }


    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Matched by URL suffix; success is read from isSuccess on the parsed status, not from a
        // string compare.
        if (url.endsWith("user/check_pwd")) {
            BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
            if (entity.getStatus().isSuccess()) {
                Bundle bundle = new Bundle();
                bundle.putString(P3_BindNewPhoneActivity.EXTRA_PHONE, mUserEntity.getPhone());
                // The old number travels under EXTRA_PHONE, and finishing here means pressing back
                // on the next screen skips this check.
                toActivity(P3_BindNewPhoneActivity.class, bundle);
                finish();
            } else {
                showToast(R.string.password_error);
            }
        }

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
