/*
 * Shows a screen after payment with a random rank number and buttons that share a fixed
 * promotional message to WeChat, WeChat Moments, QQ or Qzone, then close the screen. onCreate sets
 * up ShareSDK, then initGlobal reads the intent extras and builds the rank and the ShareEntity,
 * and initViews wires the buttons and shows that rank. onClick maps each button to share, which
 * fills platform-specific parameters from the shared mShareInfo, sends them and finishes the
 * activity through back. When the intent asks for it, both sharing and the confirm button first
 * open the order detail screen for the passed order id.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.ShareEntity;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

public class E11_OrderPayResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the order id; toOrderDetailActivity forwards that value under
     * "extra_order_info".
     */
    public static final String EXTRA_ORDER_ID = "goods_id";
    /**
     * Intent boolean extra; when true, both the confirm button and share open the order detail
     * screen before this one closes.
     */
    public static final String EXTRA_SHARE_DIMISS = "extra_share_dismiss";
    /**
     * Platform keys passed from onClick to share; either one sends share down the Tencent branch
     * instead of the typed ShareSDK branches.
     */
    private static final String QZONE = "QZONE";
    private static final String QQ = "QQ";
    private TextView tvLevelName;
    private TextView tvLevelCity;
    private View qzoneView;
    private View qqView;
    private ImageView ivRankImageView;
    private View wechateView;
    private View chatFriendView;
    private View confirmView;
    /**
     * Site URL put into the generic, WeChat and Moments share parameters; mSite holds the app
     * label read in initGlobal.
     */
    private String mSiteUrl = "http://www.shop.example/";
    private String mSite;
    private String mOrderID;
    private boolean mConfirmToOrderDetail;
    /**
     * Rank shown on screen and spliced into the share text; it is drawn once per activity instance
     * in initGlobal.
     */
    private int mRandomNumRank;

    private ShareEntity mShareInfo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_result);
        // ShareSDK is set up here, before any share call can reach ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        // initGlobal must run before initViews, which displays mRandomNumRank.
        initGlobal();
        initViews();
    }

    private void initGlobal() {
        mOrderID = getIntent().getStringExtra(EXTRA_ORDER_ID);
        mConfirmToOrderDetail = getIntent().getBooleanExtra(EXTRA_SHARE_DIMISS, false);
        // Math.random() lies in [0, 1), so after the int cast truncates, the value ranges from
        // 20000 to 49999; for example, 0.5 gives 20000 + 15000 = 35000.
        mRandomNumRank = (int) (20000 + Math.random() * (50000 - 20000));
        // The site name is the application's label as resolved through the package manager.
        mSite = getApplicationInfo().loadLabel(getPackageManager()).toString();
        mShareInfo = new ShareEntity();
        mShareInfo.setImageUrl("http://www.shop.example/data/images/512.png");
        // The rank number sits between two localized strings, followed by a comma and two more;
        // every platform gets this text, and Weibo also gets the URL appended.
        String shareContent = getString(R.string.i_debet_china) + mRandomNumRank + getString(R.string.user) + ","
                + getString(R.string.update_success) + getString(R.string.flower_sender_1);
        mShareInfo.setText(shareContent);
        mShareInfo.setTitle(getString(R.string.chanlenge_me));
        // The title link and the page link both point at the same fixed mobile page from
        // getProductUrl.
        mShareInfo.setTitleUrl(getProductUrl());
        mShareInfo.setUrl(getProductUrl());
    }

    private String getProductUrl() {
        return "http://www.shop.example/wap/";
    }

    protected void initViews() {
        tvLevelName = (TextView) findViewById(R.id.rank_level_name);
        tvLevelCity = (TextView) findViewById(R.id.rank_level_city);
        ivRankImageView = (ImageView) findViewById(R.id.rank_image);
        wechateView = findViewById(R.id.update_share_wechat);
        chatFriendView = findViewById(R.id.update_share_wechat_friend);
        qqView = findViewById(R.id.update_share_qq);
        qzoneView = findViewById(R.id.update_share_qzone);
        qzoneView = findViewById(R.id.update_share_qzone);
        confirmView = findViewById(R.id.rank_confirm);
        wechateView.setOnClickListener(this);
        chatFriendView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Width fills the parent and height is 34% of the screen height; on a 1920-pixel screen,
        // 1920 * 0.34 = 652.8 truncates to 652.
        Tools.resizeView(ivRankImageView, LayoutParams.FILL_PARENT, (int) (Tools.getScreenHeight(this) * 0.34f));
        tvLevelName.setText(String.valueOf(mRandomNumRank));
    }

    /**
     * Sends mShareInfo to the named platform: QQ and QZONE go through the Tencent object, Wechat
     * and WechatMoments through typed ShareSDK parameters, and SinaWeibo through the generic sp.
     * Each branch is a separate if, so a name matching none of them still gets the background
     * toast, the listener and the close.
     */
    @SuppressWarnings("deprecation")
    public void share(String platformToShare) {
        // When the flag is set, the order detail screen opens first, and the share below still
        // proceeds.
        if (mConfirmToOrderDetail) {
            toOrderDetailActivity();
        }
        // 后台执行
        showToast(R.string.share_background);
        // Generic parameters; of the branches below, only the Weibo one sends sp, after extending
        // its text.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(mShareInfo.getTitle());
        sp.setTitleUrl(mShareInfo.getTitleUrl()); // 标题的超链接
        sp.setText(mShareInfo.getText());
        if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
            sp.setImageUrl(mShareInfo.getImageUrl());
        }
        sp.setSite(mSite);
        sp.setSiteUrl(mSiteUrl);

        // The platform is looked up by the same key for every branch, including the QQ and QZONE
        // keys that the Tencent branch handles itself.
        Platform platform = ShareSDK.getPlatform(platformToShare);
        if (platformToShare.equals(QQ) || platformToShare.equals(QZONE)) {
            // QQ and Qzone share one Bundle of string keys; only the image entry differs between
            // them, and their results come back as toasts through an IUiListener.
            Tencent mTencent = Tencent.a("YOUR_QQ_APP_ID", getApplicationContext());
            Bundle params = new Bundle();
            params.putString("targetUrl", mShareInfo.getTitleUrl());
            params.putString("title", mShareInfo.getTitle());
            params.putString("summary", mShareInfo.getText());
            params.putString("appName", mSite);
            params.putString("site", mSite);
            // QQ takes the image URL as a single string, which is put in even when empty.
            if (platformToShare.equals(QQ)) {
                params.putString("imageUrl", mShareInfo.getImageUrl());
                mTencent.a(this, params, new IUiListener() {

                    @Override
                    public void onComplete(Object arg0) {
                        ToastUtil.showMessage(R.string.share_success);
                    }

                    @Override
                    public void onError(UiError arg0) {
                        ToastUtil.showMessage(R.string.share_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showMessage(R.string.share_cancel);
                    }
                });
            } else {
                // Qzone takes a list of image URLs; the key is added only when the URL is
                // non-empty, so the list holds at most one entry.
                ArrayList<String> list = new ArrayList<String>();
                if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                    list.add(mShareInfo.getImageUrl());
                    params.putStringArrayList("imageUrl", list);
                }

                mTencent.b(this, params, new IUiListener() {

                    @Override
                    public void onComplete(Object arg0) {
                        ToastUtil.showMessage(R.string.share_success);
                    }

                    @Override
                    public void onError(UiError arg0) {
                        ToastUtil.showMessage(R.string.share_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showMessage(R.string.share_cancel);
                    }
                });
            }
        }
        if (platformToShare.equals(Wechat.NAME)) {
            Wechat.ShareParams wxchat = new Wechat.ShareParams();
            // setShareType is called twice, and the later SHARE_WEBPAGE value is the one in effect
            // when share is called.
            wxchat.setShareType(Platform.SHARE_TEXT);
            wxchat.setTitle(mShareInfo.getTitle());
            wxchat.setText(mShareInfo.getText());
            wxchat.setTitleUrl(mShareInfo.getTitleUrl());
            wxchat.setUrl(mShareInfo.getUrl());
            wxchat.setSite(mSite);
            wxchat.setSiteUrl(mSiteUrl);
            wxchat.setShareType(Platform.SHARE_WEBPAGE);
            platform.share(wxchat);
        }
        if (platformToShare.equals(WechatMoments.NAME)) {
            WechatMoments.ShareParams wxMonments = new WechatMoments.ShareParams();
            // Same fields as the WeChat branch, with the later SHARE_WEBPAGE type in effect, sent
            // to the Moments platform.
            wxMonments.setShareType(Platform.SHARE_TEXT);
            wxMonments.setTitle(mShareInfo.getTitle());
            wxMonments.setText(mShareInfo.getText());
            wxMonments.setTitleUrl(mShareInfo.getTitleUrl());
            wxMonments.setUrl(mShareInfo.getUrl());
            wxMonments.setSite(mSite);
            wxMonments.setSiteUrl(mSiteUrl);
            wxMonments.setShareType(Platform.SHARE_WEBPAGE);
            platform.share(wxMonments);
        }
        if (SinaWeibo.NAME.equals(platformToShare)) {
            // Weibo gets the page URL appended directly to the text; no button in onClick passes
            // SinaWeibo.NAME.
            sp.setText(mShareInfo.getText() + mShareInfo.getUrl());
            platform.share(sp);
        }
        // This listener toasts cancel, success or error for ShareSDK platforms and is attached
        // only when the lookup returned a platform.
        if (platform != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onCancel(Platform platfrom, int flag) {
                    ToastUtil.showMessage(R.string.share_cancel);
                }

                @Override
                public void onComplete(Platform platfrom, int flag, HashMap<String, Object> hashMap) {
                    ToastUtil.showMessage(R.string.share_success);
                }

                @Override
                public void onError(Platform platfrom, int flag, Throwable throwable) {
                    ToastUtil.showMessage(R.string.share_error);
                }
            });
        }
        // Every path through share ends here, so each share button press closes this screen.
        back();
    }

    /**
     * Closes the screen through finishActivity and then sets the exit animation;
     * overridePendingTransition has to follow the finish to apply to this transition.
     */
    private void back() {
        finishActivity();
        overridePendingTransition(R.anim.push_buttom_out, R.anim.abc_fade_out);
    }

    @Override
    public void onClick(View view) {
        // Each share button maps to one platform key; confirm either opens order detail, which
        // also closes this screen, or just closes it.
        switch (view.getId()) {
            case R.id.update_share_wechat_friend:
                share(WechatMoments.NAME);
                break;
            case R.id.update_share_qzone:
                share(QZONE);
                break;
            case R.id.update_share_qq:
                share(QQ);
                break;
            case R.id.update_share_wechat:
                share(Wechat.NAME);
                break;
            case R.id.rank_confirm:
                if (mConfirmToOrderDetail) {
                    toOrderDetailActivity();
                } else {
                    back();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Passes mOrderID, which is null if the extra was absent, to the order detail screen and then
     * closes this one.
     */
    private void toOrderDetailActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_order_info", mOrderID);
        toActivity(E11_OrderDetailActivity.class, bundle);
        back();
    }

}
