/*
 * Lets the user choose an address, either by tapping one of the saved addresses or by picking a
 * region in H6_SelectAddressActivity and typing the street part, and returns the region IDs and
 * text to the caller. onCreate shows the list cached in the local database, so entries can appear
 * before the network replies. Every onResume then requests page one again, and a successful reply
 * refreshes the list and overwrites that cache. The chosen region IDs live in fields shared by the
 * list tap, the region result and the post button. resultBack sets a result only when a province
 * ID is set; otherwise the caller gets no data.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.C13_FindShopAddressListAdapter;
import com.cytatix.ecmobile.entity.AddressListEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.AddressModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecombile.request.AddressInfoRequest;
import com.cytatix.ecombile.request.AddressListRequest;
import com.cytatix.greendao.AppDataEntity;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找货地址页面
 */

public class C13_FindShopAddressActivity extends BaseActivity implements BusinessResponse {

    private ImageView back;
    private TextView title;
    private EditText mAddressInputView;
    private Gegion mProviceGegion, mCityGegion, mAreaGegion;
    public String mAddress;
    private String mProvinceId, mCityId, mAreaId;
    private TextView mAreaText;
    /**
     * Request code for the region picker, matched in onActivityResult.
     */
    private static final int RESULT_AREA = 0X00DE;
    private ScrollListView mAddressListView;
    private C13_FindShopAddressListAdapter mAddressListAdapter;
    private AddressModel addressModel;
    /**
     * Page sent with every list request; only replies for page 1 are written to the cache.
     */
    private int mPage = 1;
    private AddressListRequest mAddressListRequest;
    private Pagination mPagination;
    /**
     * Kept as a field so the server reply updates the same ADDRESS_LIST row that loadLocalData
     * read.
     */
    private AppDataEntity mAppDataEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c13_find_shop_address_activity);
        initView();
        loadLocalData();
    }

    /**
     * A missing or empty cache leaves the list blank until the server replies. A cached reply with
     * no entries is ignored the same way.
     */
    private void loadLocalData() {
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_ADDRESS_LIST, null, "ADDRESS_LIST", null);
        AppDataEntity stored = GreenDaoInstance.getGreenDaoInstance(this).getAppDataEntity(mAppDataEntity);
        if (stored != null && !TextUtils.isEmpty(stored.getData())) {
            AddressListEntity mEntity = gson.fromJson(stored.getData(), AddressListEntity.class);
            if (mEntity.getData() == null || mEntity.getData().size() == 0) {
                return;
            }
            mAddressListAdapter.putData(mEntity.getData(), mPage);
        }
    }

    /**
     * A new model and request are made on each call, asking for 20 addresses of page mPage. The
     * reply arrives through OnMessageResponse.
     */
    private void loadData() {
        addressModel = new AddressModel(this);
        addressModel.addResponseListener(this);
        mPagination = new Pagination();
        mAddressListRequest = new AddressListRequest(this);
        mPagination.setCount(20);
        mPagination.setPage(mPage);
        mAddressListRequest.setPagination(mPagination);
        addressModel.getAddressList(mAddressListRequest);
    }

    private void initView() {
        setTopBack(mClickListener);
        setTopTitle(R.string.fit_address);
        findViewById(R.id.find_shop_address_choose_location).setOnClickListener(mClickListener);
        findViewById(R.id.find_shop_address_add_address).setOnClickListener(mClickListener);
        findViewById(R.id.post).setOnClickListener(mClickListener);
        mAreaText = (TextView) findViewById(R.id.find_shop_address_location);
        mAddressInputView = (EditText) findViewById(R.id.find_shop_address_address_input);
        mAddressListView = (ScrollListView) findViewById(R.id.find_shop_address_list);
        mAddressListAdapter = new C13_FindShopAddressListAdapter(this);
        mAddressListView.setAdapter(mAddressListAdapter);
        mAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved address supplies all three IDs, so tapping an entry replaces any
                // region picked earlier. The text returned is the area info and the street part
                // joined by one space.
                AddressInfoRequest mRequest = (AddressInfoRequest) mAddressListAdapter.getItem(position);
                mProvinceId = mRequest.getProvice_id();
                mCityId = mRequest.getCity_id();
                mAreaId = mRequest.getArea_id();
                mAddress = mRequest.getAddress();
                resultBack(mRequest.getArea_info() + " " + mRequest.getAddress());
            }
        });
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                case R.id.post:
                    // Region names are joined without separators and the typed street follows
                    // after one space. With names A, B and C and the text 5 Road, the detail is
                    // "ABC 5 Road". With no region picked, it is a leading space followed by the
                    // text.
                    String address_detail = "";
                    if (mProviceGegion != null) {
                        address_detail = mProviceGegion.getName() + mCityGegion.getName();
                        if (mAreaGegion != null) {
                            address_detail = address_detail + mAreaGegion.getName();
                        }
                    }
                    // The typed text replaces any address kept from an earlier list tap.
                    mAddress = mAddressInputView.getText().toString();
                    resultBack(address_detail + " " + mAddress);
                    break;
                case R.id.find_shop_address_choose_location:
                    toActivityForResult(H6_SelectAddressActivity.class, null, RESULT_AREA, R.anim.push_buttom_in, R.anim.push_buttom_out);
                    break;
                case R.id.find_shop_address_add_address:
                    toActivity(F1_NewAddressActivity.class, null);
                    break;
            }
        }
    };

    /**
     * Without a province ID, set by either a list tap or the region picker, the activity closes
     * with no result data.
     */
    private void resultBack(String detail) {
        if (mProvinceId != null) {
            Intent intent = new Intent();
            intent.putExtra("PROVINCEFLAG", mProvinceId);
            intent.putExtra("CITYFLAG", mCityId);
            intent.putExtra("AREAFLAG", mAreaId);
            intent.putExtra("address", mAddress);
            intent.putExtra("address_detail", detail);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_AREA:
                // A cancel or missing data leaves the earlier choice unchanged.
                if (resultCode != RESULT_OK || data == null) {
                    break;
                }
                mProviceGegion = (Gegion) data.getSerializableExtra("PROVINCEFLAG");
                mCityGegion = (Gegion) data.getSerializableExtra("CITYFLAG");
                mAreaGegion = (Gegion) data.getSerializableExtra("AREAFLAG");
                // Each region that came back adds its name and sets its ID. A null region keeps
                // whatever ID was set before.
                StringBuffer mBuffer = new StringBuffer();
                if (mProviceGegion != null) {
                    mBuffer.append(mProviceGegion.getName());
                    mProvinceId = String.valueOf(mProviceGegion.getId());
                }
                if (mCityGegion != null) {
                    mBuffer.append(mCityGegion.getName());
                    mCityId = String.valueOf(mCityGegion.getId());
                }
                if (mAreaGegion != null) {
                    mBuffer.append(mAreaGegion.getName());
                    mAreaId = String.valueOf(mAreaGegion.getId());
                }
                mAreaText.setText(mBuffer.toString());
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from F1_NewAddressActivity fetches the list again,
        // so a newly added address can show up.
        loadData();
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the receipt list reply is handled. A reply whose succeed status is not "1", or
        // whose list is empty, changes nothing on screen or in the cache.
        if (url.endsWith("/address/get_receipt_list") && !TextUtils.isEmpty(jo.toString())){
            AddressListEntity mAddressListEntity = gson.fromJson(jo.toString(), AddressListEntity.class);
            if (!TextUtils.equals(mAddressListEntity.getStatus().getSucceed(), "1")) {
                return;
            }
            if (mAddressListEntity.getData() == null || mAddressListEntity.getData().size() == 0) {
                return;
            }
            mAddressListAdapter.putData(mAddressListEntity.getData(), mPage);
            // Only the first page is cached, so the stored copy matches what loadLocalData shows
            // first.
            if (mPage == 1) {
                mAppDataEntity.setData(jo.toString());
                GreenDaoInstance.getGreenDaoInstance(C13_FindShopAddressActivity.this).updateAppDataEntity(mAppDataEntity);
            }
        }
    }
}
