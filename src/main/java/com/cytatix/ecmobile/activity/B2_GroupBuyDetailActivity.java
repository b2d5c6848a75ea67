/*
 * Shows the detail page for a single group buy and lets the user join it, invite friends or open
 * the related order. It runs in one of two modes, chosen by the launch extras. In the joining mode
 * the page is loaded from a goods id and a group id. In the after-purchase mode it is loaded from
 * an order id and also shows the list of group members. onCreate must read the extras before
 * building the views, because the views' visibility depends on the mode. Server replies come back
 * through OnMessageResponse, which stores the parsed entity; updateView and showShare then read
 * that entity.
 */
package com.cytatix.ecmobile.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activitys.New_C1_CheckOutActivity;
import com.cytatix.ecmobile.entity.B2_GroupBuyDetailEntity;
import com.cytatix.ecmobile.entity.B2_GroupBuyItemEntity;
import com.cytatix.ecmobile.entity.CartAddResult;
import com.cytatix.ecmobile.entity.GroupBuyDetailItemEntity;
import com.cytatix.ecmobile.entity.ShareEntity;
import com.cytatix.ecmobile.entity.ShareInfo;
import com.cytatix.ecmobile.model.GoodDetailModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.TimerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonAdapter;
import com.tfxk.framework.adapter.holder.ViewHolder;
import com.tfxk.framework.ui.banner.ConvenientBanner;
import com.tfxk.framework.ui.banner.holder.CBViewHolderCreator;
import com.tfxk.framework.ui.banner.holder.Holder;
import com.tfxk.framework.ui.banner.listener.OnItemClickListener;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B2_GroupBuyDetailActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Owns the network calls for this screen; this activity registers as its response listener in
     * initGlobal.
     */
    private GoodDetailModel mGoodsModel;

    private String mGoodsId;
    private String mGroupId;
    private View mProductView;
    private TextView mGoodsNameView;
    private TextView mSelleNumView;
    private TextView mShopPriceView;
    private XListView xListView;
    private ConvenientBanner mProductImgsViewPager;
    private CBViewHolderCreator<Holder> mCBHolder;
    private CommonAdapter mRecordListAdapter;
    private ScrollListView mRecordListView;
    private ArrayList mBanners;
    /**
     * The most recent detail reply, stored even when its status is a failure. showShare relies on
     * it and treats null as "nothing to share".
     */
    private B2_GroupBuyDetailEntity groupBuyEntity;

    private TextView mGroupByStatusView;
    private TimerView mTimerView;
    private String mOrderid;
    private TextView mProtocolView;
    private String mProtocolUrl;
    private TextView marketPrice;
    /**
     * True only when launched through the order-id overload with true. The first overload never
     * sets this extra, so the boolean default of false applies there.
     */
    private boolean mIsAfterBuyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b2_group_by_detail);
        initGlobal();
        initView();
        // Must run after initGlobal, which creates mGoodsModel and sets the mode flag.
        loadData();
    }

    private void loadData() {
        // The after-purchase request needs only mOrderid, and the other request needs only the
        // goods and group ids. Each launch overload supplies just one of these sets.
        if (mIsAfterBuyed) {
            mGoodsModel.getAfterGroupBuyDetail(mOrderid);
        } else {
            mGoodsModel.getGroupBuyDetail(mGoodsId, mGroupId);
        }
    }

    private void initGlobal() {
        this.mGroupId = getIntent().getStringExtra("id");
        this.mGoodsId = getIntent().getStringExtra("good_ids");
        this.mOrderid = getIntent().getStringExtra("order_id");
        this.mIsAfterBuyed = getIntent().getBooleanExtra("is_after_buyed", false);
        mGoodsModel = new GoodDetailModel(this);
        mGoodsModel.addResponseListener(this);

    }

    /**
     * Opens the page in joining mode; the order id stays null, so the order-detail button would
     * receive null.
     */
    public static void luanch(BaseActivity activity, String goodsId, String groupId) {
        Bundle b = new Bundle();
        b.putString("id", groupId);
        b.putString("good_ids", goodsId);
        activity.toActivity(B2_GroupBuyDetailActivity.class, b);
    }

    /**
     * Opens the page by order id; the goods and group ids stay null, so joining the group buy here
     * would send nulls.
     */
    public static void luanch(BaseActivity activity, String orderId, boolean isAfterBuyed) {
        Bundle b = new Bundle();
        b.putString("order_id", orderId);
        b.putBoolean("is_after_buyed", isAfterBuyed);
        activity.toActivity(B2_GroupBuyDetailActivity.class, b);
    }

    private void initView() {
        setTopBack(mClickListener);
        findViewById(R.id.top_view_more).setOnClickListener(mClickListener);
        xListView = (XListView) this.findViewById(R.id.goods_detail_list);
        LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
        // The product section is a header of the list view, and the list adapter is null, so the
        // header is the only scrolling content.
        mProductView = layoutInflater.inflate(R.layout.b2_group_by_content, null);
        xListView.addHeaderView(mProductView);
        xListView.setXListViewListener(this, 1);
        // Loading more is disabled and pulling to refresh is enabled, so onRefresh is the only
        // list callback that does anything; it reloads the whole page.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(null);
        xListView.setXListViewListener(this, 0);
        Button takeInButton = (Button) findViewById(R.id.group_buy_take_in);
        takeInButton.setOnClickListener(mClickListener);
        findViewById(R.id.group_buy_op_to_order_detail).setOnClickListener(mClickListener);
        findViewById(R.id.group_buy_op_to_invite).setOnClickListener(mClickListener);
        // The member records and the normal bottom bar appear only after purchase, while the join
        // button is shown only before it. Exactly one bottom action set is therefore visible at a
        // time.
        findViewById(R.id.group_buy_record_layout).setVisibility(mIsAfterBuyed ? View.VISIBLE : View.GONE);
        findViewById(R.id.group_buy_bottom_normal).setVisibility(mIsAfterBuyed ? View.VISIBLE : View.GONE);
        takeInButton.setVisibility(mIsAfterBuyed ? View.GONE : View.VISIBLE);
        initProductView();
        initRecordView();
    }

    private void initRecordView() {
        mRecordListView = (ScrollListView) this.findViewById(R.id.group_by_record_list);
        // Each record row shows the member's image, name and date. A master badge is shown only
        // when isGroupbyMaster is true.
        mRecordListAdapter = new CommonAdapter<B2_GroupBuyItemEntity>(this, R.layout.list_item_group_by_record, R.drawable.default_image, new CommonAdapter.ICommonAdapter<B2_GroupBuyItemEntity>() {
            @Override
            public void getView(ViewHolder vh, B2_GroupBuyItemEntity model) {
                CommonAction.loadImage((ImageView) vh.getView(R.id.list_item_group_by_image), model.getGroupby_image());
                vh.setText(R.id.list_item_group_by_name, model.getGroupby_name());
                vh.setText(R.id.list_item_group_by_content, model.getGroupby_date());
                vh.getView(R.id.list_item_group_by_master).setVisibility(model.isGroupbyMaster() ? View.VISIBLE : View.GONE);
            }
        });
        mRecordListView.setAdapter(mRecordListAdapter);

    }

    private void initProductView() {
        mProductImgsViewPager = (ConvenientBanner) this.findViewById(R.id.b2_productdetail_head_viewpager);
        // initBanner sizes mProductImgsViewPager, so that field must already be assigned on the
        // line above.
        initBanner();
        this.mGoodsNameView = (TextView) this.findViewById(R.id.b2_productdetail_head_goods_name);
        this.mSelleNumView = (TextView) this.findViewById(R.id.b2_productdetail_head_buyNum);
        this.mShopPriceView = (TextView) this.findViewById(R.id.b2_productdetail_head_shop_price);
        this.mGroupByStatusView = (TextView) this.findViewById(R.id.group_by_group_status);
        this.mTimerView = (TimerView) this.findViewById(R.id.group_by_detail_timer);
        this.mProtocolView = (TextView) this.findViewById(R.id.group_by_detail_protocol);
        marketPrice = (TextView) this.findViewById(R.id.b2_productdetail_head_market_price);
        Tools.strikeThruFlag(marketPrice);

    }

    private void updateView(B2_GroupBuyDetailEntity.Data dataEntity) {
        // A null data object leaves the page as it was built in initView, with no text, banner
        // pages or timer.
        if (dataEntity != null) {
            GroupBuyDetailItemEntity goodsInfo = dataEntity.getGoods_info();
            B2_GroupBuyItemEntity groupBuyItemEntity = dataEntity.getGroupbuy_info();
            // This replaces the banner list field. The banner click listener reads the field when
            // a click happens, so the image viewer always gets the latest image list.
            this.mBanners = (ArrayList) goodsInfo.getGoods_images();
            this.mProductImgsViewPager.setPages(this.mCBHolder, this.mBanners);
            mProtocolUrl = dataEntity.getGroupbuy_url();
            this.mGoodsNameView.setText(goodsInfo.getGoods_desc());
            this.mShopPriceView.setText(Tools.priceView(getString(R.string.chinese_money_label), groupBuyItemEntity.getGroupby_price()));
            this.marketPrice.setText(Tools.priceView(getString(R.string.chinese_money_label), goodsInfo.getGoods_marketprice()));
            this.mSelleNumView.setText("销量：" + goodsInfo.getGoods_salenum());
            this.mGroupByStatusView.setText("已开团,离开团只差" + groupBuyItemEntity.getGroupby_person_num() + "人");
            // The remaining time string is turned into a long by Tools.parseLong and passed on to
            // the timer, which starts counting down.
            mTimerView.timerGo(this, Tools.parseLong(groupBuyItemEntity.getGroupby_time_remain()));
            String protocol = mIsAfterBuyed ? getString(R.string.groupby_protocol_1) : getString(R.string.groupby_protocol);
            this.mProtocolView.setText(protocol);
            // Highlight the clickable tail of the protocol text in the theme colour
            Tools.handleColorSpan(mProtocolView, new SpannableString(protocol), mIsAfterBuyed ? 10 : 15, protocol.length(), getResources().getColor(R.color.theme_color));
            this.mProtocolView.setOnClickListener(mClickListener);
            // Fits the timer into one third of the screen; on a 1080-pixel-wide screen that is
            // 360.
            mTimerView.autoFit(ViewUtil.getScreenWidth(this) / 3);
            if (mIsAfterBuyed) {
                // Records are filled only in the after-purchase mode, matching the record layout
                // that initView hides in the other mode.
                mRecordListAdapter.setList(dataEntity.getGroupbuy_list());
            }
        }
    }

    private void initBanner() {
        int width = Tools.getScreenWidth(this);
        // Makes the banner a square as wide as the screen.
        ViewUtil.setSize(mProductImgsViewPager, width, width);
        mBanners = new ArrayList<String>();
        this.mCBHolder = new CBViewHolderCreator<Holder>() {
            @Override
            public Holder createHolder() {
                return new Holder<String>() {
                    public ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        // Each holder loads its URL as a bitmap into its own ImageView, with
                        // default_image used as the placeholder and on error.
                        Glide.with(B2_GroupBuyDetailActivity.this).load(data).asBitmap().placeholder(R.drawable.default_image).error(R.drawable.default_image).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                            }
                        });
                    }
                };
            }
        };
        // Pages loop and turn every 4000 ms (4 seconds), with a centred indicator. Tapping a page
        // opens the full image viewer at that position.
        mProductImgsViewPager.setCanLoop(true).startTurning(4000L).setPageIndicator(new int[]{R.drawable.point_half_black, R.drawable.point_red}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        CommonAction.toImageDisplayer(B2_GroupBuyDetailActivity.this, mBanners, position);
                    }
                }).setManualPageable(true);
    }

    /**
     * A field initializer runs before onCreate, so this listener exists by the time initView
     * attaches it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.top_view_more:
                // The top "more" button and the invite button both open the same share screen.
                case R.id.group_buy_op_to_invite:
                    showShare();
                    break;
                case R.id.group_buy_take_in:
                    takeInGroupBuy();
                    break;
                case R.id.group_buy_op_to_order_detail:
                    // If the stored user entity's exit flag is set, the user is sent to log in
                    // instead of to the order detail.
                    if (GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getUserEntity().getIs_exit()) {
                        CommonAction.toLogin(B2_GroupBuyDetailActivity.this);
                    } else {
                        CommonAction.toOrderDetail(B2_GroupBuyDetailActivity.this, mOrderid);
                    }
                    break;
                case R.id.group_by_detail_protocol:
                    CommonAction.toBrowser(B2_GroupBuyDetailActivity.this, mProtocolUrl);
                    break;
            }
        }
    };

    private void takeInGroupBuy() {
        // Uses the goods and group ids, so it only has meaningful input in the joining mode, where
        // the join button is visible.
        mGoodsModel.takeInGoupBuy(mGoodsId,mGroupId);
    }

    @Override
    public void onRefresh(int id) {
        loadData();
    }

    @Override
    public void onLoadMore(int id) {

    }


    private void showShare() {
        // Sharing needs a stored reply with data and share info. Otherwise a "not supported" toast
        // is shown and nothing opens.
        if (groupBuyEntity == null || groupBuyEntity.getData() == null) {
            showToast(R.string.not_support_share);
            return;
        }
        ShareInfo shareInfo = groupBuyEntity.getData().getShareInfo();
        if (shareInfo == null) {
            showToast(R.string.not_support_share);
            return;
        }
        String imageUrl = shareInfo.getShare_image();
        ShareEntity shareEntity = new ShareEntity();
        shareEntity.setTitle(shareInfo.getShare_title());
        shareEntity.setTitleUrl(shareInfo.getShare_url());
        shareEntity.setText(shareInfo.getShare_content());
        shareEntity.setUrl(shareInfo.getShare_url());
        shareEntity.setImageUrl(imageUrl);
        Bundle b = new Bundle();
        b.putSerializable("extra_info", shareEntity);
        // The share screen title includes how many more people the group still needs, taken from
        // the same reply.
        b.putSerializable("extra_activity_title", "还差" + groupBuyEntity.getData().getGroupbuy_info().getGroupby_person_num() + "人，赶快邀请好友来参团吧！");
        toActivity(S1_ShareInfoActivity.class, b, R.anim.abc_fade_in, R.anim.push_buttom_out);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("spc/groupbuy_goods_info")) {
            // The refresh indicator is stopped before the empty-body check, so it stops even when
            // no data is used.
            xListView.stopRefresh();
            if (TextUtils.isEmpty(jo.toString())) {
                return;
            }
            groupBuyEntity = gson.fromJson(jo.toString(), B2_GroupBuyDetailEntity.class);
            // A reply that parses but reports failure shows the empty view and leaves the previous
            // content beneath it.
            if (groupBuyEntity != null && groupBuyEntity.getStatus().isSuccess()) {
                showEmptyView(false);
                updateView(groupBuyEntity.getData());
            } else {
                showEmptyView(true);
            }
        } else if (url.endsWith("spc/groupbuy_payment_back")) {
            xListView.stopRefresh();
            if (TextUtils.isEmpty(jo.toString())) {
                return;
            }
            groupBuyEntity = gson.fromJson(jo.toString(), B2_GroupBuyDetailEntity.class);
            if (groupBuyEntity != null && groupBuyEntity.getStatus().isSuccess()) {
                showEmptyView(false);
                updateView(groupBuyEntity.getData());
            } else {
                showEmptyView(true);
            }
        } else if (url.endsWith("cart/add_to_cart")) {
            if (TextUtils.isEmpty(jo.toString())) {
                return;
            }
            CartAddResult result = gson.fromJson(jo.toString(), CartAddResult.class);
            // A successful cart add opens checkout with no extras; a failure shows the server's
            // error description.
            if (result.getStatus().isSuccess()) {
                toActivity(New_C1_CheckOutActivity.class, null);
            } else {
                ToastUtil.showMessage(result.getStatus().getError_desc());
            }
        }
    }
}
