/*
 * Lists the user's shipping addresses, lets rows be deleted or made default, and can also act as a
 * picker that returns an address id. onCreate shows the first page cached in a local GreenDao row,
 * then triggers a refresh when online; loadData sends page mPage with 20 items through
 * AddressModel, and OnMessageResponse routes replies by URL suffix. List replies fill the adapter
 * and cache page 1, while a successful delete or set-default resets to page 1 and reloads. Row
 * actions come from the adapter as Handler messages, and the flag extra picks between opening the
 * editor (0) and returning the chosen id as the result (any other value).
 */
package com.cytatix.ecmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.F0_AddressListAdapter;
import com.cytatix.ecmobile.entity.AddressListEntity;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.AddressModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.AddressHandleRequest;
import com.cytatix.ecombile.request.AddressInfoRequest;
import com.cytatix.ecombile.request.AddressListRequest;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_AddressListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, BusinessResponse {
    private XListView listView;
    private TextView mEmptyText;
    private AppDataEntity mAppDataEntity;
    private View mEmptyView;
    private AddressModel addressModel;
    private F0_AddressListAdapter mAddressListAdapter;
    private AddressListRequest mAddressListRequest;
    private AddressHandleRequest mAddressHandleRequest;
    private Pagination mPagination;
    /**
     * Stays false until the first list reply, so onResume does not reload during the first start,
     * when onCreate's autoRefresh already does.
     */
    private boolean loaded;
    /**
     * One-based page number: reset to 1 on refresh and after a delete or set-default, raised by
     * onLoadMore.
     */
    private int mPage = 1;
    public Intent mIntent;
    /**
     * 0 means management mode; any other value makes row taps and leaving the screen return a
     * result to the caller.
     */
    public int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f0_address_list);
        mAddressListRequest = new AddressListRequest(this);
        mAddressHandleRequest = new AddressHandleRequest(this);
        mIntent = new Intent();
        flag = getIntent().getIntExtra("flag", 0);
        mPagination = new Pagination();
        setTopTitle(R.string.manage_address);
        setTopBack(this);
        setTopRightText("新增");
        setTopRightListener(this);
        mEmptyText = (TextView) findViewById(R.id.orderlist_empty_btn);
        mEmptyText.setOnClickListener(this);
        listView = (XListView) findViewById(R.id.address_manage_list);
        mEmptyView = findViewById(R.id.empty_view);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The id passed here comes back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, R.id.product_list_list);
        listView.setRefreshTime();
        // The adapter posts row actions through messageHandler with what 1 (delete), 2 (set
        // default) or 3 (open or pick).
        mAddressListAdapter = new F0_AddressListAdapter(getApplicationContext(), messageHandler);
        listView.setAdapter(mAddressListAdapter);
        addressModel = new AddressModel(this);
        addressModel.addResponseListener(this);
        // The cached first page is read before any request, so saved addresses show even offline.
        // The lookup key stays the row that the first page is saved to; the stored row may be null.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_ADDRESS_LIST, null, "ADDRESS_LIST", null);
        AppDataEntity stored = GreenDaoInstance.getGreenDaoInstance(this).getAppDataEntity(mAppDataEntity);
        if (stored != null && !TextUtils.isEmpty(stored.getData())) {
            AddressListEntity mFavoritesEntity = gson.fromJson(stored.getData(), AddressListEntity.class);
            if (mFavoritesEntity.getData() != null && mFavoritesEntity.getData().size() != 0) {
                listView.setVisibility(View.VISIBLE);
                mAddressListAdapter.putData(mFavoritesEntity.getData(), mPage);
            }
        }
        // Offline, no request is sent and only the cached page is shown.
        if (Tools.hasInternet(this)) {
            listView.autoRefresh();
        }
    }

    /**
     * flag 1 deletes with no confirmation and flag 2 sets the default; any other value only stores
     * the id on the shared request and sends nothing.
     */
    public void addressHandle(String address_id, int flag) {
        mAddressHandleRequest.setId(address_id);
        switch (flag) {
            case 1:
                addressModel.addressDelete(mAddressHandleRequest);
                break;
            case 2:
                addressModel.addressDefault(mAddressHandleRequest);
                break;
            default:
                break;
        }
    }

    public void setAddress() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void loadData() {
        // The same request object is reused, so each call overwrites its pagination; for example,
        // after one onLoadMore it asks for page 2 with count 20.
        mPagination.setCount(20);
        mPagination.setPage(mPage);
        mAddressListRequest.setPagination(mPagination);
        addressModel.getAddressList(mAddressListRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the editor, this reloads the current page so new or edited
        // addresses appear.
        if (loaded) {// 第一次不加载
            loadData();
        }
    }


    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Both spinners are stopped for every reply, including delete and set-default replies.
        listView.stopLoadMore();
        listView.stopRefresh();
        if (url.endsWith("/address/get_receipt_list")) {
            // Set even when the reply fails, so later resumes reload anyway.
            loaded = true;
            if (jo != null && !TextUtils.isEmpty(jo.toString())) {
                AddressListEntity mFavoritesEntity = gson.fromJson(jo.toString(), AddressListEntity.class);
                if (TextUtils.equals(mFavoritesEntity.getStatus().getSucceed(), "1")) {
                    if (mFavoritesEntity.getData() != null && mFavoritesEntity.getData().size() != 0) {
                        listView.setVisibility(View.VISIBLE);
                        mAddressListAdapter.putData(mFavoritesEntity.getData(), mPage);
                        mEmptyView.setVisibility(View.GONE); //有地址时隐藏空视图
                        listView.setVisibility(View.VISIBLE);
                        // Only page 1 is cached; after loading page 2 the stored row still holds
                        // the page 1 JSON.
                        if (mPage == 1) {
                            mAppDataEntity.setData(jo.toString());
                            GreenDaoInstance.getGreenDaoInstance(this).updateAppDataEntity(mAppDataEntity);
                        }
                        setTopRightTextShowState(true);
                    } else {
                        // An empty page 1 is cached too, so the next start finds an empty list and
                        // onCreate shows nothing from the cache.
                        mEmptyText.setText("新增收货地址");
                        if (mPage == 1) {
                            mAppDataEntity.setData(jo.toString());
                            GreenDaoInstance.getGreenDaoInstance(this).updateAppDataEntity(mAppDataEntity);
                        }
                        // The top-right add button is hidden while the empty view, whose own
                        // button also opens the editor, is shown.
                        setTopRightTextShowState(false);
                        mEmptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showMessage(R.string.error_desc);
                }
            } else {
                ToastUtil.showMessage(R.string.error_desc);
            }
        } else if (url.endsWith("/address/set_receipt_default")) {
            if (jo != null) {
                BaseEntity mEntity = gson.fromJson(jo.toString(), BaseEntity.class);
                if (TextUtils.equals(mEntity.getStatus().getSucceed(), "1")) {
                    // A change can move or remove rows, so the list restarts from page 1 rather
                    // than reloading the current page.
                    mPage = 1;
                    loadData();
                } else {
                    ToastUtil.showMessage(mEntity.getStatus().getError_desc());
                }
            } else {
                ToastUtil.showMessage(R.string.error_desc);
            }
        } else if (url.endsWith("/address/del_single_receipt")) {
            if (jo != null) {
                BaseEntity mEntity = gson.fromJson(jo.toString(), BaseEntity.class);
                if (TextUtils.equals(mEntity.getStatus().getSucceed(), "1")) {
                    mPage = 1;
                    loadData();
                } else {
                    ToastUtil.showMessage(mEntity.getStatus().getError_desc());
                }
            } else {
                ToastUtil.showMessage(R.string.error_desc);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When flag is nonzero, leaving returns RESULT_OK with an empty address_id. Back returns
        // true here; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 0) {
                finish();
            } else {
                // Uses the launching intent so the result carries the caller's original extras
                // plus the empty id.
                mIntent = getIntent();
                mIntent.putExtra("address_id", "");
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh always restarts from the first page.
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore(int id) {
        // Raised before loading, so page 1 becomes page 2 for this request.
        mPage++;
        loadData();
    }

    /**
     * Confirm deletes the address from the row's request object; cancel does nothing.
     */
    private void showDeleteDialog(final AddressInfoRequest mAddressInfoRequest) {
        DialogUtils.showCommonDialog(this, null, "确定删除该地址？", "确定", "取消", new Callback() {

            @Override
            public void callback(Object... args) {
                mAddressHandleRequest.setId(mAddressInfoRequest.getAddress_id());
                addressModel.addressDelete(mAddressHandleRequest);
            }
        }, new Callback() {

            @Override
            public void callback(Object... args) {

            }
        });
    }

    /**
     * msg.obj must be an AddressInfoRequest for each action; the cast runs before the switch for
     * every message.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AddressInfoRequest mAddressInfoRequest = (AddressInfoRequest) msg.obj;
            switch (msg.what) {
                case 1:
                    showDeleteDialog(mAddressInfoRequest);
                    break;
                case 2:
                    // msg.what is 2 here, so addressHandle takes its set-default branch.
                    addressHandle(mAddressInfoRequest.getAddress_id(), msg.what);
                    break;
                case 3:
                    // Management mode opens the editor for this address and keeps the list open,
                    // which reloads in onResume on return.
                    if (flag == 0) {
                        mIntent.setClass(getApplicationContext(), F1_NewAddressActivity.class);
                        mIntent.putExtra("address_id", mAddressInfoRequest.getAddress_id());
                        startActivity(mIntent);
                    } else {
                        // Picker mode sends the chosen id back to the caller in its own intent and
                        // closes the list.
                        mIntent = getIntent();
                        mIntent.putExtra("address_id", mAddressInfoRequest.getAddress_id());
                        setResult(Activity.RESULT_OK, mIntent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                // Same exit rule as the back key in onKeyDown.
                if (flag == 0) {
                    finish();
                } else {
                    mIntent = getIntent();
                    mIntent.putExtra("address_id", "");
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                }
                break;
            // Both buttons open the editor with no address_id extra.
            case R.id.orderlist_empty_btn:
            case R.id.top_right_button:
                mIntent = new Intent(F0_AddressListActivity.this, F1_NewAddressActivity.class);
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
