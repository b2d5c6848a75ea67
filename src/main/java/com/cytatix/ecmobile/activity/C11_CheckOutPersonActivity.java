/*
 * Collects the flower recipient and orderer details for checkout: names, phones, region, street
 * address, delivery time, delivery store and the anonymity flag. It then saves them to the server
 * and hands the saved address id back to the calling screen. On create it asks the server for an
 * existing receipt by address id and fills the form from the reply; when no record comes back it
 * fills region and street from device location instead. Region, time, store and contact choices
 * return through onActivityResult and the delivery-mode popup's onModel, and they update shared
 * fields such as the region rows, delivery type, timing type and store id, name and fee. Every
 * server reply arrives in OnMessageResponse, which routes it by URL suffix, and saving in
 * system-recommended mode waits for the default-store reply before it submits.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.com.ecombile.interfaces.DeliveryModeListener;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.CheckOutPersonEntity;
import com.cytatix.ecmobile.entity.CheckOutPersonStoreDafaultEntity;
import com.cytatix.ecmobile.entity.CheckOutPerson_BuyInfo;
import com.cytatix.ecmobile.entity.CheckOutPerson_SendTime;
import com.cytatix.ecmobile.entity.CheckOutPerson_consigneeInfo;
import com.cytatix.ecmobile.entity.CheckOutSavePersonEntity;
import com.cytatix.ecmobile.entity.MapShopInfo;
import com.cytatix.ecmobile.entity.TimePickerEntity;
import com.cytatix.ecmobile.model.AddressModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.LocationUtils;
import com.cytatix.ecmobile.utils.TimeFrameUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.DeliveryModeTypePopuoWindow;
import com.cytatix.ecombile.request.CheckOutPersonRequest;
import com.cytatix.ecombile.request.CheckOutPersonStoreInfoRequest;
import com.cytatix.ecombile.request.CheckOutPersonSubmitRequest;
import com.cytatix.greendao.UserEntity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ecmobile.region.Gegion;
import com.ecmobile.region.GegionDBController;
import com.ecmobile.region.GegionDao;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写/订花人  下单
 */
public class C11_CheckOutPersonActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DeliveryModeListener, BusinessResponse {

    /**
     * Request code for the system contact picker, kept apart from the codes 1 to 4 below so
     * onActivityResult can tell the results apart.
     */
    private static final int REQEUST_CODE_PICK_CONTACT = 201;
    private ImageView backImg;
    private EditText mAcceptNameEdit;

    private EditText mAcceptTelEdit;
    private EditText mAreEdit;
    private EditText mAddressEdit;
    private EditText mSendTimeEdit;
    private EditText mSendNameEdit;
    private EditText mSendTelEdit;
    private TextView mSaveText;

    private ToggleButton mAnonymityButton;
    private TextView mAnonymityText;

    private GreenDaoInstance mDaoInstance;

    /**
     * Last parsed reply of the receipt lookup; its address_info replaces mSubmitRequest when
     * present.
     */
    CheckOutPersonEntity entity;
    /**
     * Address id sent with the receipt lookup. It starts as the incoming extra and is replaced
     * when an address is picked from the address list, while mId keeps the incoming value.
     */
    private String address_id;
    private AddressModel dataModel;
    /**
     * Region rows for province, city and area. They are filled from the region picker, from
     * location or from the server record, and read by both the store lookup and the save request.
     */
    private Gegion mProviceGegion;
    private Gegion mCityGegion;
    private Gegion mAreaGegion;

    private TextView titleText;
    private LinearLayout mRightView;

    private TextView mRightText;

    CheckOutPerson_BuyInfo buy_info = new CheckOutPerson_BuyInfo();
    CheckOutPerson_consigneeInfo consignee_info = new CheckOutPerson_consigneeInfo();
    CheckOutPerson_SendTime send_time = new CheckOutPerson_SendTime();


    private CheckOutPersonRequest mRequest;
    private GegionDao mGegionDao;
    private Intent mIntent;

    private EditText mDeliverTypeEdit;//配送门店或自提地址选择

    private String mDeliveryHour;//配送时间（小时）
    private String mDeliveryMinute;//配送分钟

    private UserEntity mUserEntity;
    private DeliveryModeTypePopuoWindow mDeliveryModeTypePopuoWindow;//配送方式

    /**
     * Passed on unchanged to the date picker as its extra_date flag.
     */
    private boolean mIsNeedNextDayChoose;//是否需要次日达

    private final int REQUEST_TIME = 2;//选择日期时间
    private final int REQUEST_ADDRESS = 1;//选择地址

    private final int REQUEST_ADDRESS_LIST = 4;//选择常见地址

    private final int REQUEST_ASSIGN = 3;//选择门店

    /**
     * Incoming address id. When it is non-empty, fillView restores the saved delivery time, and
     * the back key returns this id.
     */
    private String mId;

    /**
     * Carries every saved field. A successful receipt lookup replaces it wholesale with the
     * server's address_info, so values set on it earlier, such as the address id in onCreate, give
     * way to the record's own.
     */
    private CheckOutPersonSubmitRequest mSubmitRequest;
    private CheckOutPersonSubmitRequest checkOutPersonInfo;

    private ArrayList<String> spinnerData = new ArrayList<String>();
    /**
     * "0" means the system picks the store at save time. "1" means a store was chosen on the map,
     * and its id, name, fee and distance are already held in the fields below.
     */
    private String mDeliveryType = "0";//配送方式
    private CheckOutPersonStoreInfoRequest mStoreInfoRequest;
    private String mTimingType = "0";// 定时配送 1 不定时配送 0
    private final String TYPE_TIMING = "1";
    private final String TYPE_UNTIME = "0";
    /**
     * Anonymity flag sent as isni: "1" goes with the toggle's 开启 label, "0" with its 关闭 label.
     */
    private String isni = "1";
    private String mDeliverStoreId;//默认推荐的门店id
    private String mDeliverFee = "0";//系统指定的门店配送费
    private String mDeliverStoreName;//默认推荐的门店
    private String mDeliverStoreJuli;

    /**
     * Data of the last default-store reply, read for its store name, fee and error message.
     */
    private CheckOutPersonStoreDafaultEntity.CheckOutPersonStoreDefaultInfo mStoreDafaultInfo;

    private String mDeliverTimeFrame;//配送时间段
    private String mTodate;//配送日期

    private View shopView;
    private ImageView closeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c11_checkout_persons);

        // Must run before mRequest is built, because the receipt request reads the caller's store
        // id from mDeliverStoreId.
        initGlobal();

        mId = getIntent().getStringExtra("address_id");

        // The popup reports the chosen delivery mode back through onModel. It is given a
        // background drawable so that, with outside touch enabled, a tap outside it dismisses it.
        mDeliveryModeTypePopuoWindow = new DeliveryModeTypePopuoWindow(this);
        mDeliveryModeTypePopuoWindow.setDeliveryModeListener(this);
        mDeliveryModeTypePopuoWindow.setBackgroundDrawable(new BitmapDrawable());
        mDeliveryModeTypePopuoWindow.setOutsideTouchable(true);

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText("填写收/订花人信息");

        mRightView = (LinearLayout) findViewById(R.id.top_right_button);
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setOnClickListener(this);

        mRightText = (TextView) findViewById(R.id.top_right_text);
        mRightText.setText("地址管理");

        backImg = (ImageView) findViewById(R.id.top_view_back);
        backImg.setOnClickListener(this);
        address_id = getIntent().getStringExtra("address_id");
        mAcceptNameEdit = (EditText) findViewById(R.id.checkout_person_accept_name);
        mAcceptTelEdit = (EditText) findViewById(R.id.checkout_person_accept_tel);
        mAreEdit = (EditText) findViewById(R.id.checkout_person_areo);
        mAreEdit.clearFocus();
        mAreEdit.setOnClickListener(this);
        mAddressEdit = (EditText) findViewById(R.id.checkout_person_address);
        mSendTimeEdit = (EditText) findViewById(R.id.checkout_person_send_time);
        mSendTimeEdit.setOnClickListener(this);
        mSendNameEdit = (EditText) findViewById(R.id.checkout_person_send_name);
        mSendTelEdit = (EditText) findViewById(R.id.checkout_person_send_tel);
        mSaveText = (TextView) findViewById(R.id.checkout_person_save_btn);


        mDeliverTypeEdit = (EditText) findViewById(R.id.checkout_person_shop);
        mDeliverTypeEdit.setOnClickListener(this);

        mSaveText.setOnClickListener(this);


        shopView = findViewById(R.id.checkout_person_shop_view);
        mAnonymityButton = (ToggleButton) findViewById(R.id.checkout_person_anonymity);
        mAnonymityButton.setOnCheckedChangeListener(this);
        mAnonymityText = (TextView) findViewById(R.id.checkout_person_anonymity_text);

        if (dataModel == null) {
            dataModel = new AddressModel(C11_CheckOutPersonActivity.this);
        }
        mStoreInfoRequest = new CheckOutPersonStoreInfoRequest(this);

        mSubmitRequest = new CheckOutPersonSubmitRequest(C11_CheckOutPersonActivity.this);
        // Only a non-empty incoming id is put on the submit request; a successful receipt reply
        // replaces this object anyway.
        if (!TextUtils.isEmpty(mId)) {
            mSubmitRequest.setAddress_id(mId);
        }

        mRequest = new CheckOutPersonRequest(this);
        mRequest.setId(address_id);
        if (!TextUtils.isEmpty(mDeliverStoreId))
            mRequest.setStoreId(mDeliverStoreId);
        // The listener is registered before the first request is sent, so the receipt reply
        // reaches OnMessageResponse.
        dataModel.addResponseListener(this);
        dataModel.getCheckPersonInfo(mRequest);

        // Local region table, used to turn names from location and ids from the server record into
        // Gegion rows.
        mGegionDao = GegionDBController.getInstance(C11_CheckOutPersonActivity.this, "cytatix.db").getGegionDao();//得到DAO控制类

        mDaoInstance = GreenDaoInstance.getGreenDaoInstance(getApplicationContext());

        findViewById(R.id.checkout_choose_receiver).setOnClickListener(this);

        // root_layout acts as a full-screen backdrop; a click on it returns an empty address id
        // through resultBack.
        findViewById(R.id.root_layout).setOnClickListener(this);
        //拦截点击，避免触发下层的 root_layout
        findViewById(R.id.wrap).setOnClickListener(this);
    }


    private void initGlobal() {
        // Caller's preferred store id and next-day flag, both read before any request is built.
        mDeliverStoreId = getIntent().getStringExtra("store_id");
        mIsNeedNextDayChoose = getIntent().getBooleanExtra("extra_date", false);
    }

    /**
     * 自动定位
     */
    private void locate() {
        // Runs when no saved receipt is available. It maps the located province, city and district
        // names to region rows, shows them through setAddressText, and fills the street line with
        // the street plus the street number. The listener stops itself after the first fix, so no
        // later update overwrites the fields.
        LocationUtils.locate(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                String pr = location.getProvince();
                String ci = location.getCity();
                String di = location.getDistrict();
                String street = location.getStreet();

                mProviceGegion = CommonAction.getGegionByName(mGegionDao, pr);

                mCityGegion = CommonAction.getGegionByName(mGegionDao, ci);
                mAreaGegion = CommonAction.getGegionByName(mGegionDao, di);
                setAddressText();
                mAddressEdit.setText(street + location.getStreetNumber());

                LocationUtils.stop(this);
            }
        });
    }

    /**
     * 系统选择的配送门店
     */
    private void chooseSystemShop() {
        // The fee and store name are reset before the lookup, whose reply fills them, so a store
        // picked earlier cannot leak its fee or name into a save for the recommended store.
        mDeliverFee = "0";
        mDeliverStoreName = "";
        // Only the street line is set here; the province, city and area ids were already put on
        // the store request by setAddressText or fillView. The reply is handled in
        // OnMessageResponse, which saves on success.
        String add = mAddressEdit.getText().toString().trim();
        mStoreInfoRequest.setAddress(add);
        dataModel.getAddressStoreInfo(mStoreInfoRequest);
    }

    /**
     * 保存收订人信息
     */
    private void saveCheckOUtPersonInfo() {
        // Copies the form and the shared delivery state into mSubmitRequest and sends it; the
        // save_order_receipt reply then closes the screen through resultBack. In system mode this
        // runs only after the default-store reply has set the store id, name and fee.
        String accept_name = mAcceptNameEdit.getText().toString().trim();
        String accept_tel = mAcceptTelEdit.getText().toString().trim();
        String send_name = mSendNameEdit.getText().toString().trim();
        String send_tel = mSendTelEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        // Timed delivery sends the picked hour and minute with a fixed timing fee of 25. Untimed
        // delivery sends the selected time-frame flag in toshiduan instead.
        if (TextUtils.equals(mTimingType, TYPE_TIMING)) {
            mSubmitRequest.setIsup("1");
            mSubmitRequest.setToshiduan(mDeliveryHour);
            mSubmitRequest.setToshimite(mDeliveryMinute);
            mSubmitRequest.setToshimite_fee("25");//定时配送费默认25
        } else {
            mSubmitRequest.setIsup("0");
            mSubmitRequest.setToshiduan(mDeliverTimeFrame);
        }

        // Region ids are written only when a row is known, so ids from a loaded server record stay
        // in place otherwise.
        if (mProviceGegion != null)
            mSubmitRequest.setProvice_id(String.valueOf(mProviceGegion.getId()));
        if (mCityGegion != null)
            mSubmitRequest.setCity_id(String.valueOf(mCityGegion.getId()));
        if (mAreaGegion != null)
            mSubmitRequest.setArea_id(String.valueOf(mAreaGegion.getId()));
        mSubmitRequest.setArea_info(mAreEdit.getText().toString().trim());
        // mTodate is set only after a date is picked, so an empty value leaves any date from the
        // loaded record untouched.
        if (!TextUtils.isEmpty(mTodate)) {
            mSubmitRequest.setTodate(mTodate);
        }
        mSubmitRequest.setStore_id(mDeliverStoreId);

        mSubmitRequest.setAddress(address);
        mSubmitRequest.setShou_name(accept_name);
        mSubmitRequest.setShow_tel(accept_tel);
        mSubmitRequest.setTrue_name(send_name);
        mSubmitRequest.setTel_phone(send_tel);

        mSubmitRequest.setDeliver_store_name(mDeliverStoreName);
        mSubmitRequest.setDeliver_fee(mDeliverFee);
        mSubmitRequest.setDeliver_type(mDeliveryType);
        mSubmitRequest.setDeliver_store_juli(mDeliverStoreJuli);

        // The device identifier and the stored session are attached on every save.
        mSubmitRequest.setDevice(Tools.getLocalMacAddress(getApplicationContext()));
        mSubmitRequest.setSession(GreenDaoInstance.getGreenDaoInstance(getApplicationContext()).getSessionEntity());
        mSubmitRequest.setIsni(isni);
        dataModel.submitPersonInfo(mSubmitRequest);
    }


    @Override
    public void onClick(View v) {
        // The user is reread on every click, so the login check for address management sees the
        // current state.
        mUserEntity = mDaoInstance.getUserEntity();
        Bundle b;
        // Clicks on wrap match no case and do nothing here, which is what keeps them from reaching
        // root_layout.
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.root_layout:
                //起全屏透明幕布作用
                resultBack("");
                break;
            case R.id.checkout_person_save_btn:
                // The checks run in order and stop at the first failure, which shows that field's
                // message. Both phone patterns accept 11 digits starting with 1 and a second digit
                // from 3 to 9, either plain, as 13812345678, or with optional hyphens, as
                // 138-1234-5678.
                if (Tools.judgeEditContent(mAcceptNameEdit, "请输入收花人姓名") &&
                        Tools.judgeEditContent(mAcceptTelEdit, "请输入收花人电话",
                                "(^[1][3-9][\\d]{9}$)|(^[1][3-9][\\d]-?[\\d]{4}-?[\\d]{4}$)",
                                "请输入有效收花人电话号码") &&
                        Tools.judgeEditContent(mAreEdit, "请选择所在地区") &&
                        Tools.judgeEditContent(mAddressEdit, "请输入详细地址") &&
                        Tools.judgeEditContent(mSendTimeEdit, "请选择配送时间") &&
                        Tools.judgeEditContent(mSendNameEdit, "请输入订花人姓名") &&
                        Tools.judgeEditContent(mSendTelEdit, "请输入订花人电话",
                                "(^[1][3-9][\\d]{9}$)|(^[1][3-9][\\d]-?[\\d]{4}-?[\\d]{4}$)",
                                "请输入有效订花人电话号码")) {
                    // System mode looks up the recommended store first and saves from that reply.
                    // A map-chosen store already has its fields set, so it saves at once.
                    if (mDeliveryType.equals("0")) {
                        chooseSystemShop();
                    } else {
                        saveCheckOUtPersonInfo();
                    }

                }
                break;

            case R.id.checkout_person_close:
                finish();
                break;
            case R.id.checkout_person_areo:

                toActivityForResult(H6_SelectAddressActivity.class, null, REQUEST_ADDRESS, R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.checkout_person_send_time:
                // The current street line is stored on the store request before a time is picked,
                // so a later store lookup uses it.
                if (!TextUtils.isEmpty(mAddressEdit.getText().toString().trim()))
                    mStoreInfoRequest.setAddress(mAddressEdit.getText().toString().trim());
                if (TextUtils.isEmpty(mId)) {

                }

                b = new Bundle();
                b.putBoolean("extra_date", mIsNeedNextDayChoose);
                toActivityForResult(C11_ChectOutPersonSelectDataActivity.class, b, REQUEST_TIME, R.anim.push_buttom_in, R.anim.push_buttom_out);

                break;
            case R.id.checkout_choose_receiver:
                // The picked contact comes back under REQEUST_CODE_PICK_CONTACT.
                mIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(mIntent, REQEUST_CODE_PICK_CONTACT);
                break;
            case R.id.checkout_person_shop:
                mDeliveryModeTypePopuoWindow.showPopupWindow(mDeliverTypeEdit);
                break;
            case R.id.top_right_button:
                // When is_exit is true the user is sent to login. Otherwise the address list opens
                // with flag 1, and its choice returns as REQUEST_ADDRESS_LIST.
                if (mUserEntity.getIs_exit()) {
                    CommonAction.toLogin(C11_CheckOutPersonActivity.this);
                } else {
                    mIntent = new Intent();
                    mIntent.setClass(getApplicationContext(), F0_AddressListActivity.class);
                    mIntent.putExtra("flag", 1);
                    startActivityForResult(mIntent, REQUEST_ADDRESS_LIST);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as from a cancelled picker, ends handling for every request code.
        if (data == null) return;
        switch (requestCode) {
            case REQEUST_CODE_PICK_CONTACT:
                if (data != null) {
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null,
                            null);
                    // Each row overwrites the recipient fields, so the last row wins. Spaces are
                    // stripped from the number before it meets the phone pattern on save.
                    while (cursor.moveToNext()) {
                        String number, name;
                        // 姓名
                        int nameFieldColumnIndex = cursor
                                .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                        name = cursor.getString(nameFieldColumnIndex);
                        number = Tools.getContactPhone(C11_CheckOutPersonActivity.this,
                                cursor);

                        mAcceptNameEdit.setText(name);
                        mAcceptTelEdit.setText(number.replace(" ", ""));
                    }
                    cursor.close();
                }
                break;
            case REQUEST_ADDRESS_LIST:
                // A returned id becomes the new lookup id and the receipt is reloaded; that reply
                // refills the form through fillView.
                String id = data.getStringExtra("address_id");
                if (!TextUtils.isEmpty(id)) {
                    address_id = id;
                    mRequest.setId(id);
                    dataModel.getCheckPersonInfo(mRequest);
                }
                break;

            case REQUEST_ADDRESS:
                // The province must be present before the city is read, and the city before the
                // area. The area may be absent, which setAddressText allows.
                if (resultCode == RESULT_OK) {
                    mProviceGegion = (Gegion) data.getSerializableExtra("PROVINCEFLAG");
                    if (mProviceGegion != null) {
                        mCityGegion = (Gegion) data.getSerializableExtra("CITYFLAG");
                        if (mCityGegion != null) {
                            mAreaGegion = (Gegion) data.getSerializableExtra("AREAFLAG");
                            setAddressText();
                        }

                    }
                }
                break;
            case REQUEST_TIME:
                TimePickerEntity mEntity = (TimePickerEntity) data.getSerializableExtra("TimePicker");
                if (mEntity.isHaveData()) {

                    // A timed pick keeps the hour and minute for the save, and an untimed pick
                    // keeps the frame flag. Both show the date, a tab, then the time, and keep the
                    // date for the save.
                    if (mEntity.isTiming()) {
                        mSendTimeEdit.setText(mEntity.getDelivery_date() + "\t" + mEntity.getDelivery_timing_time());
                        mTimingType = TYPE_TIMING;
                        if (Tools.getTimeArray(mEntity.getDelivery_timing_time()) != null) {
                            String[] times = Tools.getTimeArray(mEntity.getDelivery_timing_time());
                            mDeliveryHour = times[0];
                            mDeliveryMinute = times[1];
                        }
                    } else {
                        mSendTimeEdit.setText(mEntity.getDelivery_date() + "\t" + mEntity.getDelivery_time());
                        mTimingType = TYPE_UNTIME;
                        mDeliverTimeFrame = mEntity.getSelectFlag();
                    }
                    mTodate = mEntity.getDelivery_date();
                }
                break;
            case REQUEST_ASSIGN:
                // A map-chosen store switches the mode to "1" and fills every store field the save
                // sends, so no default-store lookup follows.
                MapShopInfo mapShopInfo = (MapShopInfo) data.getSerializableExtra("SHOPINFO");
                if (mapShopInfo != null) {
                    mDeliveryType = "1";
                    mDeliverTypeEdit.setText(mapShopInfo.getStore_name());
                    mDeliverFee = mapShopInfo.getFreight_price();
                    mDeliverStoreName = mapShopInfo.getStore_name();
                    mDeliverStoreId = mapShopInfo.getStore_id();
                    mDeliverStoreJuli = mapShopInfo.getDistance();
                }
                break;
        }
    }

    /**
     * 选择省份或城区后，设置门店请求的省市区
     * 并显示地区信息
     */
    private void setAddressText() {

        // Requires province and city; the area is optional. Their ids go on the store request, and
        // their names are shown joined by single spaces, province then city then area. The shown
        // store choice is cleared whenever the region is set.
        mStoreInfoRequest.setProvince_id(String.valueOf(mProviceGegion.getId()));
        mStoreInfoRequest.setCity_id(String.valueOf(mCityGegion.getId()));
        StringBuffer address = new StringBuffer();
        address.append(mProviceGegion.getName());
        address.append(" ");
        address.append(mCityGegion.getName());
        if (mAreaGegion != null) {
            mStoreInfoRequest.setArea_id(String.valueOf(mAreaGegion.getId()));
            address.append(" ");
            address.append(mAreaGegion.getName());
        }

        mAreEdit.setText(address.toString());

        mDeliverTypeEdit.setText("");
    }

    /**
     * 填写内容
     */
    private void fillView() {
        // Spreads the server record now held in mSubmitRequest over the form and the shared
        // delivery fields. It also mirrors the address and region ids onto the store request, so a
        // later default-store lookup uses the same place.
        mAcceptNameEdit.setText(mSubmitRequest.getShou_name());
        mAcceptTelEdit.setText(mSubmitRequest.getShow_tel());
        // The record's address_id is copied into its id field before the record is sent again.
        mSubmitRequest.setId(mSubmitRequest.getAddress_id());
        mAddressEdit.setText(mSubmitRequest.getAddress());
        mStoreInfoRequest.setAddress(mSubmitRequest.getAddress());
        if (!TextUtils.isEmpty(mId)) {
            String time;
            if (TextUtils.equals(mSubmitRequest.getIsup(), "1")) {

                // A timed record is shown as the date, hour:minute and the timing fee. An untimed
                // record is shown as the date and the text TimeFrameUtils gives for the stored
                // frame flag.
                time = mSubmitRequest.getTodate() + " " + mSubmitRequest.getToshiduan() + ":" + mSubmitRequest.getToshimite() + "  定时配送费:" + mSubmitRequest.getToshimite_fee();
                mDeliveryHour = mSubmitRequest.getToshiduan();
                mDeliveryMinute = mSubmitRequest.getToshimite();
                mTimingType = "1";
            } else {
                time = mSubmitRequest.getTodate() + " " + TimeFrameUtils.getTimeFrameUtilsInstance().getNum(mSubmitRequest.getToshiduan());
                mDeliverTimeFrame = mSubmitRequest.getToshiduan();
                mTimingType = "0";
            }
            mSendTimeEdit.setText(time);
            mSubmitRequest.setIsup(mSubmitRequest.getIsup());
        }

        if (mSubmitRequest.getProvice_id() != null) {
            // Region rows are found by the stored id in the local region table, taking the first
            // match.
            mProviceGegion = mGegionDao.queryBuilder().where(GegionDao.Properties.a.eq(mSubmitRequest.getProvice_id())).list().get(0);
            mStoreInfoRequest.setProvince_id(mSubmitRequest.getProvice_id());
        }

        if (mSubmitRequest.getCity_id() != null) {
            mCityGegion = mGegionDao.queryBuilder().where(GegionDao.Properties.a.eq(mSubmitRequest.getCity_id())).list().get(0);
            mStoreInfoRequest.setCity_id(mSubmitRequest.getCity_id());

        }

        if (mSubmitRequest.getArea_id() != null) {
            mAreaGegion = mGegionDao.queryBuilder().where(GegionDao.Properties.a.eq(mSubmitRequest.getArea_id())).list().get(0);
            mStoreInfoRequest.setArea_id(mSubmitRequest.getArea_id());
        }
        if (TextUtils.isEmpty(mId)) {
            mDeliverTypeEdit.setText("");
        } else {
            mDeliverTypeEdit.setVisibility(View.VISIBLE);
        }

        // In system mode a stored store id is kept only if it is non-empty. In chosen-store mode
        // the store name is also kept and shown.
        if (TextUtils.equals(mSubmitRequest.getDeliver_type(), "0")) {
            if (!TextUtils.isEmpty(mSubmitRequest.getStore_id()))
                mDeliverStoreId = mSubmitRequest.getStore_id();
        } else {
            mDeliverStoreId = mSubmitRequest.getStore_id();
            mDeliverStoreName = mSubmitRequest.getDeliver_store_name();
            mDeliverTypeEdit.setText(mSubmitRequest.getDeliver_store_name());
        }

        if (!TextUtils.isEmpty(mSubmitRequest.getDeliver_store_juli()))
            mDeliverStoreJuli = mSubmitRequest.getDeliver_store_juli();
        String deliver = mSubmitRequest.getDeliver_type();
        // A missing delivery type falls back to "0", system recommended.
        mDeliveryType = TextUtils.isEmpty(deliver) ? "0" : deliver;
        // setChecked reaches onCheckedChanged when the state changes, which keeps isni and the
        // label in step with the toggle.
        if (TextUtils.equals(mSubmitRequest.getIsni(), "1")) {
            mAnonymityButton.setChecked(true);
        } else {
            mAnonymityButton.setChecked(false);
        }
        if (!TextUtils.isEmpty(mSubmitRequest.getTrue_name())) {
            mSendNameEdit.setText(mSubmitRequest.getTrue_name());
        }
        if (!TextUtils.isEmpty(mSubmitRequest.getTel_phone())) {
            mSendTelEdit.setText(mSubmitRequest.getTel_phone());
        }
        // The stored region text takes the place of any text built from region names.
        if (!TextUtils.isEmpty(mSubmitRequest.getArea_info())) {
            mAreEdit.setText(mSubmitRequest.getArea_info());
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Default-store reply. It saves only when the reply succeeded and names a store. Otherwise
        // the store field is cleared and a dialog shows the server's error message, or an empty
        // message when no data came back.
        if (url.endsWith("/preorder/get_default_store_and_fee")) {//系统默认推荐的配送门店
            if (jo != null) {
                CheckOutPersonStoreDafaultEntity checkOutPersonStoreDafaultEntity = gson.fromJson(jo.toString(), CheckOutPersonStoreDafaultEntity.class);
                mStoreDafaultInfo = checkOutPersonStoreDafaultEntity.getData();
                if (mStoreDafaultInfo != null && !TextUtils.isEmpty(mStoreDafaultInfo.getDeliver_store_name()) && TextUtils.equals(checkOutPersonStoreDafaultEntity.getStatus().getSucceed(), "1")) {
                    mDeliverStoreId = checkOutPersonStoreDafaultEntity.getData().getStore_id();
                    mDeliverStoreName = mStoreDafaultInfo.getDeliver_store_name();
                    mDeliverFee = mStoreDafaultInfo.getDeliver_fee();
                    mDeliverTypeEdit.setVisibility(View.VISIBLE);
                    mDeliverStoreJuli = checkOutPersonStoreDafaultEntity.getData().getDistance();//门店距离
                    saveCheckOUtPersonInfo();
                } else {
                    mDeliverTypeEdit.setText("");
                    showNoShopDialog(mStoreDafaultInfo != null ? mStoreDafaultInfo.getError_msg() : "");
                }

            } else {
                showNoShopDialog(getString(R.string.have_no_shop));
                mDeliverTypeEdit.setText("");
            }
        } else if (url.endsWith("/preorder/get_order_receipt")) {
            // Receipt lookup. A successful reply with a record fills the form, while no record, a
            // null reply or a parse error falls back to location. A reply that does not succeed
            // leaves the form as it is.
            if (jo != null) {
                try {
                    entity = gson.fromJson(jo.toString(), CheckOutPersonEntity.class);
                    if (TextUtils.equals(entity.getStatus().getSucceed(), "1")) {
                        if (entity.getData().getAddress_info() == null) {
                            //设置定位信息
                            locate();
                        } else {

                            mSubmitRequest = entity.getData().getAddress_info();
                            fillView();
                        }
                    }
                } catch (Exception e) {
                    //设置定位信息
                    locate();
                }
            } else {
                //设置定位信息
                locate();
            }

        } else if (url.endsWith("/preorder/save_order_receipt")) {
            //提交数据，返回订花人的ID
            if (jo != null) {
                // Save reply. Only a success that carries an address id closes the screen and
                // hands that id back.
                CheckOutSavePersonEntity checkOutSavePersonEntity = gson.fromJson(jo.toString(), CheckOutSavePersonEntity.class);
                if (TextUtils.equals(checkOutSavePersonEntity.getStatus().getSucceed(), "1") && checkOutSavePersonEntity.getData() != null) {
                    if (checkOutSavePersonEntity.getData().getAddress_id() != null)
                        resultBack(checkOutSavePersonEntity.getData().getAddress_id());
                }

            }

        }
    }

    /**
     * 提示没有门店
     *
     * @param errorMsg
     */
    private void showNoShopDialog(String errorMsg) {
        // The confirm callback is empty, so the dialog only informs and the user stays on the
        // form.
        DialogUtils.showCommonDialog(C11_CheckOutPersonActivity.this,
                getString(R.string.delivery_shop),
                errorMsg, R.string.confirm, new Callback() {
                    @Override
                    public void callback(Object... obj) {

                    }
                });
    }

    @Override
    public void onCheckedChanged(CompoundButton paramCompoundButton,
                                 boolean paramBoolean) {
        if (paramBoolean) {
            isni = "1";
            mAnonymityText.setText("开启");
        } else {
            isni = "0";
            mAnonymityText.setText("关闭");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the incoming address id held in mId, not any newly picked one, together
        // with the current store id.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String address_id = mId;
            resultBack(address_id);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回数据
     */
    private void resultBack(String address_id) {
        // Reuses the launching intent as the result, adds the address id and store id, then
        // finishes with the custom animation. The result is RESULT_OK even for an empty id, as
        // from a root_layout click.
        mIntent = getIntent();
        mIntent.putExtra("address_id", address_id);
        mIntent.putExtra("store_id", mDeliverStoreId);
        setResult(RESULT_OK, mIntent);
        finishActivityWithAnim(R.anim.anin_in, R.anim.anin_out);
    }

    @Override
    public void onModel(String state) {
        // Called by the delivery-mode popup. "0" shows the system-recommended label, and the store
        // is then resolved at save time.
        switch (state) {
            case "0":
                mDeliveryType = state;
                mDeliverTypeEdit.setText("系统默认推荐");
                mDeliveryType = "0";

                break;
            case "1":

                // A map store search needs both province and city. Those rows go to the map screen
                // together with the region text joined directly to the street line, and its pick
                // returns as REQUEST_ASSIGN.
                if (mProviceGegion == null || mCityGegion == null) {
                    ToastUtil.showMessage(R.string.province_city_null);
                } else {
                    String address = mAreEdit.getText().toString().trim() + mAddressEdit.getText().toString();
                    mIntent = new Intent(this, C13_FindShopByMapActivity.class);
                    mIntent.putExtra("CITYFLAG", mCityGegion);
                    mIntent.putExtra("PROVINCEFLAG", mProviceGegion);
                    mIntent.putExtra("address", address);
                    startActivityForResult(mIntent, REQUEST_ASSIGN);
                }
                break;
        }
    }
}
