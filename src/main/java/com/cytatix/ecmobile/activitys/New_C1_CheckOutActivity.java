/*
 * Drives the order-confirmation screen. It asks OrderModel_New for the pending order, shows the
 * returned goods, delivery, discount and price data, then submits the order and starts the payment
 * channel the server names. onCreate wires the views and calls reloadData. Every server reply
 * comes back through OnMessageResponse, which routes by URL suffix to fillView, to the payment
 * dispatch or to a reload after a cart edit. Child screens (recipient, greetings, other info,
 * payment list, pay password) answer through onActivityResult, which updates the shared request
 * fields and usually reloads the order. Payment outcomes arrive as PayResult, from EventBus or
 * from direct onEvent calls, and end in a result screen or a dialog chosen by whether the stored
 * user is anonymous.
 */
package com.cytatix.ecmobile.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.com.ecombile.interfaces.PaymentsPopupListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.AliPayActivity;
import com.cytatix.ecmobile.activity.C10_PaymentsWayActivity;
import com.cytatix.ecmobile.activity.C11_CheckOutOtherInfoActivity;
import com.cytatix.ecmobile.activity.C11_CheckOutPersonActivity;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.H2_GreetingsActivity;
import com.cytatix.ecmobile.activity.H8_FixPasswordActivity;
import com.cytatix.ecmobile.activity.P5_PayPasswordActivity;
import com.cytatix.ecmobile.adapter.C1_CheckOutGroupAdapter;
import com.cytatix.ecmobile.entity.AcqureFlowerAbleAccept;
import com.cytatix.ecmobile.entity.CheckOrderEntity;
import com.cytatix.ecmobile.entity.CheckOutConnectOtherInfoItem;
import com.cytatix.ecmobile.entity.CheckOutDiscountItem;
import com.cytatix.ecmobile.entity.CheckOutEntity;
import com.cytatix.ecmobile.entity.CheckOutGroupGoodItemInfo;
import com.cytatix.ecmobile.entity.CheckOutGroupGoodsInfo;
import com.cytatix.ecmobile.entity.CheckOutInfo1Entity;
import com.cytatix.ecmobile.entity.CheckOutInfoPersonInfo;
import com.cytatix.ecmobile.entity.GoodsKefuListInfo;
import com.cytatix.ecmobile.entity.GoodsPaymentsListInfo;
import com.cytatix.ecmobile.entity.PayMentsInfo;
import com.cytatix.ecmobile.entity.PayWxPayInfo;
import com.cytatix.ecmobile.entity.ShopCarEntity;
import com.cytatix.ecmobile.fragment.C1_FavoureFragment;
import com.cytatix.ecmobile.fragment.C1_OneYuanFragment;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.model.ShoppingCartModel;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.PayUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.PaymentsPopuoWindow;
import com.cytatix.ecombile.request.CheckOrderRequest;
import com.cytatix.ecombile.request.CheckOutRequest;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own clicks, to the card-share toggle and the two discount tabs, to the payment
 * popup through onModel, and to both models through OnMessageResponse.
 */
public class New_C1_CheckOutActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PaymentsPopupListener,
        BusinessResponse {

    /**
     * One Gson instance parses every reply in OnMessageResponse, after the JSONObject is turned
     * back into a string.
     */
    private Gson gson = new Gson();
    /**
     * Shared launch Intent: most launches assign a fresh instance first, while the pay-password
     * launch in onActivityResult reuses the current one.
     */
    private Intent mIntent;
    /**
     * Greeting-card text box; its watcher copies every edit into mCardmessage, which the submit
     * requests send and the submit buttons check before paying.
     */
    private EditText carTemplateEidt;
    private TextView loginPayView;
    private TextView notLoginPayView;
    private ScrollListView goodsLisViewt;
    private TextView kefuText;
    private TextView timingTimeText;
    private TextView personEditText;
    private TextView freightText;
    private TextView favorableAmountText;
    private TextView redPacketText;
    private TextView carTemplateText;
    private TextView goodsAmountText;
    private TextView personInfoText;
    private TextView receiveAddressInfoText;
    private TextView receiveTimeText;
    private TextView payWayText;
    private TextView mShareCardText;
    private TextView freightAmountText;
    private TextView totalAmountText;
    private TextView mTotalAmountText;
    private TextView submitText;
    private ToggleButton mShareCardButton;
    private View personInfoView;
    private View timingTimeView;
    private View mPayWayView;
    private TextView sendPersonInfoText;
    private RelativeLayout mFreightAmountView;
    private RelativeLayout mTimingView;
    private RelativeLayout mfavorableAmountView;
    private TextView mTotalNumText;
    /**
     * Built with the handler below, so quantity buttons in the goods list reach this activity as
     * WHAT_* messages.
     */
    private C1_CheckOutGroupAdapter mCheckOutGroupAdapter;
    private View otherInfoView;
    private RadioButton radioCurFavourable;
    private RadioButton radioOneYuan;
    private TextView mUnLoginSubmitText;
    /**
     * Sends cart edits; its replies come back to OnMessageResponse under /cart/edit_cart.
     */
    public ShoppingCartModel mShoppingCarModel;
    private OrderModel_New model;
    /**
     * Reused for every reload: the address, bonus name and accept object set on it stay in place,
     * so each getCheckOrder sends the latest of them together.
     */
    private CheckOrderRequest mGetRequest;
    /**
     * Fragment currently shown in R.id.container, so the next tab switch knows which one to hide.
     */
    private BaseFragment mCurrentFragment;
    CheckOutInfoPersonInfo mPersonInfo;
    /**
     * Discount lists from the latest reply; fillView uses their sizes to decide which tab shows
     * and which is checked.
     */
    private ArrayList<CheckOutDiscountItem> mOneYuanDiscountData;
    private ArrayList<CheckOutDiscountItem> mDiscountCurOrderData;
    private C1_OneYuanFragment mOneYuanFragment;
    private C1_FavoureFragment mCurOrderFavourableFragment;
    private TextView titleText;
    private ImageView back;

    /**
     * Null until the recipient screen returns an address_id; both submit buttons stop with a toast
     * while it is empty.
     */
    private String mAddressId;
    /**
     * Starts from the store_id extra, is replaced by the recipient screen's reply and is passed
     * back to that screen on the next edit.
     */
    private String mStroreId;
    /**
     * Last bonus name sent to the server; RESULT_OTHER reloads the order only when the returned
     * item carries a different one.
     */
    private String mBonusidname;
    /**
     * Null until the watcher fires, which makes both submit paths ask about a greeting first.
     */
    private String mCardmessage;
    private String mOthermsg;
    private CheckOutRequest mSubmitRequest;
    /**
     * Current payment choice. It starts empty, so the first fillView falls back to the first
     * method in the server's list; the popup (onModel) or the payment-list result replaces it
     * later.
     */
    private PayMentsInfo mPayMentsInfo;
    private PaymentsPopuoWindow mPaymentsPopuoWindow;
    /**
     * Sent unchanged as paymetexchange in every submit request built here.
     */
    private String mPaymetexchange = "0";
    private String mPaymethodcode;
    private String mYouhuiquan;
    /**
     * Defaults for youhui, invoicek and isnisong. fillView copies them into
     * mCheckOutConnectOtherInfoItem only where that item holds an empty value, so a choice made on
     * the other-info screen survives reloads.
     */
    private String mYouhui = "0";
    private String mInvoicek = "0";
    private String mIsnisong = "0";
    private String mCardshare = "1"; //0：不公开 1：公开
    /**
     * Set from a successful submit_order reply and handed to the pay-result, order-detail and
     * login follow-ups.
     */
    private String mOrderId;

    private UserEntity mUserEntity;
    private GreenDaoInstance mGreenDaoInstance;
    private GoodsKefuListInfo selectKefuInfo;
    /**
     * Choice returned by C10_PaymentsWayActivity; it is sent back to that screen as the
     * preselected item and otherwise only relabels payWayText.
     */
    private GoodsPaymentsListInfo selectPayments;

    /**
     * Remembers which submit path opened the payment list. The pick arrives later in
     * onActivityResult, where this flag decides between the pay-password flow and post().
     */
    private boolean mIsLoginWay;
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_c1_check_out);
        // Reads store_id before any screen can ask for it.
        initGlobal();
        mPayWayView = findViewById(R.id.check_out_pay_wawy_view);
        mPayWayView.setOnClickListener(this);
        mGreenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        mUnLoginSubmitText = (TextView) findViewById(R.id.check_out_unlogin_submit_text);
        mUnLoginSubmitText.setOnClickListener(this);
        // Optional extra. When present, it hides the other-info row and is attached to the order
        // request and to every cart edit.
        mAcqureFlowerAbleAccept = (AcqureFlowerAbleAccept) getIntent().getSerializableExtra("CONTENT");

        // Registration lets EventBus deliver posted PayResult objects to onEvent; onDestroy
        // removes it so the finished activity is no longer held.
        EventBus.getDefault().register(this);
        // Creates the WeChat API handle and registers the app id; the wxpay branch of the submit
        // reply sends its PayReq through this handle.
        mIWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        mIWXAPI.registerApp("YOUR_WECHAT_APP_ID");
        mShareCardButton = (ToggleButton) findViewById(R.id.check_out_cardshare);
        mShareCardButton.setOnCheckedChangeListener(this);
        mShareCardText = (TextView) findViewById(R.id.check_out_cardshare_text);
        mPayMentsInfo = new PayMentsInfo();
        mSubmitRequest = new CheckOutRequest(this);
        mPaymentsPopuoWindow = new PaymentsPopuoWindow(this);
        // A non-null background, together with setOutsideTouchable, lets the popup close on
        // outside touches on older Android versions.
        mPaymentsPopuoWindow.setBackgroundDrawable(new BitmapDrawable());
        // Choices made in the popup come back through onModel.
        mPaymentsPopuoWindow.setPaymentsListener(this);
        mPaymentsPopuoWindow.setOutsideTouchable(true);

        // Holds other-info choices. It is created empty, given defaults and red envelopes by
        // fillView, and replaced as a whole by the other-info screen's reply.
        mCheckOutConnectOtherInfoItem = new CheckOutConnectOtherInfoItem();
        mSendPeopleText = (TextView) findViewById(R.id.check_out_send_people);
        mTimingText = (TextView) findViewById(R.id.check_out_timing_amount_text);
        mTotalNumText = (TextView) findViewById(R.id.check_out_total_goods);
        mfavorableAmountView = (RelativeLayout) findViewById(R.id.check_out_favorable_amount_view);
        mTimingView = (RelativeLayout) findViewById(R.id.check_out_timing_amount_view);
        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText("填写订单");

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        goodsLisViewt = (ScrollListView) findViewById(R.id.check_out_goods_list);
        personEditText = (TextView) findViewById(R.id.check_out_person_eidt_text);
        findViewById(R.id.check_out_person_eidt_layout).setOnClickListener(this);

        personInfoView = findViewById(R.id.check_out_person_info_view);
        personInfoText = (TextView) findViewById(R.id.check_out_receive_person_info_text);
        receiveAddressInfoText = (TextView) findViewById(R.id.check_out_receive_address_info_text);
        receiveTimeText = (TextView) findViewById(R.id.check_out_receive_time_text);
        freightText = (TextView) findViewById(R.id.check_out_freight_text);
        payWayText = (TextView) findViewById(R.id.check_out_pay_way_text);
        payWayText.setOnClickListener(this);
        carTemplateText = (TextView) findViewById(R.id.check_out_car_template_text);
        carTemplateText.setOnClickListener(this);
        carTemplateEidt = (EditText) findViewById(R.id.check_out_car_template_edit);
        // Only afterTextChanged does work, so text set from the greetings reply also reaches
        // mCardmessage.
        carTemplateEidt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mCardmessage = s.toString();
            }
        });

        kefuText = (TextView) findViewById(R.id.check_out_kefu_text);
        kefuText.setOnClickListener(this);
        otherInfoView = findViewById(R.id.check_out_otherinfo_view);
        otherInfoView.setOnClickListener(this);
        // With an accept object the order's other-info choices cannot be edited here.
        if (mAcqureFlowerAbleAccept != null) {
            otherInfoView.setVisibility(View.GONE);
        } else {
            otherInfoView.setVisibility(View.VISIBLE);
        }

        redPacketText = (TextView) findViewById(R.id.check_out_red_packet_text);
        goodsAmountText = (TextView) findViewById(R.id.check_out_goods_amount_text);
        mFreightAmountView = (RelativeLayout) findViewById(R.id.check_out_freight_amount_view);
        freightAmountText = (TextView) findViewById(R.id.check_out_freight_amount_text);
        favorableAmountText = (TextView) findViewById(R.id.check_out_favorable_amount_text);
        totalAmountText = (TextView) findViewById(R.id.check_out_total_amount_text);
        submitText = (TextView) findViewById(R.id.check_out_submit_text);
        submitText.setOnClickListener(this);
        // Both OrderModel_New and ShoppingCartModel report to this activity's OnMessageResponse.
        if (model == null) {
            model = new OrderModel_New(this);
        }

        mShoppingCarModel = new ShoppingCartModel(this);
        mShoppingCarModel.addResponseListener(this);
        mGetRequest = new CheckOrderRequest(this);
        // The adapter receives the handler so its plus and minus controls can post WHAT_*
        // messages.
        mCheckOutGroupAdapter = new C1_CheckOutGroupAdapter(this, handler);
        goodsLisViewt.setAdapter(mCheckOutGroupAdapter);

        // mAesCrypt is used later to hash the pay password; a failure here is caught and leaves
        // the field null.
        try {
            mAesCrypt = new AESCrypt();
        } catch (Exception ex) {
        }
        // Ties the order request to the accept object so the server returns the matching order.
        if (mAcqureFlowerAbleAccept != null) {
            mGetRequest.setOrder_appinvite(mAcqureFlowerAbleAccept);
        }
        mIntent = new Intent();
        // Added before reloadData sends the first request, so its reply is routed here.
        model.addResponseListener(this);
        reloadData();

        // The zoom animation draws attention to the recipient label until RESULT_PERSON brings
        // back an address and clears it.
        mZoomAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
        personEditText.startAnimation(mZoomAnimation);
        initFavourableView();
    }

    /**
     * Only wires the two discount tabs; the fragments they show are created by
     * initFavourableFragment when fillView finds discounts.
     */
    private void initFavourableView() {
        radioCurFavourable = (RadioButton) findViewById(R.id.checkout_cur_order_tab);
        radioCurFavourable.setOnCheckedChangeListener(this);
        radioOneYuan = (RadioButton) findViewById(R.id.checkout_one_yuan_tab);
        radioOneYuan.setOnCheckedChangeListener(this);
    }

    /**
     * Creates new instances on each call, so every fillView with discounts gives both tabs fresh
     * fragments and fresh arguments.
     */
    private void initFavourableFragment() {
        mCurOrderFavourableFragment = new C1_FavoureFragment();
        mOneYuanFragment = new C1_OneYuanFragment();
    }

    /**
     * Resends the current address through the reused request; the reply returns under
     * /preorder/get_generating_order and ends in fillView.
     */
    public void reloadData() {
        mGetRequest.setAddress_id(mAddressId);
        model.getCheckOrder(mGetRequest);
    }

    /**
     * Hides the shown fragment and then shows the target, or adds it to R.id.container if it is
     * not added yet, so switching tabs keeps both fragments alive. When nothing is current yet, it
     * only adds. It is called from onCheckedChanged when a discount tab turns on.
     */
    private void changeOrderFabureFragment(BaseFragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        targetFragment.isMe();
        if (targetFragment.isAdded()) {
            transaction.hide(mCurrentFragment);
            transaction.show(targetFragment);
        } else {
            if (null != mCurrentFragment) {
                transaction.hide(mCurrentFragment);
                transaction.add(R.id.container, targetFragment);
            } else {
                transaction.add(R.id.container, targetFragment);
            }
        }
        transaction.commit();
        mCurrentFragment = targetFragment;
    }

    private void initGlobal() {
        mStroreId = getIntent().getStringExtra("store_id");
    }

    /**
     * Rebuilds the bottom bar from the stored user. No user or an anonymous one gives two buttons
     * with weights 1 and 1, the anonymous-pay button visible. A logged-in user gets weights 1 and
     * 2, so submit takes two thirds of the width while the hidden button keeps its third, since
     * INVISIBLE still holds layout space.
     */
    private void updatePayView() {
        mUserEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        if (mUserEntity == null || mUserEntity.getIs_exit()) {
            mUnLoginSubmitText.setVisibility(View.VISIBLE);
            submitText.setText("登录并结算");
            submitText.setTextSize(16);

            mUnLoginSubmitText.setTextSize(16);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            mUnLoginSubmitText.setLayoutParams(params);
            submitText.setLayoutParams(params1);


        } else {
            mUnLoginSubmitText.setVisibility(View.INVISIBLE);
            submitText.setText("结算");
            submitText.setTextSize(18);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f);
            mUnLoginSubmitText.setLayoutParams(params);
            submitText.setLayoutParams(params1);
        }
    }

    /**
     * The reply returns as RESULT_GREETINGS with the chosen text in the data extra, which lands in
     * carTemplateEidt.
     */
    private void toGreeting() {
        mIntent = new Intent();
        mIntent.setClass(getApplicationContext(), H2_GreetingsActivity.class);
        startActivityForResult(mIntent, RESULT_GREETINGS);
    }

    /**
     * Opens the payment list under REQUEST_CODE_ORDER_PAY with the methods loaded in the popup.
     * mIsLoginWay is stored first because the pick is handled later in onActivityResult.
     */
    private void choosePayMents(boolean isLoginWay) {
        mIsLoginWay = isLoginWay;
        PayUtils.toPayActivityForResult(this, RESULT_PAYMENT, REQUEST_CODE_ORDER_PAY, (ArrayList) mPaymentsPopuoWindow.getData());
    }

    /**
     * 匿名下单后在去选择支付方式
     */
    private void postByUnloginAccount() {
        // With no card message the user is asked first: the first callback opens the greetings
        // screen instead of paying, and the second goes on to the payment list as anonymous.
        if (TextUtils.isEmpty(mCardmessage)) {
            DialogUtils.showCommonDialog(this, R.string.card_message_title, R.string.card_message_content,
                    R.string.fit, R.string.not_fit,
                    new Callback() {
                        @Override
                        public void callback(Object... obj) {
                            toGreeting();
                        }
                    }, new Callback() {
                        @Override
                        public void callback(Object... obj) {
                            choosePayMents(false);
                        }
                    }
            );
        } else {
            choosePayMents(false);
        }
    }

    /**
     * 点击去支付按钮
     */
    private void submitByLoginBtn() {
        postByLoginAccountDialog();
    }

    /**
     * Same prompt as the anonymous path, but continuing marks the payment as logged-in, which
     * later routes predeposit through the pay password.
     */
    private void postByLoginAccountDialog() {
        if (TextUtils.isEmpty(mCardmessage)) {
            DialogUtils.showCommonDialog(this, R.string.card_message_title, R.string.card_message_content,
                    R.string.fit, R.string.not_fit,
                    new Callback() {
                        @Override
                        public void callback(Object... obj) {
                            toGreeting();
                        }
                    }, new Callback() {
                        @Override
                        public void callback(Object... obj) {
                            choosePayMents(true);
                        }
                    }
            );
        } else {
            choosePayMents(true);
        }

    }

    /**
     * Builds a fresh submit request from the address, card message, share flag and other-info
     * item, with the method code from mPayMentsInfo, and sends it. The reply is handled under
     * /preorder/submit_order. This runs after the payment pick on the anonymous path.
     */
    private void post() {
        mSubmitRequest = new CheckOutRequest(this);
        mSubmitRequest.setAddress_id(mAddressId);
        mSubmitRequest.setBonusidname(mCheckOutConnectOtherInfoItem.getBonusidname());
        mSubmitRequest.setCardmessage(mCardmessage);
        mSubmitRequest.setCardshare(mCardshare);
        mSubmitRequest.setInvoicek(mCheckOutConnectOtherInfoItem.getInvoicek());
        mSubmitRequest.setIsnisong(mCheckOutConnectOtherInfoItem.getIsnisong());
        mSubmitRequest.setOthermsg(mCheckOutConnectOtherInfoItem.getOthermsg());
        mSubmitRequest.setPaymetexchange(mPaymetexchange);
        mSubmitRequest.setPaymethodcode(mPayMentsInfo.getPayment_code());
        mSubmitRequest.setYouhui(mCheckOutConnectOtherInfoItem.getYouhui());
        mSubmitRequest.setYouhuiquan(mCheckOutConnectOtherInfoItem.getYouhuiquan());
        model.flowDone(mSubmitRequest);
    }

    /**
     * Builds the same fields as post() without a pay password; the logged-in path uses it for
     * every method except predeposit.
     */
    private void postByLoginAccount() {
        mSubmitRequest = new CheckOutRequest(this);
        mSubmitRequest.setAddress_id(mAddressId);
        mSubmitRequest.setBonusidname(mCheckOutConnectOtherInfoItem.getBonusidname());
        mSubmitRequest.setCardmessage(mCardmessage);
        mSubmitRequest.setCardshare(mCardshare);
        mSubmitRequest.setInvoicek(mCheckOutConnectOtherInfoItem.getInvoicek());
        mSubmitRequest.setIsnisong(mCheckOutConnectOtherInfoItem.getIsnisong());
        mSubmitRequest.setOthermsg(mCheckOutConnectOtherInfoItem.getOthermsg());
        mSubmitRequest.setPaymetexchange(mPaymetexchange);
        mSubmitRequest.setPaymethodcode(mPayMentsInfo.getPayment_code());
        mSubmitRequest.setYouhui(mCheckOutConnectOtherInfoItem.getYouhui());
        mSubmitRequest.setYouhuiquan(mCheckOutConnectOtherInfoItem.getYouhuiquan());
        model.flowDone(mSubmitRequest);
    }

    @Override
    public void onClick(View v) {
        // Read again on each click because a login or logout may have happened on another screen.
        mUserEntity = GreenDaoInstance.getGreenDaoInstance(this).getUserEntity();
        switch (v.getId()) {
            case R.id.top_view_back: {
                finish();
                break;
            }
            case R.id.check_out_unlogin_submit_text: {//匿名付款
                if (TextUtils.isEmpty(mAddressId)) {
                    ToastUtil.showMessage("请填写收/订花人信息");
                    return;
                }
                postByUnloginAccount();
                break;
            }
            case R.id.check_out_submit_text: { //登录付款
                // A logged-out stored user is sent to login instead of submitting.
                if (mUserEntity.getIs_exit()) {
                    CommonAction.toLogin(this);
                    return;
                }
                if (TextUtils.isEmpty(mAddressId)) {
                    ToastUtil.showMessage("请填写收/订花人信息");
                    return;
                }
                submitByLoginBtn();
                break;
            }
            case R.id.check_out_person_eidt_layout: {
                // Passes the current address, store and next-date flag; the recipient screen
                // answers under RESULT_PERSON with address_id and store_id.
                Bundle bundle = new Bundle();
                bundle.putString("address_id", mAddressId);
                bundle.putString("store_id", mStroreId);
                bundle.putBoolean("extra_date", mIsNextDateChooseCalendar);
                toActivityForResult(C11_CheckOutPersonActivity.class, bundle, RESULT_PERSON, R.anim.anin_in, R.anim.anin_out);
                break;
            }
            case R.id.check_out_car_template_text: {
                toGreeting();
                break;
            }
            case R.id.check_out_pay_wawy_view: {
                // Drops the method popup below the payment label; a pick comes back through
                // onModel.
                mPaymentsPopuoWindow.showAsDropDown(payWayText);
                break;
            }
            case R.id.check_out_pay_way_text: {
                // Works only after a get_generating_order reply has been parsed; the full data and
                // the current choice go to the payment screen, which answers under RESULT_PAYMENT.
                if (checkOutEntity != null && checkOutEntity.getData() != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("OBJECT", checkOutEntity.getData());
                    bundle.putSerializable("payment_object", selectPayments);
                    mIntent.putExtras(bundle);
                    mIntent.setClass(getApplicationContext(), C10_PaymentsWayActivity.class);
                    startActivityForResult(mIntent, RESULT_PAYMENT);
                }
                break;
            }
            case R.id.check_out_otherinfo_view: {
                mIntent = new Intent();
                mIntent.setClass(getApplicationContext(), C11_CheckOutOtherInfoActivity.class);
                // Sends the current other-info item for editing; the edited copy returns under
                // RESULT_OTHER.
                mIntent.putExtra("CONTENT", mCheckOutConnectOtherInfoItem);
                startActivityForResult(mIntent, RESULT_OTHER);

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Confirming opens H8_FixPasswordActivity with type "2"; cancelling re-enables the submit
     * button.
     */
    private void showSetPayPassword() {
        DialogUtils.showCommonDialog(this, "提示", "您尚未设置支付密码，是否立即设置?", "确定", "取消", new Callback() {
            @Override
            public void callback(Object... obj) {
                mIntent = new Intent();
                mIntent.setClass(getApplicationContext(), H8_FixPasswordActivity.class);
                mIntent.putExtra("type", "2");
                startActivity(mIntent);
            }
        }, new Callback() {
            @Override
            public void callback(Object... obj) {
                submitText.setEnabled(true);
            }
        });
    }


    /**
     * Second parse of the get_generating_order reply, kept only to hand its data to the
     * payment-way screen.
     */
    private CheckOutEntity checkOutEntity;
    /**
     * 404 stays apart from the RESULT_* codes 2 to 8, so onActivityResult can tell the
     * payment-list reply from the others.
     */
    private static final int REQUEST_CODE_ORDER_PAY = 404;

    /**
     * Shows one successful get_generating_order reply: the discount tabs, the recipient and
     * delivery block, payment method, goods list and price rows. It then stores the next-date flag
     * that later screens receive.
     */
    public void fillView(CheckOutInfo1Entity mCheckOutEntity) {
        mPersonInfo = mCheckOutEntity.getData().getGoods_person_info();
        mDiscountCurOrderData = (ArrayList) mCheckOutEntity.getData().getDiscount_arr();
        mOneYuanDiscountData = (ArrayList) mCheckOutEntity.getData().getGou1_arr();
        // Example: an empty discount_arr and a gou1_arr with two items give isHave true, hide the
        // current-order tab and open the one-yuan tab.
        boolean isHave = (mDiscountCurOrderData != null && mDiscountCurOrderData.size() > 0) ||
                (mOneYuanDiscountData != null && mOneYuanDiscountData.size() > 0);
        if (isHave) {
            initFavourableFragment();
            // Each non-null list is passed to its fragment as the data argument before the
            // fragment is shown.
            if (mDiscountCurOrderData != null && mCurOrderFavourableFragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mDiscountCurOrderData);
                mCurOrderFavourableFragment.setArguments(bundle);
            }
            if (mOneYuanDiscountData != null && mOneYuanFragment.getArguments() == null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", mOneYuanDiscountData);
                mOneYuanFragment.setArguments(bundle);
            }
            if (mDiscountCurOrderData == null || mDiscountCurOrderData.size() == 0) {
                radioCurFavourable.setVisibility(View.GONE);
            } else {
                radioCurFavourable.setVisibility(View.VISIBLE);
            }
            if (mOneYuanDiscountData == null || mOneYuanDiscountData.size() == 0) {
                radioOneYuan.setVisibility(View.GONE);
            } else {
                radioOneYuan.setVisibility(View.VISIBLE);
            }
            // The one-yuan tab wins when both lists have items. setChecked also fires
            // onCheckedChanged when the state changes, so the tab listener runs before the replace
            // below.
            if (mOneYuanDiscountData != null && mOneYuanDiscountData.size() > 0) {
                radioOneYuan.setChecked(true);
                changeToOneYuanFragment();
            } else {
                radioCurFavourable.setChecked(true);
                changeToFavourableFragment();
            }
        }
        // The whole discount section is hidden when neither list has an item.
        findViewById(R.id.checkout_favourable).setVisibility(isHave ? View.VISIBLE : View.GONE);
        // A person id of "0" means no recipient yet, so the label becomes 新增 and the details block
        // is hidden.
        if (!TextUtils.equals(mPersonInfo.getGoods_person_id(), "0")) { //已填写过发货信息
            //配送方式
            if (!TextUtils.equals(mPersonInfo.getGoods_person_deliver_type(), "1")) {
                // Reached for any deliver type other than "1". Type "1" shows the store instead
                // and appends the fee unless it is empty or "0.00"; for example, a fee of "10.00"
                // adds " 配送费:10.00".
                freightText.setText("系统默认推荐");
            } else {
                String selectKuaiDiMonet = mPersonInfo.getGoods_person_delivery_money_info();
                if (!TextUtils.isEmpty(selectKuaiDiMonet) && !TextUtils.equals(selectKuaiDiMonet, "0.00")) {
                    freightText.setText(mPersonInfo.getGoods_person_deliver_store() + " 配送费:" + mPersonInfo.getGoods_person_delivery_money_info());
                } else {
                    freightText.setText(mPersonInfo.getGoods_person_deliver_store());
                }
            }
            personEditText.setText("修改");
            personInfoView.setVisibility(View.VISIBLE);
            personInfoText.setText(mPersonInfo.getGoods_person_consignee_info());
            receiveAddressInfoText.setText(mPersonInfo.getGoods_person_address_info());
            // isup "1" appends the timed-delivery fee to the time text.
            if (TextUtils.equals(mPersonInfo.getIsup(), "1")) {//有定时送信息
                receiveTimeText.setText(mPersonInfo.getGoods_person_time_info() + " 定时配送费:" + mPersonInfo.getGoods_person_time_money_info());
            } else {
                receiveTimeText.setText(mPersonInfo.getGoods_person_time_info());
            }
            mSendPeopleText.setText(mPersonInfo.getGoods_person_send_info());
        } else {
            personEditText.setText("新增");
            personInfoView.setVisibility(View.GONE);
        }
        // Red envelopes are copied only when the list is non-empty, so an earlier list stays on
        // the item otherwise.
        if (mCheckOutEntity.getData().getGoods_red_envelope_list() != null && mCheckOutEntity.getData().getGoods_red_envelope_list().size() != 0) {
            mCheckOutConnectOtherInfoItem.setRedEnvelope(mCheckOutEntity.getData().getGoods_red_envelope_list());
        }
        mTotalNumText.setText(mCheckOutEntity.getData().getGoods_total_num() + "件商品");

        // Fills only empty fields, so values chosen on the other-info screen are not overwritten
        // on reload.
        if (TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getInvoicek())) {
            mCheckOutConnectOtherInfoItem.setInvoicek(mInvoicek);
        }
        if (TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getIsnisong())) {
            mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);
        }

        if (TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getYouhui())) {
            mCheckOutConnectOtherInfoItem.setYouhui(mYouhui);
        }
        if (TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getOthermsg())) {
            mCheckOutConnectOtherInfoItem.setOthermsg(mOthermsg);
        }

        // Falls back to the first listed method when nothing is chosen yet or when the current
        // choice is the invite code.
        if (TextUtils.isEmpty(mPayMentsInfo.getPayment_name()) || TextUtils.equals(mPayMentsInfo.getPayment_code(), "invite")) {
            mPayMentsInfo = (PayMentsInfo) mCheckOutEntity.getData().getGoods_payments_list().get(0);
        }
        // The popup gets the full method list and marks the current choice.
        mPaymentsPopuoWindow.putData(mCheckOutEntity.getData().getGoods_payments_list());
        mPaymentsPopuoWindow.putPayMentsInfo(mPayMentsInfo);
        payWayText.setText(mPayMentsInfo.getPayment_name());
        mCheckOutGroupAdapter.putData(mCheckOutEntity.getData().getGroup_list().getGroup_list());
        goodsAmountText.setText("¥" + mCheckOutEntity.getData().getGoods_total_price());
        freightAmountText.setText("¥" + mCheckOutEntity.getData().getGoods_freight_price());
        // The timed-delivery row shows only for a price other than empty or "0.00".
        if (TextUtils.isEmpty(mCheckOutEntity.getData().getGoods_isup_price()) || TextUtils.equals(mCheckOutEntity.getData().getGoods_isup_price(), "0.00")) {
            mTimingView.setVisibility(View.GONE);
        } else {
            mTimingView.setVisibility(View.VISIBLE);
            mTimingText.setText("¥" + mCheckOutEntity.getData().getGoods_isup_price());
        }
        // The discount amount row follows the same rule with the red-envelope price.
        if (TextUtils.isEmpty(mCheckOutEntity.getData().getGoods_red_envelope_price()) || TextUtils.equals(mCheckOutEntity.getData().getGoods_red_envelope_price(), "0.00")) {
            mfavorableAmountView.setVisibility(View.GONE);
        } else {
            mfavorableAmountView.setVisibility(View.VISIBLE);
            favorableAmountText.setText("¥" + mCheckOutEntity.getData().getGoods_red_envelope_price());
        }

        mTotalNumText.setText(mCheckOutEntity.getData().getGoods_total_num() + "件商品");
        // The final price is shown as the server sends it, without the ¥ prefix used by the other
        // rows.
        totalAmountText.setText(mCheckOutEntity.getData().getGoods_final_price());
        // Forwarded to the recipient screen and to the pay-result screen.
        mIsNextDateChooseCalendar = mCheckOutEntity.getData().isNextDate();
    }

    /**
     * Replaces whatever the container holds, unlike changeOrderFabureFragment, which hides and
     * shows; fillView uses it to set the first tab.
     */
    private void changeToFavourableFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mCurOrderFavourableFragment)
                .commit();
        mCurrentFragment = mCurOrderFavourableFragment;
    }

    private void changeToOneYuanFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mOneYuanFragment)
                .commit();
        mCurrentFragment = mOneYuanFragment;
    }

    /**
     * Routes by URL suffix; each branch treats status.succeed equal to "1" as success.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/preorder/get_generating_order")) { //确认订单
            if (jo != null) {
                // The same body is parsed twice: the local CheckOutInfo1Entity feeds fillView,
                // while the CheckOutEntity kept in the field goes to the payment-way screen. A
                // null body or a succeed other than "1" leaves the screen as it was.
                CheckOutInfo1Entity checkOutEntity = gson.fromJson(jo.toString(), CheckOutInfo1Entity.class);
                this.checkOutEntity = gson.fromJson(jo.toString(), CheckOutEntity.class);
                if (TextUtils.equals(checkOutEntity.getStatus().getSucceed(), "1")) {
                    fillView(checkOutEntity);
                }
            }
        } else if (url.endsWith("/preorder/submit_order")) {
            CheckOrderEntity mCheckOrderEntity = gson.fromJson(jo.toString(), CheckOrderEntity.class);
            // The pay password is cleared on every submit reply, so the next predeposit payment
            // asks for it again.
            mPayPassword = "";
            if (TextUtils.equals(mCheckOrderEntity.getStatus().getSucceed(), "1")) {
                mOrderId = mCheckOrderEntity.getData().getOrder_id();
                PayResult mPayResult = new PayResult();
                // Dispatches on the server's pay_code. alipay opens AliPayActivity with the
                // order's alipay data, wxpay fills a PayReq from the wxpay fields and sends it
                // through mIWXAPI, and zxpay goes to PayPlugin.
                switch (mCheckOrderEntity.getData().getPay_code()) {
                    case PAY_ALIPAY: {
                        mIntent = new Intent();
                        mIntent.setClass(getApplicationContext(), AliPayActivity.class);
                        mIntent.putExtra("CONTENT", mCheckOrderEntity.getData().getAlipay());
                        startActivity(mIntent);
                        break;
                    }
                    case PAY_WXPAY: {
                        PayReq request = new PayReq();
                        PayWxPayInfo mPayWXPayInfo = mCheckOrderEntity.getData().getWxpay();
                        request.appId = mPayWXPayInfo.getAppid();
                        request.partnerId = mPayWXPayInfo.getPartnerid();
                        request.prepayId = mPayWXPayInfo.getPrepayid();
                        request.nonceStr = mPayWXPayInfo.getNoncestr();
                        request.timeStamp = mPayWXPayInfo.getTimestamp();
                        request.packageValue = mPayWXPayInfo.getPackage_str();
                        request.sign = mPayWXPayInfo.getSign();
                        mIWXAPI.sendReq(request);
                        break;
                    }
                    // These codes, like any unknown code below, need no outside payment step, so a
                    // type "1" PayResult goes straight to onEvent.
                    case PAY_PREDEPOSIT:
                    case PAY_INVITE: {
                        mPayResult.setType("1");
                        onEvent(mPayResult);
                        break;
                    }
                    case PAY_ZXPAY: {
                        RequestMsg msg = new RequestMsg();
                        msg.e(mCheckOrderEntity.getData().getZxpay().getToken_id());
                        msg.b(MainApplication.j);
                        msg.g("YOUR_WECHAT_APP_ID");
                        PayPlugin.a(this, msg);
                        break;
                    }
                    default: {
                        mPayResult.setType("1");
                        onEvent(mPayResult);
                        break;
                    }
                }

            } else {
                ToastUtil.showMessage(mCheckOrderEntity.getStatus().getError_desc());
            }
        } else if (url.endsWith("/cart/edit_cart")) {
            if (jo != null) {
                ShopCarEntity mShopEntity = gson.fromJson(jo.toString(), ShopCarEntity.class);
                if (TextUtils.equals(mShopEntity.getStatus().getSucceed(), "1")) {
                    model.getCheckOrder(mGetRequest);
                } else {
                    ToastUtil.showMessage(mShopEntity.getStatus().getError_desc());
                    model.getCheckOrder(mGetRequest);
                }
            } else {
                model.getCheckOrder(mGetRequest);
                ToastUtil.showMessage("网络失败，请检查网络是否正常");
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press re-enables the submit button.
        submitText.setEnabled(true);
        return super.onKeyDown(keyCode, event);
    }

    private Animation mZoomAnimation;
    private TextView mSendPeopleText;
    private TextView mTimingText;
    private AESCrypt mAesCrypt;
    private String mPayPassword;
    private AcqureFlowerAbleAccept mAcqureFlowerAbleAccept;
    private boolean mIsNextDateChooseCalendar;
    /**
     * Request codes for child screens; each case of onActivityResult matches one of them.
     */
    private final int RESULT_REDPACKET = 2;
    private final int RESULT_GREETINGS = 3;
    private final int RESULT_PAYMENT = 4;
    private final int RESULT_PAYMENT_RESULT = 5;
    private final int RESULT_PERSON = 6;
    private final int RESULT_OTHER = 7;
    private final int RESULT_PAYPASSWORD = 8;
    private final String ZERO = "0.00";
    /**
     * Values of pay_code in the submit_order reply. They can serve as switch labels because they
     * are final Strings initialised with literals.
     */
    private final String PAY_WXPAY = "wxpay";
    private final String PAY_ALIPAY = "alipay";
    private final String PAY_PREDEPOSIT = "predeposit";
    private final String PAY_INVITE = "invite";
    private final String PAY_ZXPAY = "zxpay";
    /**
     * Index of the method picked in the payment list, read from result_pos.
     */
    private int PAYMENT_POS;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies that carry an Intent are handled; a child that finishes without data
        // changes nothing here.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CODE_ORDER_PAY: {
                    if (resultCode == Activity.RESULT_OK) {
                        // result_pos indexes the popup's list, and a position past its end is
                        // ignored. For example, with three methods, position 2 picks the third and
                        // position 3 does nothing.
                        PAYMENT_POS = data.getIntExtra("result_pos", 0);
                        List<PayMentsInfo> mList = mPaymentsPopuoWindow.getData();
                        if (mList != null && mList.size() > PAYMENT_POS) {
                            mPayMentsInfo = mList.get(PAYMENT_POS);
                            // On the logged-in path predeposit needs a pay password. A set_pwd of
                            // "0" sends the user to set one, and the break leaves the whole case.
                            // Otherwise P5_PayPasswordActivity opens when no password is cached,
                            // and its reply continues under RESULT_PAYPASSWORD.
                            if (mIsLoginWay) {
                                if (TextUtils.equals(mPayMentsInfo.getPayment_code(), "predeposit")) {
                                    if (TextUtils.equals(mPayMentsInfo.getSet_pwd(), "0")) { //未设置支付密码
                                        mIntent = new Intent();
                                        mIntent.setClass(getApplicationContext(), H8_FixPasswordActivity.class);
                                        mIntent.putExtra("type", "2");
                                        startActivity(mIntent);
                                        break;
                                    }
                                    if (TextUtils.isEmpty(mPayPassword)) {
                                        mIntent.setClass(getApplicationContext(), P5_PayPasswordActivity.class);
                                        startActivityForResult(mIntent, RESULT_PAYPASSWORD);
                                    }
                                } else {
                                    postByLoginAccount();
                                }
                            } else {
                                // The anonymous path submits straight away with the picked method.
                                post();
                            }
                        }
                    }
                    break;
                }
                case RESULT_GREETINGS: {
                    String data1 = data.getStringExtra("data");
                    if (!TextUtils.isEmpty(data1)) {
                        // setText fires the watcher, so mCardmessage follows the chosen greeting.
                        carTemplateEidt.setText(data1);
                    }
                    break;
                }
                case RESULT_REDPACKET: {
                    String mBonus_id = data.getStringExtra("id");
                    // Reloads only when the returned id differs from the last one.
                    if (!TextUtils.equals(bonus_id, mBonus_id)) {
                        bonus_id = mBonus_id;
                        model.getCheckOrder(mGetRequest);
                    }
                    break;
                }
                case RESULT_PAYMENT: {
                    selectPayments = (GoodsPaymentsListInfo) data.getSerializableExtra("payment_object");
                    if (selectPayments != null) {
                        payWayText.setText(selectPayments.getPayments_name());
                    }
                    break;
                }
                case RESULT_PAYMENT_RESULT: { //跳转到的支付界面再回到本界面
                    PayResult mPayResult = new PayResult();
                    int result = 0;
                    // Maps PAYSTATUS: "9000" gives 1 and a type "1" result; "6001" gives 0 and any
                    // other string gives -1, and both end as type "0", so onEvent shows the unpaid
                    // dialog.
                    switch (data.getStringExtra("PAYSTATUS")) {
                        case "9000": {
                            result = 1;
                            break;
                        }
                        case "6001": {
                            result = 0;
                            break;
                        }
                        default: {
                            result = -1;
                            break;
                        }
                    }
                    switch (result) {
                        case 1: {
                            mPayResult.setType("1");
                            onEvent(mPayResult);
                            break;
                        }
                        case 0: {
                            mPayResult.setType("0");
                            onEvent(mPayResult);
                            break;
                        }
                        default: {
                            mPayResult.setType("0");
                            onEvent(mPayResult);
                            break;
                        }
                    }
                    break;
                }
                case RESULT_PERSON: {
                    String data1 = data.getStringExtra("address_id");
                    if (!TextUtils.isEmpty(data1)) {
                        // A new address updates the reused request, reloads the order and stops
                        // the recipient label's zoom animation.
                        mAddressId = data1;
                        mGetRequest.setAddress_id(mAddressId);
                        model.getCheckOrder(mGetRequest);

                        if (personEditText.getAnimation() != null) {
                            personEditText.clearAnimation();
                        }
                    }
                    // An empty store_id keeps the previous store.
                    data1 = data.getStringExtra("store_id");
                    if (!TextUtils.isEmpty(data1)) {
                        mStroreId = data1;
                    }
                    break;
                }
                case RESULT_OTHER: {
                    if (data.getSerializableExtra("CONTENT") != null) {
                        // The returned item replaces the whole other-info state; only a changed
                        // bonus name triggers a reload, because it affects the prices.
                        mCheckOutConnectOtherInfoItem = (CheckOutConnectOtherInfoItem) data.getSerializableExtra("CONTENT");

                        if (!TextUtils.equals(mBonusidname, mCheckOutConnectOtherInfoItem.getBonusidname())) {
                            mGetRequest.setBonusidname(mCheckOutConnectOtherInfoItem.getBonusidname());
                            mBonusidname = mCheckOutConnectOtherInfoItem.getBonusidname();
                            model.getCheckOrder(mGetRequest);
                        }
                    }
                    break;
                }
                case RESULT_PAYPASSWORD: {
                    // Re-enabled whether or not a password came back.
                    submitText.setEnabled(true);
                    String data1 = data.getStringExtra("CONTENT");
                    if (!TextUtils.isEmpty(data1)) {
                        // The entered password is replaced by its getMD5 digest before it is
                        // cached and sent; the rest of the request is built like post().
                        mPayPassword = mAesCrypt.getMD5(data1);
                        mSubmitRequest = new CheckOutRequest(this);
                        mSubmitRequest.setPay_pwd(mPayPassword);
                        mSubmitRequest.setAddress_id(mAddressId);
                        mSubmitRequest.setBonusidname(mCheckOutConnectOtherInfoItem.getBonusidname());
                        mSubmitRequest.setCardmessage(mCardmessage);
                        mSubmitRequest.setCardshare(mCardshare);
                        mSubmitRequest.setInvoicek(mCheckOutConnectOtherInfoItem.getInvoicek());
                        mSubmitRequest.setIsnisong(mCheckOutConnectOtherInfoItem.getIsnisong());
                        mSubmitRequest.setOthermsg(mCheckOutConnectOtherInfoItem.getOthermsg());
                        mSubmitRequest.setPaymetexchange(mPaymetexchange);
                        mSubmitRequest.setPaymethodcode(mPayMentsInfo.getPayment_code());
                        mSubmitRequest.setYouhui(mCheckOutConnectOtherInfoItem.getYouhui());
                        mSubmitRequest.setYouhuiquan(mCheckOutConnectOtherInfoItem.getYouhuiquan());

                        model.flowDone(mSubmitRequest);
                    }
                    break;
                }
                default: {
                    break;
                }
            }

        }
    }

    /**
     * Handles a choice from the popup. A status of "1" makes it the current method and marks it in
     * the popup; anything else shows the error. The popup closes in both cases.
     */
    @Override
    public void onModel(PayMentsInfo payMentsInfo) {
        if (TextUtils.equals(payMentsInfo.getStatus(), "1")) {
            payWayText.setText(payMentsInfo.getPayment_name());
            mPayMentsInfo = payMentsInfo;
            mPaymentsPopuoWindow.putPayMentsInfo(mPayMentsInfo);
            mPaymentsPopuoWindow.dismiss();
        } else {
            ToastUtil.showMessage(payMentsInfo.getError_msg());
            mPaymentsPopuoWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Message codes the goods adapter posts to the handler below.
     */
    public static final int WHAT_ADD_GROUP = 1;
    public static final int WHAT_SUBTRACT_GROUP = 2;
    public static final int WHAT_ADD_GOODS = 3;
    public static final int WHAT_SUBTRACT_GOODS = 4;
    /**
     * Last group or goods item touched, taken from the message object.
     */
    private CheckOutGroupGoodsInfo mCheckOutGroupGoodsInfo;
    private CheckOutGroupGoodItemInfo mCheckOutGroupGoodItemInfo;
    /**
     * Created during construction on the main thread, so adapter messages run there. Each message
     * carries a group or goods item in obj. Its id string is parsed with Tools.parseInt and sent
     * to updateGoods with two flags: the first is true for group messages, the second true for add
     * messages. The reply arrives as /cart/edit_cart.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_ADD_GROUP: {
                    mCheckOutGroupGoodsInfo = (CheckOutGroupGoodsInfo) msg.obj;
                    mShoppingCarModel.updateGoods(Tools.parseInt(mCheckOutGroupGoodsInfo.getGroup_id()), true, true, mAcqureFlowerAbleAccept);
                    break;
                }
                case WHAT_SUBTRACT_GROUP: {
                    mCheckOutGroupGoodsInfo = (CheckOutGroupGoodsInfo) msg.obj;
                    mShoppingCarModel.updateGoods(Tools.parseInt(mCheckOutGroupGoodsInfo.getGroup_id()), true, false, mAcqureFlowerAbleAccept);
                    break;
                }
                case WHAT_ADD_GOODS: {
                    mCheckOutGroupGoodItemInfo = (CheckOutGroupGoodItemInfo) msg.obj;
                    mShoppingCarModel.updateGoods(Tools.parseInt(mCheckOutGroupGoodItemInfo.getGoods_id()), false, true, mAcqureFlowerAbleAccept);
                    break;
                }
                case WHAT_SUBTRACT_GOODS: {
                    mCheckOutGroupGoodItemInfo = (CheckOutGroupGoodItemInfo) msg.obj;
                    mShoppingCarModel.updateGoods(Tools.parseInt(mCheckOutGroupGoodItemInfo.getGoods_id()), false, false, mAcqureFlowerAbleAccept);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };
    private CheckOutConnectOtherInfoItem mCheckOutConnectOtherInfoItem;
    private String bonus_id;

    private IWXAPI mIWXAPI;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The card-share toggle flips mCardshare between "1" and "0" and updates its label. A discount
     * tab acts only when it turns on, because unchecking the other tab fires this listener too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_out_cardshare: {
                if (isChecked) { //开启
                    mShareCardText.setText("开启");
                    mCardshare = "1";
                } else {
                    mShareCardText.setText("关闭");
                    mCardshare = "0";
                }
                break;
            }
            case R.id.checkout_one_yuan_tab: {
                if (isChecked) {
                    changeOrderFabureFragment(mOneYuanFragment);
                }
                break;
            }
            case R.id.checkout_cur_order_tab: {
                if (isChecked) {
                    changeOrderFabureFragment(mCurOrderFavourableFragment);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Type "1" opens the pay-result screen and closes this one. "0" and "-1" offer to leave
     * through finishActivity or to open E11_OrderDetailActivity for mOrderId.
     */
    private void showLoginPayResultDialog(PayResult entity) {
        String leftText = null;
        String content = null;
        String rightText = null;
        switch (entity.getType()) {
            case "1": {
                CommonAction.toOrderPayResultActivity(New_C1_CheckOutActivity.this, mOrderId, true, mIsNextDateChooseCalendar);
                finish();
                return;
            }
            case "0":
            case "-1": {
                content = "您的订单暂未付款，为了尽快为您配送，是否查看订单支付?";
                leftText = "下次再说";
                rightText = "立即查看";
                break;
            }
        }
        DialogUtils.showCommonDialog(this,
                "温馨提示",
                content,
                leftText,
                rightText,
                new Callback() {
                    @Override
                    public void callback(Object... obj) {
                        finishActivity();
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object... obj) {
                        Bundle bundle = new Bundle();
                        bundle.putString("extra_order_info", mOrderId);
                        toActivity(E11_OrderDetailActivity.class, bundle);
                        finish();
                    }
                });

    }

    /**
     * Same choice as the logged-in dialog, but the second button sends the user to login instead
     * of the order detail.
     */
    private void showUnLoginPayResultDialog(PayResult entity) {
        String leftText = null;
        String content = null;
        String rightText = null;
        switch (entity.getType()) {
            case "1": {
                CommonAction.toOrderPayResultActivity(New_C1_CheckOutActivity.this, mOrderId, true, mIsNextDateChooseCalendar);
                finish();
                return;
            }
            case "0":
            case "-1": {
                content = "您的订单暂未付款，为了尽快为您配送，是否登录查看订单？";
                leftText = "下次再说";
                rightText = "立即查看";
                break;
            }
        }
        DialogUtils.showCommonDialog(this,
                "温馨提示",
                content,
                leftText,
                rightText,
                new Callback() {
                    @Override
                    public void callback(Object... obj) {
                        finishActivity();
                    }
                }, new Callback() {
                    @Override
                    public void callback(Object... obj) {
                        CommonAction.toLogin(New_C1_CheckOutActivity.this);
                        finish();
                    }
                });

    }

    /**
     * EventBus 2 delivers posted PayResult objects to this public onEvent method of registered
     * subscribers; the submit and payment-result code also calls it directly. The stored user is
     * read again, and is_exit true picks the anonymous dialog.
     */
    public void onEvent(PayResult entity) {
        mUserEntity = mGreenDaoInstance.getUserEntity();
        if (mUserEntity.getIs_exit()) { //匿名
            showUnLoginPayResultDialog(entity);
        } else {
            showLoginPayResultDialog(entity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables submit, refreshes the request session and redraws the bottom bar, so a login
        // made on another screen shows on return.
        submitText.setEnabled(true);
        mGetRequest.updateSession(this);
        updatePayView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Redraws the bottom bar from the stored user again as the screen goes to the background.
        updatePayView();
    }
}
