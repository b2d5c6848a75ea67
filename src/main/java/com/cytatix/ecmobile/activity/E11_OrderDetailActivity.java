/*
 * Shows the detail of one order. The order id arrives in the launching intent, the order model
 * fetches the detail, and the response callback parses it and redraws a header view that is the
 * only content of a pull-to-refresh list with a null adapter. updateView fills the status,
 * group-buy, address, buyer, payment, invoice and fee sections. It then gives the action buttons
 * and a Handler to OrderHandler, and that Handler's messages route button taps back through
 * OrderHandler.handleOrderStatus. Payment results arrive as event-bus posts, and successful
 * payments, order operations and complaint or refund cancellations all reload the detail through
 * the same request.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E11_OrderDetailGoodsAdapter;
import com.cytatix.ecmobile.adapter.E11_OrderLogListAdapter;
import com.cytatix.ecmobile.adapter.E9_CommentImageGridAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E11_OrderDetailEntity;
import com.cytatix.ecmobile.entity.GroupBuyInfo;
import com.cytatix.ecmobile.entity.ShareEntity;
import com.cytatix.ecmobile.entity.ShareInfo;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.OrderHandler;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.round.RoundTextView;
import com.cytatix.ecombile.request.OrderOperationRequest;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollGridView;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;
import com.tfxk.framework.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Function :订单详情页
 */
public class E11_OrderDetailActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    /**
     * Intent key under which the caller puts the order id as a Serializable; initGlobal casts it
     * straight back to String.
     */
    public static final String EXTRA_ORDER_INFO = "extra_order_info";
    /**
     * Message what-codes that handler switches on for the left, right and middle action buttons;
     * handler is passed to OrderHandler.setOrderStatus together with those three buttons.
     */
    private static final int LEFT_CANCEL_BUTTON = 1;
    private static final int RIGHT_CONFIRM_BUTTON = 2;
    private static final int MIDDLE_BUTTON = 4;
    /**
     * Whether the other-info section is open; it starts true and flips on each tap of the arrow,
     * which also swaps the arrow icon.
     */
    private boolean mOtherInfoExpand = true;
    private XListView xlistView;
    private OrderModel_New orderModel;
    /**
     * Order id read once in initGlobal; every detail request in this activity uses it.
     */
    private String mOrderId;
    /**
     * Latest parsed order detail, null until the first response with data; updateView, the fee and
     * invoice helpers and the button handler all read it.
     */
    private E11_OrderDetailEntity.OrderDetailEntity mOrderInfo;
    private LinearLayout headView;
    private E11_OrderDetailGoodsAdapter mGoodsAdapter;
    private ScrollListView mGoodsList;
    private ScrollListView mOrderLogListView;
    private E11_OrderLogListAdapter mOrderLogListAdapter;
    /**
     * Set only after a response with non-null data, so onResume does not issue its own request
     * before the first detail has arrived.
     */
    private boolean loaded;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // initView ends by starting the list refresh, and the detail request that follows needs
        // mOrderId, so the id is read first; the bus is also registered before any payment result
        // can be posted.
        initGlobal();
        initView();
    }

    private void initGlobal() {
        mOrderId = (String) getIntent().getSerializableExtra(EXTRA_ORDER_INFO);
        // Registration lets onEvent receive posted PayResult objects; it is undone in onDestroy so
        // the bus stops delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public final int REQUEST_ALIPAY = 1;

    /**
     * Called by the event bus for each posted PayResult. Type "1" reloads the detail and opens the
     * pay-result screen for this order, "0" and "-1" only show a toast, and any other type is
     * ignored.
     */
    public void onEvent(PayResult mPayResult) {
        switch (mPayResult.getType()) {
            case "1":// 支付成功：
                // The reload is requested before leaving, so the paid state is already shown when
                // the user comes back.
                orderModel.getOrderDetail(mOrderId);
                CommonAction.toOrderPayResultActivity(E11_OrderDetailActivity.this, mOrderId, false);

                break;
            case "0":// 支付失败：
                ToastUtil.showMessage(R.string.pay_failed);
                break;
            case "-1":// 取消支付：
                ToastUtil.showMessage(getString(R.string.pay_cancel));
                break;
            default:
                break;
        }
        System.out.print("on receive OnEvent");
    }

    private void initView() {
        findViewById(R.id.top_view_back).setOnClickListener(mClickLsitener);
        ((TextView) findViewById(R.id.top_view_text)).setText(R.string.order_detail);

        // The whole order layout is inflated as a list header with no parent; the list is given a
        // null adapter, so this header is the only thing the pull-to-refresh list shows.
        headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_order_detail
                , null);
        xlistView = (XListView) findViewById(R.id.listview);
        // Loading more is off because a single order has no pages. Refresh stays on, and listener
        // id 1 is passed back to onRefresh, which ignores it.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        xlistView.addHeaderView(headView);
        xlistView.setAdapter(null);
        headView.findViewById(R.id.order_detail_info_arrow_up).setOnClickListener(mClickLsitener);

        mGoodsList = (ScrollListView) headView.findViewById(R.id.order_detail_package_goods_list);
        mGroupBuyInfoRecyclerView = (RecyclerView) headView.findViewById(R.id.order_detail_group_by_users);
        mOrderLogListView = (ScrollListView) headView.findViewById(R.id.order_detail_order_log_list);

        mGoodsAdapter = new E11_OrderDetailGoodsAdapter(this);
        mOrderLogListAdapter = new E11_OrderLogListAdapter(this);

        mOrderLogListView.setAdapter(mOrderLogListAdapter);

        mGoodsList.setAdapter(mGoodsAdapter);

        // 拼团用户头像，第一个为团长
        mGroupBuyUserListAdapter = new CommonRecyclerViewAdapter<>(this, R.layout.list_item_group_by_user_avatar,
                R.drawable.default_image, new CommonRecyclerViewAdapter.IRecyclerViewAdapter() {
            // Binds one avatar URL string per item. Only position 0 shows the tag view and every
            // other item hides it explicitly, so a recycled holder does not keep the tag.
            @Override
            public void getView(RecyclerViewHolder holder, Object o) {
                ((RoundTextView) holder.getView(R.id.item_group_buy_master_tag))
                        .setVisibility(holder.getItemPosition() == 0 ? View.VISIBLE : View.GONE);
                CommonAction.loadImage((ImageView) holder.getView(R.id.avatarview), (String) o);
            }
        });
        // The list scrolls horizontally; setGroupBuyUserList gives it an explicit width and height
        // from the avatar count.
        mGroupBuyInfoRecyclerView.setHasFixedSize(true);
        categoryLayoutManagerH = new LinearLayoutManager(this);
        categoryLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGroupBuyInfoRecyclerView.setLayoutManager(categoryLayoutManagerH);
        mGroupBuyInfoRecyclerView.setAdapter(mGroupBuyUserListAdapter);

        // The response listener is added before autoRefresh so the first detail response is not
        // missed.
        orderModel = new OrderModel_New(this);
        orderModel.addResponseListener(this);
        xlistView.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen once a detail has loaded, so changes made on
        // other screens show up.
        if(loaded){
            orderModel.getOrderDetail(mOrderId);
        }
    }

    /**
     * Does nothing while mOrderInfo is null. Otherwise it fills the optional group-buy block
     * first, then the sections every order has, and finally hands the buttons to OrderHandler.
     */
    private void updateView() {
        if (mOrderInfo != null) {
            mGroupBuyInfo = mOrderInfo.getGroupbuy_info();
            // An order counts as group-buy only when the detail carries group-buy info; without it
            // the whole group-buy layout is hidden.
            mIsGroupByOrder = mGroupBuyInfo != null;

            findViewById(R.id.order_detail_groupbuy_layout).setVisibility(mIsGroupByOrder ? View.VISIBLE : View.GONE);
            if (mIsGroupByOrder) {
                TextView groupPersonNumView = (TextView) findViewById(R.id.order_detail_groupbuy_person_num);
                RoundTextView groupOpView = (RoundTextView) findViewById(R.id.order_detail_group_by_op);
                mIsGroupByComplete = mGroupBuyInfo.isGroupComplete();
                // The group is treated as finished when iscomplete equals 2, independent of
                // isGroupComplete.
                mIsGroupFinished = mGroupBuyInfo.getIscomplete() == 2;
                findViewById(R.id.order_detail_groupbuy_complete_status).setVisibility(mIsGroupByComplete ?
                        View.VISIBLE : View.GONE);
                findViewById(R.id.order_detail_groupbuy_delivery_status).setVisibility(mIsGroupFinished ? View.GONE :
                        View.VISIBLE);

                // The invite text shows only while the group is neither complete nor finished. The
                // click handler uses the same two flags to choose between sharing and opening the
                // main screen.
                groupOpView.setText(!mIsGroupByComplete && !mIsGroupFinished ? R.string.invite_friend_in_group_buy :
                        R.string.to_index_see);

                String groupText;
                // Example: with 3 people still missing the text is "还差3人"; a complete group gives
                // "拼团成功"; iscomplete 2 overrides both with "拼团结束".
                if (mIsGroupByComplete) {
                    groupText = "拼团成功";
                } else {
                    groupText = "还差" + mGroupBuyInfo.getRemain_count() + "人";
                }
                if (mGroupBuyInfo.getIscomplete() == 2) {
                    groupText = "拼团结束";
                }

                groupPersonNumView.setText(groupText);

                boolean isOrderState10 = mOrderInfo.getOrder_state() == 10;
                boolean isOderState20 = mOrderInfo.getOrder_state() == 20;

                groupPersonNumView
                        .setTextColor(mIsGroupByComplete ? getResources().getColor(R.color.order_green) : getResources()
                                .getColor(R.color.font_color_normal));
                if (!mIsGroupByComplete && !mIsGroupFinished) {
                    // The span runs from index 2 to length minus 1. For "还差3人" (length 4) that is
                    // 2 to 3, which brackets the count between the two-character prefix and the
                    // trailing character.
                    Tools.handleColorSpan(groupPersonNumView, new SpannableString(groupText), 2, groupText.length() -
                            1, getResources().getColor(R.color.theme_color));
                }
                // The status text is layered. It starts from the default, state 10 replaces it
                // with one template, and state 20 uses another formatted with the remaining count.
                // A complete group finally resets it to the default, whatever the state.
                String orderDeliveryStatus = getString(R.string.groupbuy_order_status);

                orderDeliveryStatus = isOrderState10 ? getString(R.string.order_detail_group_buy_template) :
                        orderDeliveryStatus;
                orderDeliveryStatus = isOderState20 ? String.format(getString(R.string
                        .groupbuy_order_status_template), mGroupBuyInfo.getRemain_count()) :
                        orderDeliveryStatus;
                orderDeliveryStatus = mIsGroupByComplete ? getString(R.string.groupbuy_order_status) :
                        orderDeliveryStatus;

                ((TextView) headView.findViewById(R.id.order_detail_groupbuy_delivery_status)).setText
                        (orderDeliveryStatus);

                // 邀请好友参团
                headView.findViewById(R.id.order_detail_group_by_op).setOnClickListener(mClickLsitener);
                // A null or empty avatar list returns early and leaves the previous avatars and
                // size in place.
                setGroupBuyUserList(mGroupBuyInfo.getImg());

            }

            ((TextView) headView.findViewById(R.id.order_detail_status)).setText(mOrderInfo.getOrder_statusText());
            ((TextView) headView.findViewById(R.id.order_detail_create_time)).setText(mOrderInfo.getAdd_time());
            ((TextView) headView.findViewById(R.id.order_detail_order_num)).setText(mOrderInfo.getOrder_sn());

			/*收货人信息*/
            E11_OrderDetailEntity.Address_info addressInfo = mOrderInfo.getAddress_info();
            ((TextView) headView.findViewById(R.id.order_detail_receive_man)).setText(addressInfo.getReceiver());
            ((TextView) headView.findViewById(R.id.order_detail_receive_address)).setText(addressInfo.getReceiver_address());

            ((TextView) headView.findViewById(R.id.order_detail_receive_time)).setText(addressInfo.getTodate()
                    + " " + addressInfo.getToshiduan());

            // 配送方式
            headView.findViewById(R.id.order_detail_receive_time_service_layout).setVisibility(addressInfo
                    .isUp() ? View.VISIBLE : View.GONE);

            ((TextView) headView.findViewById(R.id.order_detail_receive_time_service_fee)).setText
                    (getString(R.string.chinese_money_label) + addressInfo.getIsup_fee());

            // 运费
            ((TextView) headView.findViewById(R.id.order_detail_receive_delivery_fee)).setText
                    (getString(R.string.chinese_money_label) + addressInfo.getDelivery_fee());

            // 配送仓库
            ((TextView) headView.findViewById(R.id.order_detail_send_store)).setText(addressInfo.getDeliver_store_name());

			/* 订单备注信息 */
            E11_OrderDetailEntity.Buyer_info buyerInfo = mOrderInfo.getBuyer_info();
            ((TextView) headView.findViewById(R.id.order_detail_buyer)).setText(buyerInfo.getBuyer());

            String deliver_text = buyerInfo.getDeliver_explain();
            // A null or empty delivery note shows the "no" string instead of a blank field.
            deliver_text = TextUtils.isEmpty(deliver_text) ? getString(R.string.no) : deliver_text;
            ((TextView) headView.findViewById(R.id.order_detail_leave_mesage)).setText(deliver_text);

            // 支付信息
            if (mOrderInfo.havePayed()) {
                headView.findViewById(R.id.order_detail_pay_type_layout).setVisibility(View.VISIBLE);
                ((TextView) headView.findViewById(R.id.order_detail_pay_method)).setText(buyerInfo.getPayment_name());
            } else {
                headView.findViewById(R.id.order_detail_pay_type_layout).setVisibility(View.GONE);
            }

            mGoodsList.setFocusable(false);
            // Both helpers read mOrderInfo directly, which is non-null inside this branch.
            updateInvoice();
            updateFeeInfo();
            // OrderHandler receives the button container, the three buttons, this detail and
            // handler; the button messages come back through handler.
            OrderHandler.setOrderStatus(this, findViewById(R.id.order_detail_btn_view),
                    (TextView) findViewById(R.id.order_detail_cancel),
                    (TextView) findViewById(R.id.order_detail_confrim),
                    (TextView) findViewById(R.id.order_detail_middle),
                    mOrderInfo, handler);

            // The adapters get the goods and log lists of this detail on every update, so a reload
            // redraws both.
            mGoodsAdapter.putData(mOrderInfo.getGoods_list());
            mOrderLogListAdapter.putData(mOrderInfo.getOrder_log());
        }
    }

    /**
     * Built with the default constructor, so it handles messages on the looper of the thread that
     * creates the activity. Each case forwards msg.obj, cast to an order detail, plus the pay
     * amount of mOrderInfo. The two booleans tell OrderHandler the button: true,false for left,
     * false,false for right and false,true for middle. Unknown codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            E11_OrderDetailEntity.OrderDetailEntity detail = (E11_OrderDetailEntity.OrderDetailEntity) msg.obj;
            switch (msg.what) {
                case LEFT_CANCEL_BUTTON:
                    OrderHandler.handleOrderStatus(E11_OrderDetailActivity.this, orderModel, detail,
                            mOrderInfo.getPay_amount(), true, false, 1);
                    break;
                case RIGHT_CONFIRM_BUTTON:
                    OrderHandler.handleOrderStatus(E11_OrderDetailActivity.this, orderModel, detail,
                            mOrderInfo.getPay_amount(), false, false, 1);
                    break;
                case MIDDLE_BUTTON:
                    OrderHandler.handleOrderStatus(E11_OrderDetailActivity.this, orderModel, detail,
                            mOrderInfo.getPay_amount(), false, true, 1);
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Group-buy info of the latest detail; shareGroupBuyInfo reads its share data.
     */
    private GroupBuyInfo mGroupBuyInfo;
    private boolean mIsGroupByOrder;
    /**
     * Set by updateView's group-buy branch; the group button click reads this flag and
     * mIsGroupFinished.
     */
    private boolean mIsGroupByComplete;
    private RecyclerView mGroupBuyInfoRecyclerView;
    private boolean mIsGroupFinished;
    private CommonRecyclerViewAdapter mGroupBuyUserListAdapter;
    private LinearLayoutManager categoryLayoutManagerH;

    /**
     * One listener shared by the back button, the other-info arrow and the group-buy button.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    back();
                    break;
                case R.id.order_detail_info_arrow_up:
                    // Flipping the flag swaps the arrow icon and shows or hides the other-info
                    // section in one step.
                    mOtherInfoExpand = !mOtherInfoExpand;
                    ((ImageView) headView.findViewById(R.id.order_detail_info_arrow_up)).setImageResource
                            (mOtherInfoExpand ? R.drawable.icon_arrow_up : R.drawable
                                    .icon_arrow_down);
                    headView.findViewById(R.id.order_detail_other_info).setVisibility(mOtherInfoExpand ?
                            View.VISIBLE : View.GONE);
                    break;
                case R.id.order_detail_group_by_op:
                    // A complete or finished group opens the main screen, with "tab_one" passed
                    // under "extra_tab"; an open group starts sharing. This listener is attached
                    // to the group button only in updateView's group-buy branch.
                    if (mIsGroupByComplete || mIsGroupFinished) {
                        Bundle data = new Bundle();
                        data.putSerializable("extra_tab", "tab_one");
                        toActivity(CytaTixMainActivity.class, data);
                    } else {
                        shareGroupBuyInfo();
                    }
                    break;
            }
        }
    };


    /**
     * Shows a toast and returns when there is no group info or no share info. Otherwise it copies
     * title, content and image into a ShareEntity and opens the share screen with fade-in and
     * push-out animations.
     */
    private void shareGroupBuyInfo() {
        if (mGroupBuyInfo == null || mGroupBuyInfo.getShareInfo() == null) {
            showToast(R.string.not_support_share);
            return;
        }
        ShareInfo shareInfo = mGroupBuyInfo.getShareInfo();

        if (shareInfo != null) {
            String imgUrl = shareInfo.getShare_image();

            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setTitle(shareInfo.getShare_title());
            // The share URL fills both the title URL and the link URL.
            shareEntity.setTitleUrl(shareInfo.getShare_url());
            shareEntity.setText(shareInfo.getShare_content());
			shareEntity.setUrl(shareInfo.getShare_url());
            shareEntity.setImageUrl(imgUrl);

            Bundle data = new Bundle();
            data.putSerializable("extra_info", shareEntity);
            toActivity(S1_ShareInfoActivity.class, data, R.anim.abc_fade_in, R.anim.push_buttom_out);
        } else {
            showToast(R.string.not_support_share);
        }
    }

    /**
     * Resizes the avatar list to fit its items: width is count times dimen_50 plus dimen_20, and
     * height is one avatar. If those resolve to 150 and 60 pixels, 4 avatars give 660 by 150.
     */
    private void setGroupBuyUserList(List<String> img) {
        if (img == null || img.size() <= 0) {
            return;
        }
        mGroupBuyUserListAdapter.setList(img);

        // imgSize
        int userImgViewSize = (int) getResources().getDimension(R.dimen.dimen_50);
        // The product and the added margin are summed as floats and cast to int only once at the
        // end.
        int width = (int) (img.size() * userImgViewSize + getResources().getDimension(R.dimen.dimen_20));
        ViewUtil.setViewSize(mGroupBuyInfoRecyclerView, width, userImgViewSize);
    }

    /**
     * Fills the fee summary. Each optional row (time service, red packet, top-up) is shown or
     * hidden on every call, so a reload does not keep a row from an earlier detail.
     */
    private void updateFeeInfo() {
        ((TextView) headView.findViewById(R.id.order_detail_goods_amount)).setText(Tools.priceView(getString(R.string
                .chinese_money_label), mOrderInfo.getGoods_amount()));

        TextView deliveryFeeView = (TextView) headView.findViewById(R.id.order_detail_delivery_fee);
        LinearLayout deliveryFeeLayout = (LinearLayout) headView.findViewById(R.id.order_detail_delivery_fee_layout);
        LinearLayout timeServiceFeeLayout = (LinearLayout) headView.findViewById(R.id
                .order_detail_time_service_fee_layout);
        LinearLayout rptLayout = (LinearLayout) headView.findViewById(R.id.order_detail_rpt_layout);
        LinearLayout onlineRepayLayout = (LinearLayout) headView.findViewById(R.id.order_detail_online_repay_layout);

        deliveryFeeView.setText(Tools.priceView(getString(R.string.chinese_money_label), String.valueOf(mOrderInfo
                .getDelivery_fee())));
        TextView timeServiceFeeView = (TextView) headView.findViewById(R.id.order_detail_time_service_fee);

        // 限时送达服务费
        boolean isUpService = mOrderInfo.isUp();
        if (isUpService) {
            timeServiceFeeView.setText(Tools.priceView(getString(R.string.chinese_money_label), String.valueOf(mOrderInfo
                    .getIsup_fee())));
            timeServiceFeeLayout.setVisibility(View.VISIBLE);
        } else {
            timeServiceFeeLayout.setVisibility(View.GONE);
        }

        // 含有红包
        TextView hongbaoView = (TextView) headView.findViewById(R.id.order_detail_hongbao);
        if (mOrderInfo.haveRedPackageFee()) {
            // The red-packet amount is shown with a minus sign in front of the formatted price.
            hongbaoView.setText("-" + Tools.priceView(getString(R.string.chinese_money_label), String.valueOf(mOrderInfo
                    .getRpt_amount())));
            rptLayout.setVisibility(View.VISIBLE);
        } else {
            rptLayout.setVisibility(View.GONE);
        }

        // 含有补款
        if (mOrderInfo.isReplenish()) {
            onlineRepayLayout.setVisibility(View.VISIBLE);
            ((TextView) headView.findViewById(R.id.order_detail_online_repay)).setText(Tools.priceView(getString(R
                    .string.chinese_money_label), String.valueOf(mOrderInfo.getReplenish_amount())));
        } else {
            onlineRepayLayout.setVisibility(View.GONE);
        }

        // The count text places goods_num between two resource strings.
        String goods_num = mOrderInfo.getGoods_num();
        ((TextView) headView.findViewById(R.id.order_detail_product_total)).setText(getString(R.string.g)
                + goods_num + getString(R.string.jian_product_total));
        ((TextView) headView.findViewById(R.id.order_detail_order_amount)).setText(Tools.priceView(getString(R
                .string.chinese_money_label), mOrderInfo.getOrder_amount()));
    }

    /**
     * Hides the whole other-info layout and returns when other info or its invoice detail is
     * missing. Otherwise the invoice fields are filled even when haveInvoiceInfo is false; only
     * the invoice row is hidden then.
     */
    private void updateInvoice() {
        E11_OrderDetailEntity.Other_info otherInfo = mOrderInfo.getOther_info();
        if (otherInfo != null && otherInfo.getInvoice_detail() != null) {
            headView.findViewById(R.id.order_detail_other_info_layout).setVisibility(View.VISIBLE);
        } else {
            headView.findViewById(R.id.order_detail_other_info_layout).setVisibility(View.GONE);
            return;
        }
        E11_OrderDetailEntity.Invoice_detail invoiceInfo = otherInfo.getInvoice_detail();
        boolean needInvoice = otherInfo.haveInvoiceInfo();
        boolean sendNoName = otherInfo.isMo();

        headView.findViewById(R.id.order_detail_invoice_layout).setVisibility(needInvoice ? View.VISIBLE : View.GONE);
        ((TextView) headView.findViewById(R.id.order_detail_invoice)).setText(invoiceInfo.getInvoice_title());
        ((TextView) headView.findViewById(R.id.order_detail_user_info)).setText(invoiceInfo.getReceiver_name
                () + " " + invoiceInfo.getReceiver_mobile());
        ((TextView) headView.findViewById(R.id.order_detail_user_address)).setText(invoiceInfo.getReceiver_address
                ());

        // A null message becomes "". If the anonymous flag is set, a space and the anonymous text
        // are appended, so the result is never empty and shows with a leading space. With no
        // message and no flag it falls back to the "no" string.
        String remark = otherInfo.getOrder_message() == null ? "" : otherInfo.getOrder_message();
        if (sendNoName) {
            remark += " " + getString(R.string.send_no_name);
        }
        remark = TextUtils.isEmpty(remark) ? getString(R.string.no) : remark;
        ((TextView) headView.findViewById(R.id.order_detail_remark)).setText(remark);
    }

    private void updateRefundView() {
        ((TextView) headView.findViewById(R.id.order_detail_refund_time)).setText("2016-08-24 10:22:12");
        ((TextView) headView.findViewById(R.id.order_detail_refund_reason)).setText("\u8eb2\u8fdb\u6d6a\u6f2b\u7684\u50e7\u4fa3\uff0c\u907f\u514d\u70e6\u607c\u7684\u5165\u4fb5\uff0c\u559d\u676f\u6e29\u6696\u7684\u51b7\u996e\uff0c\u8eba\u5728\u8349\u5730\u4e0a\uff0c\u8c08\u7740\u661f\u7a7a\u9c7c\u7406\u60f3");
        ((TextView) headView.findViewById(R.id.order_detail_refund_method)).setText("支付宝支付");
        ((TextView) headView.findViewById(R.id.order_detail_refund_status)).setText("退款成功");

        ScrollGridView gridView = (ScrollGridView) headView.findViewById(R.id.gridview);
        E9_CommentImageGridAdapter gridViewAdapter = new E9_CommentImageGridAdapter(this);
        gridView.setAdapter(gridViewAdapter);

        ArrayList<String> pics = new ArrayList<>();
        pics.add("http://www.shop.example/images/201307/goods_img/1844_G_1375126503454.jpg");
        pics.add("http://www.shop.example/images/201307/goods_img/1844_G_1375126503454.jpg");
        pics.add("http://www.shop.example/images/201307/goods_img/1844_G_1375126503454.jpg");
        gridViewAdapter.setList(pics);

        gridView.setFocusable(false);
    }

    private boolean isPackageOrder() {
        return true;
    }

    /**
     * Runs on pull-down and on the autoRefresh started in initView; the listener id is ignored and
     * the same order is refetched.
     */
    @Override
    public void onRefresh(int id) {
        orderModel.getOrderDetail(mOrderId);
    }

    /**
     * Empty because loading more is disabled in initView.
     */
    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Routes each response by URL suffix. Detail responses redraw the screen; order operations and
     * complaint or refund cancellations show a toast and reload the detail, or close the screen
     * after a delete.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/order/get_order_detail")) {
            // The refresh indicator stops only for a non-blank body. loaded and the redraw happen
            // only when the parsed data is non-null, but mOrderInfo takes whatever data was
            // parsed.
            if (!TextUtils.isEmpty(jo.toString().trim())) {
                xlistView.stopRefresh();
                E11_OrderDetailEntity orderDetailEntity = gson.fromJson(jo.toString(), E11_OrderDetailEntity.class);
                mOrderInfo = orderDetailEntity.getData();
                if (mOrderInfo != null) {
                    loaded = true;
                    updateView();
                }

            }
        }

        // Status succeed "1" counts as success. The request object in the status tag shows which
        // operation ran: "del" closes the screen because the order is gone, and any other
        // operation reloads the detail.
        if (url.endsWith("/order/change_state")) {
            BaseEntity result = gson.fromJson(jo.toString(), BaseEntity.class);
            if (TextUtils.equals(result.getStatus().getSucceed(), "1")) {
                OrderOperationRequest request = (OrderOperationRequest) status.getTag();
                if (request != null && "del".equals(request.getState_type())) {
                    ToastUtil.showMessage(R.string.order_del_success);
                    finish();
                } else {
                    orderModel.getOrderDetail(mOrderId);
                    ToastUtil.showMessage(R.string.order_operation_success);
                }
            } else {
                // On failure the server's error description is shown as is.
                ToastUtil.showMessage(result.getStatus().getError_desc());
            }
        }

        // Both cancel endpoints share one path; the toast text depends on which suffix matched.
        if(url.endsWith("/member_complain/complain_cancel") || url.endsWith("/member_refund/refund_cancel")){
            BaseEntity result = gson.fromJson(jo.toString(), BaseEntity.class);
            // A cancelled complaint or refund changes the order, so the detail is reloaded.
            if (TextUtils.equals(result.getStatus().getSucceed(), "1")) {
                orderModel.getOrderDetail(mOrderId);
                ToastUtil.showMessage(url.endsWith("/member_refund/refund_cancel") ? R.string.cancel_refund_success : R.string.cancel_complain_success);
            } else {
                ToastUtil.showMessage(result.getStatus().getError_desc());
            }
        }
    }


    /**
     * The back key finishes through back(), which sets RESULT_OK; the call then still goes to
     * super for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both the top back button and the hardware back key come here, so the caller receives
     * RESULT_OK whenever the user leaves this way.
     */
    private void back() {
        setResult(RESULT_OK);
        finish();
    }
}
