/*
 * Shows a saved card's cover and title and offers playing, deleting and sharing it. All card data
 * arrives as intent extras written by launch and read in initGlobal, which must run before
 * initView and initVideo because they read mCardId, the cover path and the title. One click
 * listener dispatches every button: play opens a voice or video player by card type, delete asks
 * for confirmation and calls CardModel.delete, and the share buttons call share, which builds
 * parameters for ShareSDK platforms or the Tencent SDK. The delete reply returns through
 * OnMessageResponse, which posts a CardDelete event and closes the screen.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CardDelete;
import com.cytatix.ecmobile.model.CardModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tfxk.framework.utils.PhoneUtil;
import com.tfxk.framework.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class B1_CardShareActivity extends BaseActivity implements BusinessResponse {

    /**
     * Keys of the intent extras; launch writes all seven and initGlobal reads them back, so
     * changing a key affects both sides.
     */
    private static final String EXTRA_CARD_ID = "extra_card_id";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_VIDEO = "extra_video";
    private static final String EXTRA_SHARE_URL = "extra_share_url";
    private static final String EXTRA_SHARE_QRCODE = "extra_share_qrcode";
    /**
     * This default is replaced in initGlobal by the share-url extra, which is null when the extra
     * is absent.
     */
    public String mShareUrl = "http://www.shop.example";
    private String mShareQrcodeImageUrl;
    private String mCardId;
    private ImageView mCoverThumbImageView;
    private TextView mVideoTitleView;
    private String mVideoPath;
    private String mCardtype;
    private String mCoverImagePath;
    private String mCardTitle;
    private long mVedioThumbTime;
    private String mSite;
    private String mShareTitle;

    private CardModel mCardModel;

    /**
     * Platform names used inside this class to route share into the Tencent SDK branch; they are
     * matched with equals against platformName.
     */
    private static final String QQ = "QQ";
    private static final String QZONE = "QZONE";
    /** share button */
    private View mShareWeChatView;
    private View mShareWeChatFriendView;
    private View mShareQQFriendView;
    private View mShareQzoneView;
    private View mShareSinaView;
    private View mShareCopyView;
    private View mShareQrcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_share);
        initGlobal();
        initView();
        initVideo();
    }


    private void initView() {
        setTopTitle(R.string.card_detail);
        setTopBack(mClickListener);
        // The delete action is offered only for a card id that is non-empty and not "0"; other
        // cards get no right-hand button.
        if(!TextUtils.isEmpty(mCardId) && !"0".equals(mCardId)){
            setTopRightText(R.string.delete_video);
            setTopRightListener(mClickListener);
        }
        mCoverThumbImageView = (ImageView) findViewById(R.id.thumb_image);
        mVideoTitleView = (TextView) findViewById(R.id.edit_video_input);

        //视频和封面固定 4:3 宽度占满全屏
        int screenWidth = ViewUtil.getScreenWidth(this);
        // Height is three quarters of the width, so a 1080-pixel screen gives a 1080 by 810 cover.
        ViewUtil.setViewSize(mCoverThumbImageView, screenWidth, (int) (screenWidth * .75));

        findViewById(R.id.edit_video_to_play).setOnClickListener(mClickListener);
        initShareView();
    }

    private void initShareView() {
        mShareWeChatView = findViewById(R.id.share_wechat_view);
        mShareWeChatFriendView = findViewById(R.id.share_wechat_friend_view);
        mShareQQFriendView = findViewById(R.id.share_qq_friend_view);
        mShareQzoneView = findViewById(R.id.share_qzone_view);
        mShareSinaView = findViewById(R.id.share_sina_view);
        mShareCopyView = findViewById(R.id.share_copy_view);
        mShareQrcodeView = findViewById(R.id.share_qrcode_view);

        mShareWeChatView.setOnClickListener(mClickListener);
        mShareWeChatFriendView.setOnClickListener(mClickListener);
        mShareQQFriendView.setOnClickListener(mClickListener);
        mShareQzoneView.setOnClickListener(mClickListener);
        mShareSinaView.setOnClickListener(mClickListener);
        mShareCopyView.setOnClickListener(mClickListener);
        mShareQrcodeView.setOnClickListener(mClickListener);
        View[] views = {
                mShareWeChatView,
                mShareWeChatFriendView,
                mShareQQFriendView,
                mShareQzoneView,
                mShareSinaView,
                mShareCopyView,
                mShareCopyView,
                mShareQrcodeView
        };
        // Each share entry is made square at a fifth of the screen width, so 1080 / 5 = 216 pixels
        // a side.
        int itemSize = ViewUtil.getScreenWidth(this) / 5;
        for (View view : views) {
            ViewUtil.setViewSize(view, itemSize, itemSize);
        }
    }

    private void initVideo() {
        if (!TextUtils.isEmpty(mCoverImagePath)) {
            if (mCoverImagePath.contains("http://") || mCoverImagePath.contains("https://")) {
                CommonAction.loadImage(this, mCoverThumbImageView, mCoverImagePath);
            } else {
                CommonAction.loadImage(this, mCoverThumbImageView, new File(mCoverImagePath));
            }
        }
        mVideoTitleView.setText(mCardTitle);
    }


    private void initGlobal() {
        mCardModel = new CardModel(this);
        mCardModel.addResponseListener(this);

        mCardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        mCoverImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mCardTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mCardtype = getIntent().getStringExtra(EXTRA_TYPE);
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO);
        mShareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
        mShareQrcodeImageUrl = getIntent().getStringExtra(EXTRA_SHARE_QRCODE);
        // The app name is used as the site label in the QQ, QZONE and WeChat parameters.
        mSite = getString(R.string.app_name);
        mShareTitle = getString(R.string.cloud_card_share_title);
    }

    //删除卡片
    private void deleteCard(){
        // Only the confirm callback deletes, and the cancel callback is empty. The server result
        // arrives later in OnMessageResponse, not here.
        DialogUtils.showCommonDialog(this, R.string.tips, R.string.delete_card_content, R.string.confirm, R.string.cancel, new Callback() {
            @Override
            public void callback(Object... args) {
                mCardModel.delete(mCardId);
            }
        }, new Callback() {
            @Override
            public void callback(Object... args) {

            }
        });

    }

    /**
     * One listener serves the back, delete, play and every share button, dispatched by view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.top_right_button:
                    deleteCard();
                    break;
                case R.id.edit_video_to_play:
                    // Types "1" and "2" both open the voice player with the cover and media path,
                    // "3" opens the video player, and any other type does nothing.
                    switch (mCardtype){
                        case "1":
                            B1_VoicePlayActivity.launch(B1_CardShareActivity.this, mCoverImagePath, mVideoPath);
                            break;
                        case "2":
                            B1_VoicePlayActivity.launch(B1_CardShareActivity.this, mCoverImagePath, mVideoPath);
                            break;
                        case "3":
                            CommonAction.toVideoPlay(B1_CardShareActivity.this, mVideoPath);
                            break;
                    }
                    break;
                case R.id.share_wechat_view:
                    share(Wechat.NAME);
                    break;
                case R.id.share_wechat_friend_view:
                    share(WechatMoments.NAME);
                    break;
                case R.id.share_qq_friend_view:
                    share(QQ);
                    break;
                case R.id.share_qzone_view:
                    share(QZONE);
                    break;
                case R.id.share_sina_view:
                    share(SinaWeibo.NAME);
                    break;
                case R.id.share_copy_view:
                    //复制到剪切版
                    PhoneUtil.copyToClipboard(B1_CardShareActivity.this, "#" + mCardTitle + "#" + mShareUrl);
                    showToast(R.string.clipboard_success);
                    break;
                case R.id.share_qrcode_view:
                    // The image displayer takes a list and a start index, so the QR code image URL
                    // is wrapped in a one-item list shown from index 0.
                    ArrayList list = new ArrayList();
                    list.add(mShareQrcodeImageUrl);
                    CommonAction.toImageDisplayer(B1_CardShareActivity.this, list, 0);
                    break;
            }
        }
    };

    /**
     * @param platformName QQ,QZONE,Wechat,WechatMoments,SinaWeibo
     */
    public void share(String platformName) {
        // The share values are read from fields once here. The generic, QZONE and WeChat branches
        // attach no image when the cover path is empty.
        final String shareUrl = mShareUrl;
        final String title = mShareTitle;
        final String iconUrl = mCoverImagePath;
        final String text = mCardTitle;
        showToast(R.string.share_background);
        // These generic parameters are sent only for SinaWeibo; the other platforms build their
        // own parameter objects below.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(shareUrl);
        sp.setText(text);
        if (!TextUtils.isEmpty(iconUrl)) {
            sp.setImageUrl(iconUrl);
        }
        sp.setSite(shareUrl);
        sp.setSiteUrl(shareUrl);

        Platform platform = ShareSDK.getPlatform(platformName);

        // QQ and QZONE share one bundle of target URL, title, summary, app name and site. They
        // differ only in how the image is passed and which Tencent method sends it.
        if (platformName.equals(QQ) || platformName.equals(QZONE)) {
            final Tencent tencent = Tencent.a("YOUR_QQ_APP_ID", getApplicationContext());
            final Bundle params = new Bundle();
            params.putString("targetUrl", shareUrl);
            params.putString("title", title);
            params.putString("summary", text);
            params.putString("appName", mSite);
            params.putString("site", "http://www.shop.example");

            if (platformName.equals(QQ)) {
                // QQ takes the cover as a single imageUrl string, which is put even when it is
                // empty.
                params.putString("imageUrl", iconUrl);
                tencent.a(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtil.showMessage(R.string.share_success);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtil.showMessage(R.string.share_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showMessage(R.string.share_cancel);
                    }
                });
            } else {
                // QZONE takes imageUrl as a string list, and the key is left out entirely when
                // there is no cover.
                ArrayList imageUrls = new ArrayList();
                if (!TextUtils.isEmpty(iconUrl)) {
                    imageUrls.add(iconUrl);
                    params.putStringArrayList("imageUrl", imageUrls);
                }
                tencent.b(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {
                        ToastUtil.showMessage(R.string.share_success);
                    }

                    @Override
                    public void onError(UiError uiError) {
                        ToastUtil.showMessage(R.string.share_error);
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showMessage(R.string.share_cancel);
                    }
                });
            }

        }


        // WeChat chat and Moments use the same image rule as the cover view: a remote URL goes to
        // setImageUrl, a local path goes to setImagePath, and no cover sends no image.
        if (platformName.equals(Wechat.NAME)) {
            Wechat.ShareParams wechat = new Wechat.ShareParams();
            wechat.setShareType(1);
            wechat.setTitle(title);
            wechat.setText(text);
            wechat.setTitleUrl(shareUrl);
            wechat.setUrl(shareUrl);
            wechat.setSite(mSite);
            wechat.setSiteUrl(shareUrl);
            if (!TextUtils.isEmpty(mCoverImagePath) && (mCoverImagePath.contains("http://") || mCoverImagePath.contains("https://"))) {
                wechat.setImageUrl(mCoverImagePath);
            } else if (!TextUtils.isEmpty(mCoverImagePath)) {
                wechat.setImagePath(mCoverImagePath);
            }
            wechat.setShareType(4);
            platform.share(wechat);
        }

        if (platformName.equals(WechatMoments.NAME)) {
            WechatMoments.ShareParams wechatMoments = new WechatMoments.ShareParams();
            wechatMoments.setShareType(1);
            wechatMoments.setTitle(title);
            wechatMoments.setText(text);
            wechatMoments.setTitleUrl(shareUrl);
            wechatMoments.setUrl(shareUrl);
            wechatMoments.setSite(mSite);
            if (!TextUtils.isEmpty(mCoverImagePath) && (mCoverImagePath.contains("http://") || mCoverImagePath.contains("https://"))) {
                wechatMoments.setImageUrl(mCoverImagePath);
            } else if (!TextUtils.isEmpty(mCoverImagePath)) {
                wechatMoments.setImagePath(mCoverImagePath);
            }
            wechatMoments.setSiteUrl(shareUrl);
            wechatMoments.setShareType(4);
            platform.share(wechatMoments);
        }
        if (SinaWeibo.NAME.equals(platformName)) {
            sp.setText("#" + title + "#" + shareUrl);
            platform.share(sp);
        }

        // Toasts success, error or cancel for whichever platform object the lookup returned, and a
        // null lookup skips it. The Tencent branches also report through their own IUiListener.
        if (platform != null) {
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ToastUtil.showMessage(R.string.share_success);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showMessage(R.string.share_error);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showMessage(R.string.share_cancel);
                }
            });
        }
    }

    /**
     * Packs all card values as extras and opens this screen through the caller's toActivity;
     * imageType becomes the card type that chooses the player.
     */
    public static void launch(BaseActivity activity, String cardId, String coverImagePath, String videoPath, String cardTitle, String imageType, String shareUrl, String qrCodeUrl) {
        Bundle b = new Bundle();
        b.putString(EXTRA_CARD_ID, cardId);
        b.putString(EXTRA_IMAGE_PATH, coverImagePath);
        b.putString(EXTRA_VIDEO, videoPath);
        b.putString(EXTRA_TITLE, cardTitle);
        b.putString(EXTRA_TYPE, imageType);
        b.putString(EXTRA_SHARE_URL, shareUrl);
        b.putString(EXTRA_SHARE_QRCODE, qrCodeUrl);
        activity.toActivity(B1_CardShareActivity.class, b);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the card-delete reply is handled, and replies for other URLs are ignored.
        if(url.endsWith("spc/carddel")){
            // An empty reply does nothing. On success the screen shows a toast, posts CardDelete
            // on the default EventBus for any subscriber, and finishes; on failure it shows the
            // server's error_desc and stays open.
            if(!TextUtils.isEmpty(jo.toString())){
                BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
                if(entity.getStatus().isSuccess()){
                    ToastUtil.showMessage(R.string.delete_card_sucess);
                    EventBus.getDefault().post(new CardDelete());
                    finish();
                }else{
                    ToastUtil.showMessage(entity.getStatus().getError_desc());
                }
            }
        }
    }
}
