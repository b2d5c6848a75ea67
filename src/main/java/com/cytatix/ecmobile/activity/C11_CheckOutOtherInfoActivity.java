/*
 * Lets the user edit the extra checkout options in a CheckOutConnectOtherInfoItem passed in under
 * "CONTENT": a discount mode (red packet or coupon), an invoice with recipient details, an
 * anonymous-order flag and a remark. onCreate copies the item into the widgets, and
 * onCheckedChanged turns widget states into the string flags discountMode, mInvoicek and
 * mIsnisong. On save without an invoice, the flags go into the item, which is returned with
 * RESULT_OK at once. With an invoice, the recipient fields are validated and posted through
 * InvoiceModel, and only a successful save response in OnMessageResponse returns the item, now
 * holding the server's invoice id.
 */
package com.cytatix.ecmobile.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytatix.com.ecombile.interfaces.RedPacketPopupListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.CheckOutRedPackAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.CheckOutConnectOtherInfoItem;
import com.cytatix.ecmobile.entity.CheckOutOtherSaveEntity;
import com.cytatix.ecmobile.entity.CheckOutRedEnvelopItem;
import com.cytatix.ecmobile.entity.InvoiceEntity;
import com.cytatix.ecmobile.model.InvoiceModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.RedPacketPopuoWindow;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.CheckOutInvoiceRequest;
import com.cytatix.ecombile.request.InvoiceRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for clicks, checked changes, red packet choices from the popup and network
 * responses, so each callback below switches on a view id or a request URL suffix.
 */
public class C11_CheckOutOtherInfoActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RedPacketPopupListener, BusinessResponse {

    private ImageView mBackImage;
    private TextView mTitleText;
    private ToggleButton invoiceToggleButton;
    private TextView invoiceText;
    private ToggleButton anonymityToggleButton;
    private TextView anonymityText;
    private TextView saveText;
    private ClipboardManager mClipboardManager;
    private ListView popupViewList;
    private CheckOutRedPackAdapter redPackAdapter;
    /**
     * Used only to fetch the saved invoice by inv_id in onCreate; saving goes through
     * mInvoiceRequest instead.
     */
    private CheckOutInvoiceRequest mCheckOutInvoiceRequest;
    private InvoiceModel mInvoiceModel;
    /**
     * Carries the invoice fields sent on save; fillView replaces it with the invoice_info object
     * from a fetch, so a later save reuses that object and overwrites its fields from the form.
     */
    private InvoiceRequest mInvoiceRequest;
    /**
     * The item passed in by the caller; the choices made on this screen are written into it before
     * it is put back into the result intent.
     */
    private CheckOutConnectOtherInfoItem mCheckOutConnectOtherInfoItem;
    private View invoiceView;
    private BaseRequest checkOutRequest;
    private EditText rebateEdit, invoiceTitleEdit, invoiceNameEdit, invoiceTelEdit, invoiceAddressEdit, remarkEdit;
    private EditText redpackText;

    private CheckBox redpackCheckBox, rebateCheckBox;
    private RedPacketPopuoWindow mRedPacketPopuoWindow;

    /**
     * String flags written back into the item on save: mInvoicek is "1" when an invoice is wanted
     * and "0" otherwise, and mIsnisong is "1" for an anonymous order and "0" otherwise.
     */
    private String mInvoicek, mIsnisong;
    /**
     * The launching intent, reused as the result intent so the edited item goes back to the caller
     * under the same "CONTENT" key.
     */
    private Intent mIntent;
    /**
     * Discount mode set by the two check boxes: "1" for red packet, "2" for coupon; it stays null
     * until one of them fires a checked callback.
     */
    private String discountMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c11_checkout_otherinfo);
        mIntent = getIntent();
        mBackImage = (ImageView) findViewById(R.id.top_view_back);
        mBackImage.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.top_view_text);
        mTitleText.setText("其他信息");
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mCheckOutInvoiceRequest = new CheckOutInvoiceRequest(this);
        //获取其他信息Item
        mCheckOutConnectOtherInfoItem = (CheckOutConnectOtherInfoItem) getIntent().getSerializableExtra("CONTENT");
        //红包Popup
        mRedPacketPopuoWindow = new RedPacketPopuoWindow(this);
        // The popup reports a picked red packet back through onModel.
        mRedPacketPopuoWindow.setDeliveryModeListener(this);
        //是否需要发票布局
        invoiceView = findViewById(R.id.checkout_otherinfo_invoice_view);
        //是否需要发票开关
        invoiceToggleButton = (ToggleButton) findViewById(R.id.checkout_otherinfo_invoice);
        invoiceToggleButton.setOnCheckedChangeListener(this);
        //发票model
        mInvoiceModel = new InvoiceModel(this);
        // Responses to both getInvoice and saveInvoce arrive in OnMessageResponse, which
        // dispatches on the URL.
        mInvoiceModel.addResponseListener(this);

        invoiceText = (TextView) findViewById(R.id.checkout_otherinfo_invoice_text);
        // Seeds mInvoicek from the item, so it still holds a value if the invoice toggle's
        // setChecked below leaves the state unchanged and the listener does not run.
        mInvoicek = mCheckOutConnectOtherInfoItem.getInvoicek();
        mInvoiceRequest = new InvoiceRequest(this);

        //是否需要匿名单的控件
        anonymityText = (TextView) findViewById(R.id.checkout_otherinfo_anonymity_text);
        anonymityToggleButton = (ToggleButton) findViewById(R.id.checkout_otherinfo_anonymity);
        anonymityToggleButton.setOnCheckedChangeListener(this);

        saveText = (TextView) findViewById(R.id.checkout_otherinfo_save);
        saveText.setOnClickListener(this);
        //优惠券编辑框
        rebateEdit = (EditText) findViewById(R.id.checkout_info_invoice_rebate);
        //发票抬头
        invoiceTitleEdit = (EditText) findViewById(R.id.checkout_info_invoice_title);
        //收件人姓名
        invoiceNameEdit = (EditText) findViewById(R.id.checkout_info_invoice_name);
        //收件人电话
        invoiceTelEdit = (EditText) findViewById(R.id.checkout_info_invoice_tel);
        //收件人地址
        invoiceAddressEdit = (EditText) findViewById(R.id.checkout_info_invoice_address);
        //备注编辑框
        remarkEdit = (EditText) findViewById(R.id.checkout_info_remark);
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the remark at 30 characters: a 35-character paste shows a toast and keeps
                // characters 0 to 29. The setText call runs this watcher again with length 30,
                // which fails the check, so it does not loop.
                if (s.length() > 30) {
                    showToast(R.string.other_msg_limit);
                    String str = s.toString();
                    String newStr = str.substring(0, 30);
                    remarkEdit.setText(newStr);
                }
            }
        });
        redpackCheckBox = (CheckBox) findViewById(R.id.checkout_otherinfo_redpack_check);
        redpackCheckBox.setOnCheckedChangeListener(this);

        rebateCheckBox = (CheckBox) findViewById(R.id.checkout_otherinfo_rebate_check);
        rebateCheckBox.setOnCheckedChangeListener(this);

        redpackText = (EditText) findViewById(R.id.checkout_otherinfo_redpack_text);
        redpackText.setOnClickListener(this);

        redPackAdapter = new CheckOutRedPackAdapter(getApplicationContext());


        // With no red packets, the red packet box is disabled and the popup gets no data; the
        // default branch below then falls back to coupon mode.
        if (mCheckOutConnectOtherInfoItem.getRedEnvelope() == null || mCheckOutConnectOtherInfoItem.getRedEnvelope().size() == 0) {
            redpackCheckBox.setEnabled(false);
        } else {
            redpackCheckBox.setEnabled(true);
            mRedPacketPopuoWindow.putData(mCheckOutConnectOtherInfoItem.getRedEnvelope());

        }
        mRedPacketPopuoWindow.setBackgroundDrawable(new BitmapDrawable());
        mRedPacketPopuoWindow.setOutsideTouchable(true);
        //根据activity传入的参数赋值抵用券信息

        if (TextUtils.equals(mCheckOutConnectOtherInfoItem.getYouhui(), "2")) {
            rebateEdit.setText(mCheckOutConnectOtherInfoItem.getYouhuiquan());
        }
        if (!TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getOthermsg())) {
            remarkEdit.setText(mCheckOutConnectOtherInfoItem.getOthermsg());
        }


        // Restores the saved discount choice; each setChecked(true) fires onCheckedChanged, which
        // sets discountMode and unchecks the other box.
        switch (mCheckOutConnectOtherInfoItem.getYouhui()) {

            // Mode "1" shows the title of the red packet whose id equals the stored bonusidname,
            // or null text if none matches.
            case "1"://红包
                redpackText.setText(getRedPacketContent(mCheckOutConnectOtherInfoItem.getBonusidname(), mCheckOutConnectOtherInfoItem.getRedEnvelope()));
                redpackCheckBox.setChecked(true);
                break;
            case "2"://优惠券
                rebateEdit.setText(mCheckOutConnectOtherInfoItem.getYouhuiquan());
                rebateCheckBox.setChecked(true);
                break;
            // No stored choice: with no red packets, the coupon box is checked; otherwise the
            // first red packet is preselected, showing its description.
            default:
                if (mCheckOutConnectOtherInfoItem.getRedEnvelope() == null || mCheckOutConnectOtherInfoItem.getRedEnvelope().size() == 0) {
                    rebateCheckBox.setChecked(true);
                } else {
                    redpackText.setText(mCheckOutConnectOtherInfoItem.getRedEnvelope().get(0).getRpacket_desc());
                    // Storing the id now means saving without opening the popup still sends this
                    // first red packet.
                    mCheckOutConnectOtherInfoItem.setBonusidname(mCheckOutConnectOtherInfoItem.getRedEnvelope().get(0).getRpacket_id());
                    redpackCheckBox.setChecked(true);
                }

                break;
        }


        //从activity传入的参数值获取发票开关，以及时候需要匿名订单
        if (TextUtils.equals(mCheckOutConnectOtherInfoItem.getInvoicek(), "1")) {//开
            // Checking the toggle fires the listener, which sets mInvoicek to "1" and shows the
            // invoice form; the saved invoice is then requested by inv_id, and on success fillView
            // fills the fields later, when the response arrives.
            invoiceToggleButton.setChecked(true);
            mCheckOutInvoiceRequest.setInv_id(mCheckOutConnectOtherInfoItem.getInv_id());
            mInvoiceModel.getInvoice(mCheckOutInvoiceRequest);

        } else {
            invoiceToggleButton.setChecked(false);
        }
        //备注信息赋值
        if (!TextUtils.isEmpty(mCheckOutConnectOtherInfoItem.getOthermsg())) {
            remarkEdit.setText(mCheckOutConnectOtherInfoItem.getOthermsg());
        }


        // The listener assigns mIsnisong only if this call changes the toggle's state, so the off
        // value is also assigned here.
        if (TextUtils.equals(mCheckOutConnectOtherInfoItem.getIsnisong(), "1")) {
            anonymityToggleButton.setChecked(true);
        } else {
            mIsnisong = "0";
            anonymityToggleButton.setChecked(false);
        }

    }

    /**
     * 根据id获取红包name
     */
    private String getRedPacketContent(String id, List<CheckOutRedEnvelopItem> checkOutRedEnvelopItems) {
        // Linear search for the first item whose rpacket_id equals id; on a match it returns that
        // item's title and also stores the id in the item's bonusidname. With id "7" and items
        // with ids "5" and "7", the second title is returned; with no match the result is null and
        // bonusidname is left unchanged.
        String title = null;
        for (int i = 0; i < checkOutRedEnvelopItems.size(); i++) {
            CheckOutRedEnvelopItem item = checkOutRedEnvelopItems.get(i);
            if (TextUtils.equals(id, item.getRpacket_id())) {
                title = item.getRpacket_title();
                mCheckOutConnectOtherInfoItem.setBonusidname(item.getRpacket_id());
                break;
            }
        }
        return title;


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override//按钮的切换状态
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two check boxes act as a radio pair: checking one unchecks the other, whose own
        // callback then disables its input, so only the checked mode's field stays editable.
        switch (buttonView.getId()) {
            case R.id.checkout_otherinfo_redpack_check://红包
                if (isChecked) {
                    // The mode is written into the item right away as well as into discountMode.
                    discountMode = "1";
                    mCheckOutConnectOtherInfoItem.setYouhui(discountMode);

                    // Unchecking the coupon box runs this method again for that box, which
                    // disables rebateEdit; the explicit disable after it covers the case where the
                    // box was already unchecked and no callback runs.
                    rebateCheckBox.setChecked(false);
                    redpackText.setEnabled(true);
                    rebateEdit.setEnabled(false);
                } else {
                    // Unchecking on its own leaves discountMode unchanged; it only changes when
                    // the other box is checked.
                    redpackText.setEnabled(false);
                }
                break;
            case R.id.checkout_otherinfo_rebate_check://抵用券

                if (isChecked) {
                    discountMode = "2";
                    mCheckOutConnectOtherInfoItem.setYouhui(discountMode);
                    // Puts the red packet field back to its prompt text, since that field is now
                    // disabled.
                    redpackText.setText("请选择红包");
                    rebateEdit.setEnabled(true);
                    redpackText.setEnabled(false);
                    redpackCheckBox.setChecked(false);

                } else {
                    rebateEdit.setEnabled(false);
                }
                break;
            case R.id.checkout_otherinfo_invoice://发票
                if (isChecked) {
                    // The label is set to the opposite choice, so it reads as the action the
                    // toggle would take next.
                    mInvoicek = String.valueOf(1);
                    invoiceView.setVisibility(View.VISIBLE);
                    invoiceText.setText("我不需要发票");
                } else {
                    mInvoicek = String.valueOf(0);
                    invoiceView.setVisibility(View.GONE);
                    invoiceText.setText("我需要发票");
                }
                break;

            case R.id.checkout_otherinfo_anonymity:
                if (isChecked) {
                    mIsnisong = "1";
                    anonymityText.setText("开启");
                } else {
                    mIsnisong = "0";
                    anonymityText.setText("关闭");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                // Leaving by the back arrow calls finish without setResult, so the caller gets
                // RESULT_CANCELED and no item.
                finish();
                break;
            case R.id.checkout_otherinfo_redpack_text:
                //红包text
                mRedPacketPopuoWindow.showAsDropDown(redpackText);
                break;
            case R.id.checkout_otherinfo_save:


                // Coupon mode; every other value, including null, takes the red packet branch
                // below.
                if (TextUtils.equals(discountMode, "2")) {
                    // With an invoice, the four fields are checked in order and the first failing
                    // check stops the save; the item is returned only later, from the save
                    // response in OnMessageResponse.
                    if (TextUtils.equals(mInvoicek, "1")) {// 发票许开
                        if (Tools.judgeEditContent(invoiceTitleEdit, "请输入发票抬头")) {
                            if (Tools.judgeEditContent(invoiceNameEdit, "请输入收件人姓名")) {
                                if (Tools.judgeEditIsPhone(invoiceTelEdit)) {
                                    if (Tools.judgeEditContent(invoiceAddressEdit, "请输入收件人地址")) {
                                        // The save response handler does not copy the coupon code,
                                        // so it is put into the item here, before the request is
                                        // sent.
                                        mCheckOutConnectOtherInfoItem.setYouhui(discountMode);
                                        mCheckOutConnectOtherInfoItem.setYouhuiquan(Tools.getEditContent(rebateEdit));//优惠劵
                                        mInvoiceRequest.setInv_title(Tools.getEditContent(invoiceTitleEdit));//抬头
                                        mInvoiceRequest.setInv_rec_name(Tools.getEditContent(invoiceNameEdit));//收件人姓名
                                        mInvoiceRequest.setInv_goto_addr(Tools.getEditContent(invoiceAddressEdit));//地址
                                        mInvoiceRequest.setInv_rec_mobphone(Tools.getEditContent(invoiceTelEdit));//收件人电话

                                        // The request also carries the device's MAC address and
                                        // the session entity read from the GreenDao store.
                                        mInvoiceRequest.setDevice(Tools.getLocalMacAddress(getApplicationContext()));
                                        mInvoiceRequest.setSession(GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getSessionEntity());
                                        mInvoiceModel.saveInvoce(mInvoiceRequest);
                                    }
                                }
                            }
                        }
                    } else {
                        // No invoice: the item is filled from the current widgets and flags and
                        // returned at once, with no network call.
                        mCheckOutConnectOtherInfoItem.setYouhuiquan(Tools.getEditContent(rebateEdit));//优惠劵

                        mCheckOutConnectOtherInfoItem.setInvoicek(mInvoicek);
                        mCheckOutConnectOtherInfoItem.setYouhui(discountMode);
                        mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);
                        mCheckOutConnectOtherInfoItem.setOthermsg(Tools.getEditContent(remarkEdit));//备注
                        mIntent.putExtra("CONTENT", mCheckOutConnectOtherInfoItem);
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                } else {
                    //选择使用红包
                    if (TextUtils.equals(mInvoicek, "1")) {
                        // Same validation and save as the coupon branch, but no coupon code is
                        // written into the item.
                        if (Tools.judgeEditContent(invoiceTitleEdit, "请输入发票抬头")) {
                            if (Tools.judgeEditContent(invoiceNameEdit, "请输入收件人姓名")) {
                                if (Tools.judgeEditIsPhone(invoiceTelEdit)) {
                                    if (Tools.judgeEditContent(invoiceAddressEdit, "请输入收件人地址")) {

                                        mInvoiceRequest.setInv_title(Tools.getEditContent(invoiceTitleEdit));//抬头
                                        mInvoiceRequest.setInv_rec_name(Tools.getEditContent(invoiceNameEdit));//收件人姓名
                                        mInvoiceRequest.setInv_goto_addr(Tools.getEditContent(invoiceAddressEdit));//地址
                                        mInvoiceRequest.setInv_rec_mobphone(Tools.getEditContent(invoiceTelEdit));//收件人电话
                                        mInvoiceRequest.setDevice(Tools.getLocalMacAddress(getApplicationContext()));
                                        mInvoiceRequest.setSession(GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getSessionEntity());
                                        mInvoiceModel.saveInvoce(mInvoiceRequest);
                                    }
                                }
                            }
                        }
                    } else {
                        // The chosen red packet id is already in the item's bonusidname, set by
                        // onCreate or onModel, so only the flags and remark are written here.
                        mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);//是否匿名
                        mCheckOutConnectOtherInfoItem.setInvoicek(mInvoicek);
                        mCheckOutConnectOtherInfoItem.setYouhui(discountMode);
                        mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);
                        mCheckOutConnectOtherInfoItem.setOthermsg(Tools.getEditContent(remarkEdit));//备注
                        mIntent.putExtra("CONTENT", mCheckOutConnectOtherInfoItem);
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                }

                break;

        }
    }

    @Override
    protected void fillView(BaseEntity result) {
        super.fillView(result);
        //填充保存的发票数据
        mInvoiceRequest = ((InvoiceEntity) result).getData().getInvoice_info();
        // Only non-empty server values overwrite the edit fields, so blank ones leave whatever the
        // field already shows.
        if (!TextUtils.isEmpty(mInvoiceRequest.getInv_title()))
            invoiceTitleEdit.setText(mInvoiceRequest.getInv_title());
        if (!TextUtils.isEmpty(mInvoiceRequest.getInv_rec_name()))
            invoiceNameEdit.setText(mInvoiceRequest.getInv_rec_name());
        if (!TextUtils.isEmpty(mInvoiceRequest.getInv_rec_mobphone()))
            invoiceTelEdit.setText(mInvoiceRequest.getInv_rec_mobphone());
        if (!TextUtils.isEmpty(mInvoiceRequest.getInv_goto_addr()))
            invoiceAddressEdit.setText(mInvoiceRequest.getInv_goto_addr());
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses are dispatched by URL suffix, and a null JSON body is ignored for both
        // requests.
        if (url.endsWith("/preorder/get_invoice_info")) {
            //获取发票信息返回
            if (jo != null) {
                InvoiceEntity mInvoiceEntity = gson.fromJson(jo.toString(), InvoiceEntity.class);
                // A succeed value of "1" marks success; anything else shows a toast asking the
                // user to check the network.
                if (TextUtils.equals(mInvoiceEntity.getStatus().getSucceed(), "1")) {
                    fillView(mInvoiceEntity);
                } else {
                    ToastUtil.showMessage("获取数据失败，请检查网络是否正常");
                }
            }
        } else if (url.endsWith("/preorder/save_invoice_info")) {

            if (jo != null) {
                CheckOutOtherSaveEntity mCheckOutOtherSaveEntity = gson.fromJson(jo.toString(), CheckOutOtherSaveEntity.class);
                // On a successful save the item gets the current flags, the remark and the new
                // invoice id from the response, then is returned; on failure nothing happens and
                // the screen stays open for another try.
                if (TextUtils.equals(mCheckOutOtherSaveEntity.getStatus().getSucceed(), "1")) {
                    mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);//是否匿名
                    mCheckOutConnectOtherInfoItem.setInvoicek(mInvoicek);
                    mCheckOutConnectOtherInfoItem.setYouhui(discountMode);
                    mCheckOutConnectOtherInfoItem.setIsnisong(mIsnisong);
                    mCheckOutConnectOtherInfoItem.setOthermsg(Tools.getEditContent(remarkEdit));//备注
                    mCheckOutConnectOtherInfoItem.setInv_id(mCheckOutOtherSaveEntity.getData().getInvoice_id());
                    mIntent.putExtra("CONTENT", mCheckOutConnectOtherInfoItem);
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }

            }

        }

    }

    @Override
    public void onModel(CheckOutRedEnvelopItem checkOutRedEnvelopItem) {
        // Shows the picked red packet's description and records its id as bonusidname, which the
        // item carries back to the caller on save.
        redpackText.setText(checkOutRedEnvelopItem.getRpacket_desc());
        mCheckOutConnectOtherInfoItem.setBonusidname(checkOutRedEnvelopItem.getRpacket_id());
    }
}
