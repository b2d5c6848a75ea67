/*
 * Settings screen that routes taps to the profile, login-password, pay-password and bound-phone
 * screens, and also handles logout. onCreate loads the stored user once to fill the bound-phone
 * row. onResume reloads the user from the local store each time the screen comes forward, then
 * picks between the add and the modify pay-password row. Logout blanks the session identifiers,
 * flags the user as exited, saves both records, stops push delivery and closes the screen.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 设置界面
 */
public class P2_SettingActivity extends BaseActivity implements View.OnClickListener {
    private Intent mIntent;
    private TextView mSaveText;
    private View mFixLoginPasswordView;
    private View mAddPayPasswordView;
    private View mFixPayPasswordView;
    private View mFixPhoneView;
    private ImageView mBackImage;// 返回
    private TextView mTitleText;// 标题
    private boolean mTagAliasFlag = true;
    private UserEntity mUserEntity;
    private GreenDaoInstance mDaoInstance;
    private SessionEntity mSessionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2_setting);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        GreenDaoInstance instance = GreenDaoInstance.getGreenDaoInstance(this);
        mUserEntity = instance.getUserEntity();
    }

    /**
     * 初始化内容
     */
    public void initView() {
        mIntent = new Intent();
        //返回
        mBackImage = (ImageView) findViewById(R.id.top_view_back);
        mBackImage.setOnClickListener(this);
        // 标题
        mTitleText = (TextView) findViewById(R.id.top_view_text);
        mTitleText.setText("设置");
        // 修改密码
        mFixLoginPasswordView = findViewById(R.id.setting_fixlogin_password);
        // 增加交易密码
        mAddPayPasswordView = findViewById(R.id.setting_addpay_password);
        // 修改交易密码
        mFixPayPasswordView = findViewById(R.id.setting_fixpay_password);
        // 修改绑定手机
        mFixPhoneView = findViewById(R.id.setting_fixbind_phone);

        mFixLoginPasswordView.setOnClickListener(this);
        mAddPayPasswordView.setOnClickListener(this);
        mFixPayPasswordView.setOnClickListener(this);
        findViewById(R.id.setting_my_profile).setOnClickListener(this);
        // 绑定修改手机号
        mFixPhoneView.setOnClickListener(this);
        // Set here rather than in initGlobal; onResume and the logout branch both read it, so it
        // must be assigned during onCreate.
        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        mSessionEntity = mDaoInstance.getSessionEntity();
        // 退出登录
        mSaveText = (TextView) findViewById(R.id.setting_exit);
        mSaveText.setOnClickListener(this);
        // Without a stored user the bound-phone text keeps its layout value; otherwise the number
        // is passed through Tools.getSecretPhone before it is shown.
        if (mUserEntity != null) {
            String phone = mUserEntity.getPhone();
            TextView phoneView = (TextView) findViewById(R.id.setting_fix_bind_phone_text);
            phoneView.setText(Tools.getSecretPhone(phone));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a change to the stored user made while another screen was
        // on top shows up when this screen returns.
        mUserEntity = mDaoInstance.getUserEntity();
        // 交易密码修改功能
        if (TextUtils.isEmpty(mUserEntity.getHas_pay_assword()) || TextUtils.equals(mUserEntity.getHas_pay_assword(), "0")) {
            mAddPayPasswordView.setVisibility(View.VISIBLE);
            mFixPayPasswordView.setVisibility(View.GONE);
        } else {
            mAddPayPasswordView.setVisibility(View.GONE);
            mFixPayPasswordView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.top_view_back:
                // 返回
                finish();
                break;
            case R.id.setting_my_profile:
                toActivity(P1_PersonInfoActivity.class, null); // 个人资料
                break;
            case R.id.setting_fixlogin_password:
                // 修改登录密码
                toActivity(A4_FixLoginPasswordActivity.class, null);
                break;
            case R.id.setting_addpay_password:
                // 添加交易密码
                bundle = new Bundle();
                bundle.putString("type","1");
                toActivity(H8_FixPasswordActivity.class, bundle);
                break;
            case R.id.setting_fixpay_password:
                // 修改交易密码
                bundle = new Bundle();
                bundle.putString("type","2");
                toActivity(H8_FixPasswordActivity.class, bundle);
                break;
            case R.id.setting_fixbind_phone:
                // 修改绑定手机
                toActivity(P3_Bind_Phone_Check.class, null);
                break;
            case R.id.setting_exit:
                //退出登录
                mSessionEntity.setUid("");
                mSessionEntity.setSid("");
                mDaoInstance.updateSessionEntity(mSessionEntity);
                mUserEntity.setIs_exit(true);
                mDaoInstance.updateUserEntity(mUserEntity);
                //极光推送，退出登录解绑
                JPushInterface.stopPush(getApplicationContext());
                finish();
                break;
        }
    }
}
