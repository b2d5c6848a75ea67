/*
 * Shows a panel of share targets for a ShareEntity passed in the launching intent, and sends that
 * content to WeChat, WeChat Moments, QQ, QZone or Sina Weibo, or copies its link to the clipboard.
 * onCreate reads the intent extras before wiring the views, because initView needs the title read
 * there. Each tap in onClick passes a platform key to share, which builds that target's
 * parameters, hands them to the QQ SDK or to ShareSDK, then closes the activity through back.
 * Outcomes come back through listeners that only show a toast, and every share or copy path reads
 * the ShareEntity extra, so it must be present.
 */
package com.cytatix.ecmobile.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.braneza.BeeFramework.activity.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;

public class S1_ShareInfoActivity extends BaseActivity implements View.OnClickListener {
    private View mWeChatView, mWeChatFriendView, mQQFriendView, mQzoneView, mSinaView, mCopyView;
    /**
     * Intent extra keys: EXTRA_SHARE_INFO must hold a ShareEntity, and EXTRA_SHARE_ACTIVITY_TITLE
     * holds an optional String shown above the targets.
     */
    public static final String EXTRA_SHARE_INFO = "extra_info", EXTRA_SHARE_ACTIVITY_TITLE = "extra_activity_title";
    /**
     * Local keys for the two QQ targets, matched with equals in share and routed to the QQ SDK
     * branch there.
     */
    private static final String QQ = "QQ", QZONE = "QZONE";

    /**
     * mSite is the app name from resources; mSiteUrl is a fixed link set as the site URL on the
     * ShareSDK parameter objects.
     */
    private String mShareTitle, mSite, mSiteUrl = "http://www.shop.example/";
    private ShareEntity mShareInfo;
    private ClipboardManager myClipboard;
    private TextView mShareActivityTitleView;// 分享的活动title

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s1_sharelayout);
        // Must run before initView, which reads mShareTitle to decide whether the title row is
        // shown.
        initGlobal();
        initView();
    }

    private void initGlobal() {
        mShareTitle = (String) getIntent().getSerializableExtra(EXTRA_SHARE_ACTIVITY_TITLE);
        mShareInfo = (ShareEntity) getIntent().getSerializableExtra(EXTRA_SHARE_INFO);
        mSite = getString(R.string.app_name);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    }

    public void initView() {
        // ShareSDK is initialised here, before any tap can reach share and ask it for a platform.
        ShareSDK.initSDK(this);
        mWeChatView = this.findViewById(R.id.share_wechat_view);
        mShareActivityTitleView = (TextView) this.findViewById(R.id.share_activity_title);
        mWeChatFriendView = this.findViewById(R.id.share_wechat_friend_view);
        mQQFriendView = this.findViewById(R.id.share_qq_friend_view);
        mQzoneView = this.findViewById(R.id.share_qzone_view);
        mSinaView = this.findViewById(R.id.share_sina_view);
        mCopyView = this.findViewById(R.id.share_copy_view);

        mWeChatView.setOnClickListener(this);
        mWeChatFriendView.setOnClickListener(this);
        mQQFriendView.setOnClickListener(this);
        mQzoneView.setOnClickListener(this);
        mSinaView.setOnClickListener(this);
        mCopyView.setOnClickListener(this);
        this.findViewById(R.id.cancel).setOnClickListener(this);

        // A null or empty title hides the row with GONE, so it takes no space in the layout.
        if (TextUtils.isEmpty(mShareTitle)) {
            mShareActivityTitleView.setVisibility(View.GONE);
        } else {
            mShareActivityTitleView.setVisibility(View.VISIBLE);
            mShareActivityTitleView.setText(mShareTitle);
        }
    }

    /**
     * Builds the content for one target, sends it, then closes the activity. platForm is one of
     * the keys passed from onClick, and only the branch matching it sends anything. The generic sp
     * is sent only for Sina Weibo; the WeChat branches build their own parameter objects and the
     * QQ branches a Bundle.
     */
    public void share(String platForm) {
        // The toast appears before sending, because results arrive later through the listeners.
        showToast(R.string.share_background);
        Platform.ShareParams sp = new Platform.ShareParams();

        sp.setTitle(mShareInfo.getTitle());
        sp.setTitleUrl(mShareInfo.getTitleUrl()); // 标题的超连接
        sp.setText(mShareInfo.getText());

        String imgUrl = mShareInfo.getImageUrl();
        // The image is left unset when the entity has no image URL.
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        sp.setSite(mSite);
        sp.setSiteUrl(mSiteUrl);
        // Looked up for every key. For QQ and QZONE the returned platform sends nothing, but it
        // still gets the listener below if it is non-null.
        Platform platform = ShareSDK.getPlatform(platForm);
        // QQ&QZONE分享
        if (platForm.equals(QQ) || platForm.equals(QZONE)) {
            Tencent mTencent = Tencent.a("YOUR_QQ_APP_ID", getApplicationContext());
            Bundle bundle = new Bundle();
            bundle.putString("targetUrl", mShareInfo.getTitleUrl());
            bundle.putString("title", mShareInfo.getTitle());
            bundle.putString("summary", mShareInfo.getText());
            bundle.putString("appName", mSite);
            bundle.putString("site", mSite);
            // QQ friends take a single imageUrl string, passed as-is without the emptiness check
            // used for QZone.
            if (platForm.equals(QQ)) {
                bundle.putString("imageUrl",
                                 mShareInfo.getImageUrl());
                mTencent.a(this, bundle,
                           new IUiListener() {
                               @Override
                               public void onComplete(Object arg0) {
                                   // Each QQ outcome only shows a toast. No state in this activity
                                   // is changed.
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
                // QQ空间时
                ArrayList<String> images = new ArrayList<String>();
                if (!TextUtils.isEmpty(mShareInfo.getImageUrl())) {
                    images.add(mShareInfo.getImageUrl());
                    bundle.putStringArrayList("imageUrl",
                                              images);
                }

                mTencent.b(this, bundle,
                           new IUiListener() {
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

        // 微信好友
        if (platForm.equals(Wechat.NAME)) {
            Wechat.ShareParams wechatsp = new Wechat.ShareParams();
            // The later setShareType call replaces this value before the parameters are shared.
            wechatsp.setShareType(1);
            wechatsp.setTitle(mShareInfo.getTitle());
            wechatsp.setText(mShareInfo.getText());
            wechatsp.setTitleUrl(mShareInfo.getTitleUrl());
            wechatsp.setUrl(mShareInfo.getUrl()); // 分享超连接
            wechatsp.setSite(mSite);
            if (!TextUtils.isEmpty(imgUrl) && (imgUrl.contains("http://") || imgUrl.contains("https://"))) {
                wechatsp.setImageUrl(imgUrl);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                wechatsp.setImagePath(imgUrl);
            }
            wechatsp.setSiteUrl(mSiteUrl);
            wechatsp.setShareType(4);

            platform.share(wechatsp);
        }
        // 微信朋友圈
        if (platForm.equals(WechatMoments.NAME)) {
            WechatMoments.ShareParams wechatsp = new WechatMoments.ShareParams();
            wechatsp.setShareType(1);
            wechatsp.setTitle(mShareInfo.getTitle());
            wechatsp.setText(mShareInfo.getText());
            wechatsp.setTitleUrl(mShareInfo.getTitleUrl());
            wechatsp.setUrl(mShareInfo.getUrl()); // 分享超连接
            wechatsp.setSite(mSite);
            if (!TextUtils.isEmpty(imgUrl) && (imgUrl.contains("http://") || imgUrl.contains("https://"))) {
                wechatsp.setImageUrl(imgUrl);
            } else if (!TextUtils.isEmpty(imgUrl)) {
                wechatsp.setImagePath(imgUrl);
            }
            wechatsp.setSiteUrl(mSiteUrl);
            wechatsp.setShareType(4);

            platform.share(wechatsp);
        }

        // 新浪微博时
        if (SinaWeibo.NAME.equals(platForm)) {
            // Weibo gets the text with the entity URL appended directly, with no separator, so
            // text "Sale" and URL "u" give "Saleu".
            sp.setText(mShareInfo.getText() + mShareInfo.getUrl());
            platform.share(sp);
        }

        // 微博&微信的监听
        if (platform != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int action,
                                    Throwable t) {
                    ToastUtil.showMessage(R.string.share_error);
                }

                @Override
                public void onComplete(Platform platform, int action,
                                       HashMap<String, Object> res) {
                    ToastUtil.showMessage(R.string.share_success);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    ToastUtil.showMessage(R.string.share_cancel);
                }
            });
        }
        // Closes right after dispatching, without waiting for the share outcome.
        back();
    }


    /**
     * Finishes through the base class and replaces the exit transition with the push_buttom_out
     * and fade-out animations.
     */
    private void back() {
        finishActivity();
        overridePendingTransition(R.anim.push_buttom_out, R.anim.abc_fade_out);
    }

    @Override
    protected void activityBack(boolean bIsNavigation) {
        back();
    }

    @Override
    public void onClick(View v) {
        // share_wechat_friend_view maps to Moments and share_wechat_view to WeChat friends. The
        // copy and cancel cases act locally without calling share.
        switch (v.getId()) {
            case R.id.share_wechat_friend_view:
                share(WechatMoments.NAME);
                break;
            case R.id.share_wechat_view:
                share(Wechat.NAME);
                break;
            case R.id.share_qzone_view:
                share(QZONE);
                break;
            case R.id.share_qq_friend_view:
                share(QQ);
                break;
            case R.id.share_sina_view:
                share(SinaWeibo.NAME);
                break;
            case R.id.share_copy_view:
                // Copies the title URL, not getUrl, as plain text labelled "text". The activity
                // stays open after copying.
                ClipData clip = ClipData.newPlainText("text", mShareInfo.getTitleUrl());
                myClipboard.setPrimaryClip(clip);
                showToast(R.string.clipboard_success);
                break;
            case R.id.cancel:
                back();
                break;
            default:
                break;
        }
    }
}
