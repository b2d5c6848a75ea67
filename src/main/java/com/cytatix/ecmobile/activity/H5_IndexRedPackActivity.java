/*
 * Pops up a red-packet message taken from the "CONTENT" extra, with a claim button and a close
 * button. The "id" extra goes into a RedPacketRequest that is built once. A claim tap reloads the
 * stored user and sends a logged-out user to login; otherwise it sends the request through
 * RedModel. A successful reply closes the popup, and a failure shows the server's error text.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.model.RedModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecombile.request.RedPacketRequest;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：红包礼券弹出显示页面
 */
public class H5_IndexRedPackActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

    /**红包id*/
    private String mId;

    /** 红包的内容*/
    private String mContent;

    /** 领取红包文本*/
    private TextView mClaimText;

    /**关闭窗口*/
    private ImageView mCloseImg;

    /**红包提示的内容文本*/
    private TextView mContentText;

    /**用户信息*/
    private UserEntity mUserEntity;

    /**用户领取红包的接口回调*/
    private RedModel mRedModel;

    /**领取用户红包的请求实体*/
    private RedPacketRequest mRequest;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_red_layout);
        initView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mIntent = new Intent();
        mRequest = new RedPacketRequest(getApplicationContext());
        // The user entity is read here and read again on each claim tap, so a login completed while
        // this popup is open is seen.
        mUserEntity = GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity();
        mCloseImg = (ImageView) findViewById(R.id.index_redpack_close);
        mContentText = (TextView) findViewById(R.id.index_redpack_content);
        mClaimText = (TextView) findViewById(R.id.index_redpack_claim);
        mClaimText.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        mContent = getIntent().getStringExtra("CONTENT");
        mRedModel = new RedModel(this);
        mRedModel.addResponseListener(this);
        mId = getIntent().getStringExtra("id");
        // The id is set once, so every claim tap sends this same request object.
        mRequest.setRed_packet_id(mId);
        mContentText.setText(mContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.index_redpack_claim:
                mUserEntity = GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity();
                // When getIs_exit is true the login screen opens instead of a claim. The popup
                // stays open, so the user can tap again after logging in.
                if (mUserEntity.getIs_exit()) {
                    CommonAction.toLogin(this);
                }
                else {
                    mRedModel.getRedPacket(mRequest);
                }
                break;
            case R.id.index_redpack_close:
                finish();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only non-empty replies for the acceptRedPacket path are handled.
        if (null !=jo && !TextUtils.isEmpty(jo.toString()) && url.endsWith("/share/acceptRedPacket")) {
            BaseEntity baseEntity = gson.fromJson(jo.toString().trim(), BaseEntity.class);
            // A succeed value of "1" closes the popup. Any other value keeps it open and toasts
            // error_desc, so the user can retry.
            if(TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")) {
                finish();
            }
            else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
    }
}
