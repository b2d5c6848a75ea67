/*
 * Screen for cancelling an order and asking for its refund. Creation reads the order id from the
 * intent and asks RefundModel for refund details, and the reply comes back through
 * OnMessageResponse, which parses it and calls updateView to fill the header, pick the first
 * refund way and show the matching account fields. Child screens started for a result supply the
 * refund way, bank, region and picture, and onActivityResult stores each choice in a field.
 * Submitting runs post, which checks the fields for the chosen way and the reason, uploads the
 * picture and then sends a RefundRequest; a successful submit shows a dialog that closes the
 * screen with RESULT_OK. Nothing can be submitted until a refund-info reply has set
 * mChooseRefundWayCode.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E9_CommentAddImageGridAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E12_RefundEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.model.RefundModel;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.imagepicker.MultiImageSelectorActivity;
import com.cytatix.ecombile.request.RefundRequest;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退款 类-取消订单
 */
public class E12_RefundActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Intent key for the order id; initGlobal reads it and the same string is sent to
     * getRefundInfo and to request.setOrder_id.
     */
    public static final String EXTRA_ORDER_INFO = "extra_order_info";

    /**
     * Caps both the image picker and the grid adapter at one picture; post attaches a picture only
     * when exactly one uploaded file name exists.
     */
    public static final int MAX_SELECTED_COUNT = 1;
    /**
     * Used as the request code for the region picker and matched in onActivityResult; all four
     * request codes (3, 101, 102, 104) differ, so each result reaches its own case.
     */
    private final int RESULT_AREA = 3;
    private static final int REQUEST_CODE_ADD_PIC = 101;
    private static final int REQUEST_CODE_CHOOSE_BANK = 102;
    private static final int REQUEST_CODE_REFUND_METHOD = 104;

    private XListView xlistView;
    private LinearLayout headView;
    private E9_CommentAddImageGridAdapter mImageGridAdapter;
    private ScrollGridView imageGridView;
    private LinearLayout canChooseRefundView;
    private View arrowRightView;


    private String mOrderId;
    private RefundModel refundModel;
    /**
     * Refund ways from the latest server reply; their order matches refundStringListWays, so a
     * position returned by the way picker indexes straight back into this list.
     */
    private ArrayList<E12_RefundEntity.RefundWay> refundWays;
    private ArrayList refundStringListWays;
    private E12_RefundEntity.RefundInfoShowMessage showMessge;
    private E12_RefundEntity.RefundMessageEntity mDefaultShowMessage;
    /**
     * Stays null until updateView selects a way; post returns without doing anything while it is
     * null.
     */
    private String mChooseRefundWayCode;//选择退款方式
    private E12_RefundEntity.RefundWay mChooseRefundWay;//选择退款方式
    private E12_RefundEntity.Data data;
    private E12_RefundEntity.RefundInfoData refundInfo;
    /**
     * Server flag; when false the tip always comes from the default message and every account
     * section is hidden, whatever the way code is.
     */
    private boolean canChooseRefund;//是否可以选择退款方式

    private TextView mAreaText;
    private String mProvinceId;
    private String mCityId;
    private String mAreaId;
    /**
     * Bank name returned by the bank list screen; post requires it for the "bank" way.
     */
    private String mChooseBank;
    private EditText mReasonInputView;
    private TextView mBankInputView;
    private TextView mAccountKeyTextView;
    /**
     * Local image paths from the picker; passed back to the picker as its default selection and to
     * the image viewer.
     */
    private ArrayList mImageList;

    /**
     * Server file names of uploaded images; cleared at the start of each upload batch so its size
     * counts only that batch.
     */
    private List<String> uploadedImageUrlList;
    private EditText mBankAccountInputView;
    private EditText mAliAccountInputView;
    private EditText mNameInputView;
    private TextView mAccountNameKeyTextView;

    // 定义省市区
    private Gegion mProviceGegion, mCityGegion, mAreaGegion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // initGlobal must run first, because initView ends by calling
        // refundModel.getRefundInfo(mOrderId), which needs both the model and the order id.
        initGlobal();
        initView();
    }

    /**
     * method <br/>
     * description 初始化全局变量
     * param
     * return
     */
    private void initGlobal() {
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_INFO);

        refundModel = new RefundModel(this);
        // Registering this activity routes every reply of the model into OnMessageResponse.
        refundModel.addResponseListener(this);

        uploadedImageUrlList = new ArrayList<>();
        // Starting with an empty list means the picker always gets a non-null default selection.
        mImageList = new ArrayList<>();
    }

    /**
     * method <br/>
     * description 初始化view
     * param
     * return
     */
    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.cancel_order);

        // The header holds the whole form; it is inflated without a parent and then attached to
        // the list as its header.
        headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_aftermarket, null);

        xlistView = (XListView) findViewById(R.id.listview);
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.loadMoreHide();
        // The list has no adapter and load-more is off, so it serves only pull-to-refresh around
        // the header content.
        xlistView.setXListViewListener(this, 1);
        xlistView.addHeaderView(headView);
        xlistView.setAdapter(null);

        findViewById(R.id.aftermarket_post).setOnClickListener(mClickLsitener);
        findViewById(R.id.aftermarket_cancel).setOnClickListener(mClickLsitener);
        findViewById(R.id.aftermarket_money_back_bank_address_layout).setOnClickListener(mClickLsitener);
        findViewById(R.id.aftermarket_money_back_bank_layout).setOnClickListener(mClickLsitener);

        initHeaderView();
        // First load of refund info; the result arrives later in OnMessageResponse, not as a
        // return value.
        refundModel.getRefundInfo(mOrderId);
    }

    /**
     * method <br/>
     * description view 初始化 进入之前先加载
     * param
     * return
     */
    private void initHeaderView() {
        headView.findViewById(R.id.aftermarket_add_pic).setOnClickListener(mClickLsitener);

        mAccountKeyTextView = (TextView) headView.findViewById(R.id.aftermarket_money_back_account_key);
        mAccountNameKeyTextView = (TextView) headView.findViewById(R.id.aftermarket_money_back_account_name_key);
        mAreaText = (TextView) headView.findViewById(R.id.aftermarket_money_back_bank_address);
        mReasonInputView = (EditText) headView.findViewById(R.id.aftermarket_reason_input);
        mBankInputView = (TextView) findViewById(R.id.aftermarket_money_back_bank);
        mBankAccountInputView = (EditText) findViewById(R.id.aftermarket_money_back_card_account);
        mAliAccountInputView = (EditText) findViewById(R.id.aftermarket_money_back_alipay_input);
        mNameInputView = (EditText) findViewById(R.id.aftermarket_money_back_name);

        imageGridView = (ScrollGridView) headView.findViewById(R.id.gridview);
        mImageGridAdapter = new E9_CommentAddImageGridAdapter(this);
        // Keeps the grid at MAX_SELECTED_COUNT pictures, the same limit the picker is given.
        mImageGridAdapter.setMaxLimitCount(MAX_SELECTED_COUNT);
        imageGridView.setAdapter(mImageGridAdapter);
        mImageGridAdapter.setOnClickListener(mClickLsitener);


        canChooseRefundView = (LinearLayout) findViewById(R.id.aftermarket_money_back_method_layout);
        arrowRightView = findViewById(R.id.arrow_right_for_refund);

        // Enabled or disabled later in updateView, once the server says whether the way may be
        // chosen.
        canChooseRefundView.setOnClickListener(mClickLsitener);
    }

    /**
     * method <br/>
     * description 根据服务器返回的数据 更新view
     * param
     * return
     */
    private void updateView() {
        // Reads the fields of data, which the caller has already checked is non-null.
        refundInfo = data.getRefund_info();
        showMessge = data.getShow_message();
        refundWays = (ArrayList<E12_RefundEntity.RefundWay>) data.getRefundWay();
        // Built after refundWays is assigned, because getRefundWaysStringList reads that field.
        refundStringListWays = getRefundWaysStringList();

        //退款失败 就不显示了
        headView.findViewById(R.id.aftermarket_other_layout).setVisibility(refundInfo.canRefund() ? View.VISIBLE : View.GONE);
        // When the refund is not allowed, the form and the detail section are hidden and the error
        // dialog below closes the screen.
        findViewById(R.id.aftermarket_refund_detail_layout).setVisibility(refundInfo.canRefund() ? View.VISIBLE:View.GONE);

        //退款方式
        ((TextView) (headView.findViewById(R.id.aftermarket_money_back_method))).setText(refundInfo.getStatus_text());
        //退款消息提示状态
        TextView refundPartTipTextView = (TextView) headView.findViewById(R.id.refund_part_tips);
        String rfundTip = refundInfo.getStatus_text2();
        if (TextUtils.isEmpty(rfundTip)) {
            refundPartTipTextView.setVisibility(View.GONE);
        } else {
            refundPartTipTextView.setText(rfundTip);
            refundPartTipTextView.setVisibility(View.VISIBLE);
        }

        //退款金额
        ((TextView) (headView.findViewById(R.id.aftermarket_money_back_money))).setText(refundInfo.getOrder_amount());

        // The dialog finishes the activity on confirm, using the same secondary status text that
        // fills the tip above.
        if (!refundInfo.canRefund()) {
            showRefundErrorDialog(refundInfo.getStatus_text2());
        }

        // Sets a way before the selection below so mChooseRefundWay is non-null;
        // selectedPayMethod(0) then assigns the same entry.
        if (refundWays.size() > 0)
            mChooseRefundWay = refundWays.get(0);

        //是否可以选择退款方式
        canChooseRefund = data.canChooseRefundWay();

        if (canChooseRefund) {
            canChooseRefundView.setEnabled(true);
            arrowRightView.setVisibility(View.VISIBLE);
        } else {
            canChooseRefundView.setEnabled(false);
            arrowRightView.setVisibility(View.GONE);
        }
        // Must run after canChooseRefund is set, because setShowMessage and payMethodChanged both
        // read it. Index 0 is chosen only when the response carries at least one refund way; this
        // also resets any earlier choice after a refresh.
        if (refundWays.size() > 0)
            selectedPayMethod(0);
    }

    /**
     * method <br/>
     * description 给的默认的显示status
     * param
     * return
     */
    private void setShowMessage() {
        // Relies on mChooseRefundWay already being set; the code stored here is what
        // payMethodChanged switches on and what post sends.
        mChooseRefundWayCode = mChooseRefundWay.getRefound_code();
        mDefaultShowMessage = getShowMessageByRefundWay(mChooseRefundWayCode);
        //ok设置提示语
        TextView tips = (TextView) headView.findViewById(R.id.refund_tips);
        String con = mDefaultShowMessage.getContent_tips();
        List<E12_RefundEntity.RefundColorEntity> colorInfo = mDefaultShowMessage.getHighcolor();
        // Colours ranges of the tip from the server: an entry with start "2" and len "3" colours
        // characters 2 to 4, and the span grows if text is later inserted at its end.
        SpannableString ss = new SpannableString(con);
        for (E12_RefundEntity.RefundColorEntity color : colorInfo) {
            ForegroundColorSpan span =
                    new ForegroundColorSpan(getResources().getColor(R.color.app_text_font_btn_bg_color));
            ss.setSpan(span, Tools.parseInt(color.getStart()), Tools.parseInt(color.getStart()) + Tools.parseInt(color.getLen()),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        tips.setText(ss);
    }

    /**
     * method <br/>
     * description 返回结果弹窗， 点击确定 关闭activity
     * param
     * return
     */
    private void aftermarketPostResultDialog() {
        DialogUtils.showCommonDialog(this, R.string.tips, R.string.aftermarket_message, R.string.confirm, new com.cytatix.com.ecombile.interfaces.Callback() {

            @Override
            public void callback(Object... objects) {
                // RESULT_OK tells the caller that the refund was submitted.
                setResult(RESULT_OK);
                finish();

            }
        });
    }

    /**
     * method <br/>
     * description 无法退款提示弹窗， 点击确定 关闭activity
     * param
     * return
     */
    private void showRefundErrorDialog(String message) {
        DialogUtils.showCommonDialog(this, getString(R.string.tips), message, R.string.confirm, new com.cytatix.com.ecombile.interfaces.Callback() {
            @Override
            public void callback(Object... objects) {
                // Finishes without calling setResult, so the caller receives the default canceled
                // result.
                finish();
            }
        });
    }

    /**
     * method <br/>
     * description 选择退货方式
     * param
     * return
     */
    private void selectedPayMethod(int selectposition) {
        // The position comes from the way picker, which shows names in refundWays order.
        mChooseRefundWay = refundWays.get(selectposition);
        // Must run before payMethodChanged, because it updates mChooseRefundWayCode, which that
        // method switches on.
        setShowMessage();
        ((TextView) (findViewById(R.id.aftermarket_money_back_method))).setText(mChooseRefundWay.getRefound_name());
        payMethodChanged();
    }

    /**
     * method <br/>
     * description 退款方式改变
     * param
     * return
     */
    private void payMethodChanged() {
        LinearLayout aftermarket_layout_bank_method = (LinearLayout) findViewById(R.id.aftermarket_layout_bank_method);
        LinearLayout aftermarket_money_back_alipay_layout = (LinearLayout) findViewById(R.id.aftermarket_money_back_alipay_layout);
        LinearLayout aftermarket_money_back_name_layout = (LinearLayout) findViewById(R.id.aftermarket_money_back_name_layout);
        // Without a choosable way, no account details are asked for at all.
        if (!canChooseRefund) {
            aftermarket_layout_bank_method.setVisibility(View.GONE);
            aftermarket_money_back_alipay_layout.setVisibility(View.GONE);
            aftermarket_money_back_name_layout.setVisibility(View.GONE);
        } else {
            // A code that matches none of the four cases leaves every section as it was.
            switch (mChooseRefundWayCode) {
                case "bank":
                    aftermarket_layout_bank_method.setVisibility(View.VISIBLE);
                    aftermarket_money_back_name_layout.setVisibility(View.VISIBLE);
                    aftermarket_money_back_alipay_layout.setVisibility(View.GONE);
                    // Bank shows the bank block plus the name row, with the account-name label.
                    mAccountNameKeyTextView.setText(R.string.account_name);
                    break;
                case "alipay":
                    aftermarket_layout_bank_method.setVisibility(View.GONE);
                    aftermarket_money_back_alipay_layout.setVisibility(View.VISIBLE);
                    aftermarket_money_back_name_layout.setVisibility(View.VISIBLE);
                    // Alipay shows its own account input plus the name row, and relabels the name
                    // row with the bank-name string.
                    mAccountNameKeyTextView.setText(R.string.money_back_bank_name);
                    break;
                case "def":
                    aftermarket_layout_bank_method.setVisibility(View.GONE);
                    aftermarket_money_back_alipay_layout.setVisibility(View.GONE);
                    aftermarket_money_back_name_layout.setVisibility(View.GONE);
                    break;
                case "predeposit":
                    aftermarket_layout_bank_method.setVisibility(View.GONE);
                    aftermarket_money_back_alipay_layout.setVisibility(View.GONE);
                    aftermarket_money_back_name_layout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * method <br/>
     * description 根据退款方式获取显示的message
     * param
     * return
     */
    private E12_RefundEntity.RefundMessageEntity getShowMessageByRefundWay(String refundCode) {
        E12_RefundEntity.RefundMessageEntity message = null;
        // The default message wins whenever the way cannot be chosen, even if the code is "bank"
        // or "alipay".
        if (!canChooseRefund) {
            message = showMessge.getDef();
        } else {
            switch (refundCode) {
                case "alipay":
                    message = showMessge.getAlipay();
                    break;
                case "bank":
                    message = showMessge.getBank();
                    break;
                case "predeposit":
                    message = showMessge.getPredeposit();
                    break;
                case "def":
                    message = showMessge.getDef();
                    break;
            }
        }
        // Returns null when the code matches no case.
        return message;
    }
    /**
     * method <br/>
     * description 上传图片 做一个异步 task
     * param
     * return
     */
    private void uploadImage(final com.cytatix.com.ecombile.interfaces.Callback callback) {
        // With no picture, reports false at once; post treats any non-null first argument as
        // success and submits without a picture.
        if (mImageGridAdapter.getRealCount() == 0) {
            callback.callback(false);
        } else {
            // Cleared so that the size check below counts only this batch's uploads.
            uploadedImageUrlList.clear();
            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    List<String> uploadImages = mImageGridAdapter.getImageList();
                    // Snapshot of how many uploads must succeed before success is reported.
                    final int all = uploadImages.size();

                    for (String image : uploadImages) {
                        // Starts one upload per image, tagged "refund"; each reply arrives in this
                        // callback.
                        refundModel.uploadImage(image, "refund", new com.cytatix.com.ecombile.interfaces.Callback() {

                            @Override
                            public void callback(Object... objects) {
                                ImageUploadResultEntity imageUpload = (ImageUploadResultEntity) objects[0];
                                if (imageUpload != null && imageUpload.getData() != null) {
                                    uploadedImageUrlList.add(imageUpload.getData().getFile_name());
                                    refundModel.addUploadedImageCount();
                                    // Success is reported only once this batch's list holds all
                                    // images, so a single callback(true) follows the last
                                    // successful image. Any failed image reports callback() with
                                    // no arguments instead.
                                    if (uploadedImageUrlList.size() == all) {
                                        callback.callback(true);
                                    }
                                } else {
                                    // Reports failure with no arguments, which post sees as an
                                    // empty array and stops the submit.
                                    callback.callback();
                                }
                            }
                        });

                    }
                    // The outcome is reported only through the callback, so the task result is
                    // unused.
                    return null;
                }

                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                }
            };
            // Runs the loop that starts the uploads away from the main thread.
            asyncTask.execute();

        }
    }

    /**
     * method <br/>
     * description 提交 退款申请
     * param
     * return
     */
    private void post() {
        if (mChooseRefundWayCode == null) {
            return;
        }
        // Every field is read whatever the way; only those the chosen way needs are checked below.
        String account = mBankAccountInputView.getText().toString();
        String name = mNameInputView.getText().toString();
        String alipay = mAliAccountInputView.getText().toString();
        String reason = ((TextView) findViewById(R.id.aftermarket_reason_input)).getText().toString();
        final RefundRequest request = new RefundRequest(this);
        request.setOrder_id(mOrderId);
        request.setRefund_reason(reason);
        request.setRefund_way(mChooseRefundWayCode);

        // Checks run in order and the first empty field shows its hint and aborts, for example an
        // empty Alipay account before an empty name.
        switch (mChooseRefundWayCode) {
            case "alipay":
                if (TextUtils.isEmpty(alipay)) {
                    showToast(R.string.hint_alipay_back);
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.hint_money_back_name);
                    return;
                }
                request.setAlipay_account(alipay);
                request.setAlipay_account_name(name);
                break;
            case "bank":
                if (TextUtils.isEmpty(mChooseBank)) {
                    showToast(R.string.hint_money_bank_tip);
                    return;
                }
                // The bank address needs both province and city; the area level is not checked.
                if (mProviceGegion == null || mCityGegion == null) {
                    showToast(R.string.hint_choose_bank_area);
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    showToast(R.string.hint_money_back_account);
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.hint_money_back_name);
                    return;
                }
                request.setBank_name(mChooseBank);
                request.setBank_account(account);
                request.setBank_account_name(name);
                // The address is the province name, one space and the city name, so province A and
                // city B give "A B".
                request.setBank_addr(mProviceGegion.getName() + " " + mCityGegion.getName());
                break;
            // These ways send only order id, reason and way code.
            case "predeposit":
                break;
            case "def":
                break;
        }

        // The reason must be 1 to 200 characters; 201 characters shows the reason hint. It is
        // checked after the way fields, so their hints appear first.
        if (!TextUtils.isEmpty(reason) && reason.length() <= 200) {
            final MyProgressDialog pd = new MyProgressDialog(this, getString(R.string.hold_on));
            pd.show();
            uploadImage(new com.cytatix.com.ecombile.interfaces.Callback() {
                @Override
                public void callback(Object... objects) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    // True (all uploaded) and false (no picture) both pass and submit; a failed
                    // upload calls back with no arguments and only closes the dialog.
                    if (objects != null && objects.length > 0 && objects[0] != null) {
                        // Attaches the single uploaded file name when exactly one image was
                        // uploaded.
                        if (uploadedImageUrlList.size() == 1) {
                            request.setRefund_pic(uploadedImageUrlList.get(0));
                        }
                        refundModel.refund(request);
                    } else {
                        pd.dismiss();
                    }
                }
            });

        } else {
            showToast(R.string.hint_reason_aftermarket);
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix; a refund-info reply ends any pull-to-refresh and
        // redraws the form.
        if (url.endsWith("/member_refund/get_refund_amount_v1") && !TextUtils.isEmpty(jo.toString().trim())) {
            xlistView.stopRefresh();
            E12_RefundEntity dataEntity = gson.fromJson(jo.toString(), E12_RefundEntity.class);
            if (dataEntity != null) {
                data = dataEntity.getData();
                if (data != null) {
                    updateView();
                }
            }
        }

        if (url.endsWith("/member_refund/refund_submit_v1") && !TextUtils.isEmpty(jo.toString().trim())) {
            BaseEntity baseEntity = gson.fromJson(jo.toString(), BaseEntity.class);
            // The submit succeeded only when the status succeed field equals the string "1";
            // otherwise the server's error text is shown.
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")) {
                aftermarketPostResultDialog();
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }

        }

    }
    /**
     * Left empty because load-more is turned off in initView.
     */
    @Override
    public void onLoadMore(int orientation) {
    }

    @Override
    public void onRefresh(int orientation) {
        // Reloads refund info; the reply reruns updateView, which sets the choice back to the
        // first way.
        refundModel.getRefundInfo(mOrderId);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        switch (requestCode) {
            // The image viewer is also started with this code, so a RESULT_OK from it also
            // replaces the picture list.
            case REQUEST_CODE_ADD_PIC:
                if (resultCode == RESULT_OK) {
                    ArrayList list = (ArrayList<String>) result.getSerializableExtra("select_result");
                    mImageList = list;
                    //把更新后的加入到adapter中
                    mImageGridAdapter.setList(list);
                    // Switches between the add-picture button and the grid, based on the new
                    // adapter count.
                    fillListPicItem();
                }
                break;

            case REQUEST_CODE_CHOOSE_BANK:
                // Only a non-null intent is checked here, not the result code.
                if (result != null) {
                    mChooseBank = result.getStringExtra("data");
                    mBankInputView.setText(mChooseBank);
                }
                break;
            case RESULT_AREA:
                if (result == null) {
                    break;
                }

                mProviceGegion = (Gegion) result.getSerializableExtra("PROVINCEFLAG");
                mCityGegion = (Gegion) result.getSerializableExtra("CITYFLAG");
                mAreaGegion = (Gegion) result.getSerializableExtra("AREAFLAG");

                // Names are joined without separators, so province A, city B and area C show as
                // "ABC".
                StringBuffer address = new StringBuffer();
                if (mProviceGegion != null) {
                    address.append(mProviceGegion.getName());
                    mProvinceId = String.valueOf(mProviceGegion.getId());
                }
                if (mCityGegion != null) {
                    address.append(mCityGegion.getName());
                    mCityId = String.valueOf(mCityGegion.getId());
                }
                if (mAreaGegion != null) {
                    address.append(mAreaGegion.getName());
                    mAreaId = String.valueOf(mAreaGegion.getId());
                }
                mAreaText.setText(address.toString());
                break;
            case REQUEST_CODE_REFUND_METHOD:
                if (result != null) {
                    // Falls back to position 0 when the extra is missing.
                    int selectedPosition = result.getIntExtra("selectposition", 0);
                    selectedPayMethod(selectedPosition);
                }
                break;
        }
    }

    //1 是添加照片按钮显示   2 是图片list view
    private void fillListPicItem() {
        // With no image the add button shows; with any image the grid shows instead.
        boolean hasImage = mImageGridAdapter.getCount() > 0;
        headView.findViewById(R.id.add_pic_layout).setVisibility(hasImage ? View.GONE : View.VISIBLE);
        imageGridView.setVisibility(hasImage ? View.VISIBLE : View.GONE);
    }

    /**
     * Names are in the same order as refundWays, so a position picked from this list maps back to
     * the same way.
     */
    private ArrayList getRefundWaysStringList() {
        ArrayList refundWays = new ArrayList();
        for (E12_RefundEntity.RefundWay refundWay : this.refundWays) {
            refundWays.add(refundWay.getRefound_name());
        }
        return refundWays;
    }


    /**
     * 监听对象 统一的监听对象
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.aftermarket_cancel:           //关闭页面
                    finish();
                    break;
                case R.id.aftermarket_money_back_method_layout:
                    Bundle bundle1 = new Bundle();
                    // Type "4" makes the select screen list refund ways; the bank list below
                    // reuses the same screen with type "3".
                    bundle1.putString("type", "4");
                    bundle1.putSerializable("extra_refund_method", refundStringListWays);
                    toActivityForResult(H7_SelectDataActivity.class, bundle1, REQUEST_CODE_REFUND_METHOD,
                            R.anim.push_buttom_in, R.anim.push_buttom_out);
                    break;
                case R.id.aftermarket_money_back_bank_layout:

                    //银行列表
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "3");
                    toActivityForResult(H7_SelectDataActivity.class, bundle, REQUEST_CODE_CHOOSE_BANK, R.anim.push_buttom_in, R.anim.push_buttom_out);
                    break;
                case R.id.aftermarket_money_back_bank_address_layout:
                    //选择地区
                    Bundle bundleArea = new Bundle();
                    // Asks the address screen for a two-level pick; the result comes back under
                    // RESULT_AREA.
                    bundleArea.putBoolean("extra_level_2", true);
                    toActivityForResult(H6_SelectAddressActivity.class, bundleArea, RESULT_AREA, R.anim.push_buttom_in, R.anim.push_buttom_out);

                    break;
                case R.id.image_view_text_cover://添加图片
                case R.id.aftermarket_add_pic://添加图片
                    Bundle bundle2 = new Bundle();
                    // 最多选择图片数
                    bundle2.putSerializable("max_select_count", MAX_SELECTED_COUNT);
                    //默认显示选择过的图片
                    bundle2.putSerializable("default_list", mImageList);
                    toActivityForResult(MultiImageSelectorActivity.class, bundle2, REQUEST_CODE_ADD_PIC);
                    break;
                case R.id.aftermarket_post:
                   // Before any reply refundInfo is null and post is called, which returns at once
                   // because no way code is set yet.
                   if(refundInfo !=null && !refundInfo.canRefund()){
                       showRefundErrorDialog(refundInfo.getStatus_text2());
                   }else {
                       post();
                   }
                    break;
                case R.id.image:
                    // The grid stores each cell's position as a tag so the viewer opens on the
                    // tapped picture.
                    int selectPosition = (Integer) v.getTag(R.id.tag_click_pos);

                    //显示图片列表
                    ArrayList list = mImageList;
                    Bundle b = new Bundle();
                    b.putSerializable("extra_data", list);
                    b.putInt("extra_pos", selectPosition);
                    // Uses the add-picture request code, so edits made in the viewer come back
                    // through the same result case.
                    toActivityForResult(ImageDisplayActivity.class, b, REQUEST_CODE_ADD_PIC);
                    break;
            }
        }
    };
}
