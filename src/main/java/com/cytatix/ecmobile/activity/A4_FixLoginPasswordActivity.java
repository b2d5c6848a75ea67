/*
 * Changes the logged-in user's password. The old password is checked against the copy held in the
 * local greenDAO user record, and the change is sent through PasswordModel only when they match.
 * The reply arrives in OnMessageResponse, which on success writes the new password into that same
 * record, opens the main profile screen and finishes.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.UserInfoEntity;
import com.cytatix.ecmobile.model.PasswordModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class A4_FixLoginPasswordActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
    private ImageView mBackImage;
    private EditText mOldPasswordEdit;
    private EditText mNewPasswordEdit;
    private EditText mRepeatPasswordEdit;
    private TextView mTitle;
    private TextView mSaveText;
    private PasswordModel mPasswordModel;
    private String mOldPassword;
    private String mNewPassword;
    private GreenDaoInstance mDaoInstance;
    /**
     * Loaded once in initView and reused both for the old-password check and for the update after
     * a successful change.
     */
    private UserEntity mUserEntity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4_fixloginpassword_layout);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        // The activity registers itself as listener, so replies from the server come back through
        // OnMessageResponse.
        mPasswordModel = new PasswordModel(this);
        mPasswordModel.addResponseListener(this);
    }

    private void initView() {
        mBackImage = (ImageView) findViewById(R.id.top_view_back);
        mBackImage.setOnClickListener(this);
        mOldPasswordEdit = (EditText) findViewById(R.id.fixlogin_old_password);
        mNewPasswordEdit = (EditText) findViewById(R.id.fixlogin_new_password);
        mRepeatPasswordEdit = (EditText) findViewById(R.id.fixlogin_repeat_password);
        mSaveText = (TextView) findViewById(R.id.fixlogin_save);
        mSaveText.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.top_view_text);
        mTitle.setText("修改密码");
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        mUserEntity = mDaoInstance.getUserEntity();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the /user/pwd reply is handled; any other URL is ignored.
        if (url.endsWith("/user/pwd")) {
            UserInfoEntity userInfoEntity = gson.fromJson(jo.toString(), UserInfoEntity.class);
            // A succeed value of "1" means the change went through; otherwise the server's error
            // description is shown.
            if (TextUtils.equals(userInfoEntity.getStatus().getSucceed(), "1")) {
                showToast(R.string.edit_password_success);
                // Stored trimmed, which matches the trimmed new password sent in the request, so
                // the next local old-password check compares like with like.
                mUserEntity.setPassword(mNewPasswordEdit.getText().toString().trim());
                mDaoInstance.updateUserEntity(mUserEntity);
                CommonAction.toMainProfile(this);
                finish();
            } else {
                ToastUtil.showMessage(userInfoEntity.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.fixlogin_save:
                // Both validations must pass, and the second is skipped if the old-password field
                // fails its check.
                if (Tools.judgeEditContent(mOldPasswordEdit,"请输入原密码") && Tools.judgeEditContentEqual(mNewPasswordEdit,"请输入新密码",mRepeatPasswordEdit,"请再次输入密码")) {
                    mOldPassword = Tools.getEditContent(mOldPasswordEdit);
                    // The local comparison stops the flow before any request is made, so a wrong
                    // old password never reaches the server.
                    if (!TextUtils.equals(mUserEntity.getPassword(), mOldPassword)) {
                        ToastUtil.showMessage("原密码输入有误，请检查是否正确");
                        return;
                    }
                    // The arguments are phone, old password, new password, repeat, type "1" and an
                    // empty last value; unlike the other fields, the repeat field is passed
                    // untrimmed.
                    mPasswordModel.editPassword(mUserEntity.getPhone(), mOldPasswordEdit.getText().toString().trim(), mNewPasswordEdit.getText().toString().trim(), mRepeatPasswordEdit.getText().toString(), "1", "");
                }
                break;
        }
    }
}
