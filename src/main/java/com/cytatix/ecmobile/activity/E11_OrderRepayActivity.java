/*
 * Shows a paged list of orders that need an extra payment and opens the payment detail screen for
 * a chosen one. onCreate runs initGlobal, which sets up database access, the model, listener
 * registration and intent extras. Then initView builds pagination, adapter and list and starts a
 * refresh, and loadLoacalData follows because it needs that adapter. onRefresh and onLoadMore set
 * the page and request it through OrderModel_New; the reply reaches OnMessageResponse, which fills
 * the adapter, toggles pull-to-load and, for unfiltered lists, stores the first page in the local
 * cache. The adapter reports a tapped order to the handler, which opens E12_OrderRepayDetail.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.E8_OrderListAdapter;
import com.cytatix.ecmobile.entity.E8_OrderListInfo;
import com.cytatix.ecmobile.entity.OrderEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists orders awaiting extra payment for the name and order number from the query screen. Opened
 * without them, it shows the cached first page at once; it then refreshes from the server.
 */
public class E11_OrderRepayActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    /**
     * Keys read in initGlobal; both values go unchanged to getRepayOrderList on every request.
     */
    public static final String EXTRA_NAME = "extra_num";
    public static final String EXTRA_ORDER_NUM = "extra_order_num";

    private OrderModel_New orderModel;
    /**
     * 1-based page index shared by the refresh, load-more and response code; each response is put
     * into the adapter under the page current when it arrives.
     */
    private int page = 1;
    /**
     * Receives messages from the adapter; msg.obj is stored as mOperatingItem for every message,
     * but only what == 1 opens the repay detail screen with that order's id, text and total.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mOperatingItem = (OrderEntity) msg.obj;
            switch (msg.what) {
                case 1:
                    //去补款
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", mOperatingItem.getOrder_id());
                    bundle.putString("extra_subject", mOperatingItem.getReplenish_text());
                    bundle.putString("extra_amount", mOperatingItem.getReplenish_total());
                    toActivity(E12_OrderRepayDetail.class, bundle);
                    break;
            }
        }
    };
    private E8_OrderListAdapter adapter;
    private OrderEntity mOperatingItem;
    private XListView xlistView;
    private View emptyView;
    private TextView emptyBtn;
    private GreenDaoInstance greenDaoInstance;
    private AppDataEntity mAppDataEntity;
    private Pagination pagination;

    private String mSearchExtraName;
    private String mSearchExtraOrderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_repay_out);
        initGlobal();
        initView();
        loadLoacalData();
    }

    private void initGlobal() {
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(this);
        // The model is created once, and this activity registers as its listener so replies reach
        // OnMessageResponse.
        if (orderModel == null) {
            orderModel = new OrderModel_New(this);
        }
        orderModel.addResponseListener(this);
        mSearchExtraName = getIntent().getStringExtra(EXTRA_NAME);
        mSearchExtraOrderNum = getIntent().getStringExtra(EXTRA_ORDER_NUM);

    }

    private void loadLoacalData() {

        // There is one cache slot for this screen, used only by the list opened without search
        // terms. OnMessageResponse writes the first page into this same entity.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_ORDER_REPAY, null, "order_repay", null);
        // The cache is read only when no search term is set, since only unfiltered first pages are
        // written to it; a missing entry or empty data leaves the list as it is until the refresh
        // returns.
        if (!isSearch() && greenDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(greenDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            E8_OrderListInfo orderInfo = gson.fromJson(greenDaoInstance.getAppDataEntity(mAppDataEntity).getData(), E8_OrderListInfo.class);
            if (orderInfo != null && orderInfo.getData() != null) {
                // Must run after initView, which creates the adapter; page is still 1 here.
                adapter.putData(orderInfo.getData(), page);
            }
        }
    }

    private boolean isSearch() {
        // True when either term is non-empty: name "abc" with no order number counts as a search,
        // while two empty or missing values do not.
        return !TextUtils.isEmpty(mSearchExtraName) || !TextUtils.isEmpty(mSearchExtraOrderNum);
    }

    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.order_repay);
        emptyView = findViewById(R.id.empty_view);
        emptyBtn = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyBtn.setOnClickListener(mClickLsitener);

        pagination = new Pagination();
        // Each request asks for 20 orders per page.
        pagination.setCount(20);
        pagination.setPage(page);

        xlistView = (XListView) this.findViewById(R.id.listview);
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);

        adapter = new E8_OrderListAdapter(this, handler);
        adapter.setIsForOnlyRepay(true);
        xlistView.setAdapter(adapter);

        // The refresh is started here, while the cached page is added afterwards by loadLoacalData
        // in onCreate.
        xlistView.autoRefresh();

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.endsWith("/member_replenish/get_replenish_list")) {
            // The refresh indicator stops before any early return, so an empty body never leaves
            // it running.
            xlistView.stopRefresh();
            if (TextUtils.isEmpty(jo.toString().trim())) {
                return;
            }
            E8_OrderListInfo orderInfo = gson.fromJson(jo.toString(), E8_OrderListInfo.class);
            // No rows: on page 1 the empty view replaces the list; on a later page the return
            // leaves the loaded rows and the current pull-to-load setting as they were.
            if (orderInfo.getData() == null || orderInfo.getData().size() == 0) {
                if (page == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyBtn.setText("\u9a6c\u4e0a\u53bb\u6311\u9009");
                    xlistView.setVisibility(View.GONE);
                }
                return;
            } else {
                xlistView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
            adapter.putData(orderInfo.getData(), page);
            // Only an unfiltered first page is cached, as the raw JSON string that loadLoacalData
            // parses back into E8_OrderListInfo; mAppDataEntity was built there during onCreate.
            if (orderInfo.getPaginated().isFirstPage() && !isSearch()) {
                // 存储第一页数据,写入本地缓存数据,updateAppDataEntity
                mAppDataEntity.setData(jo.toString());
                greenDaoInstance.updateAppDataEntity(mAppDataEntity);
            }
            // A more flag of 1 enables loading the next page, and any other value turns it off.
            if (orderInfo.getPaginated().getMore() == 1) {
                xlistView.setPullLoadEnable(true);
            } else {
                xlistView.setPullLoadEnable(false);
            }

        }
    }

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.top_view_back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh restarts from page 1 with the same search terms.
        page = 1;
        pagination.setPage(page);
        orderModel.getRepayOrderList(pagination,  mSearchExtraName,mSearchExtraOrderNum);
    }

    @Override
    public void onLoadMore(int id) {
        // The page advances before the request, so after two loads page is 3.
        page++;
        pagination.setPage(page);
        orderModel.getRepayOrderList(pagination,  mSearchExtraName,mSearchExtraOrderNum);
    }

}
