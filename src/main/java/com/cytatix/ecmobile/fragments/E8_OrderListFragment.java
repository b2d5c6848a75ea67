/*
 * Shows one tab of the user's orders. The extra_type argument picks a server-side state filter,
 * and pages of 20 orders are requested through OrderModel_New. Replies come back to
 * OnMessageResponse, which fills the adapter and switches between the list and the empty view. Row
 * actions arrive from the adapter as Handler messages and go to OrderHandler with the same model,
 * so their replies also come back here. A successful state change asks the host
 * E8_OrderListActivity to reload every tab. The page and pagination fields are shared by refresh,
 * load more and the response handler.
 */
package com.cytatix.ecmobile.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.activity.E11_OrderDetailActivity;
import com.cytatix.ecmobile.activity.E8_OrderListActivity;
import com.cytatix.ecmobile.adapter.E8_OrderListAdapter;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.entity.E8_OrderListInfo;
import com.cytatix.ecmobile.entity.OrderEntity;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.OrderHandler;
import com.cytatix.ecmobile.utils.Printer;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.AppDataEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.google.gson.Gson;
import com.braneza.BeeFramework.fragment.OrderBaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：订单列表的fragment
 */

public class E8_OrderListFragment extends OrderBaseFragment implements View.OnClickListener, XListView.IXListViewListener, BusinessResponse {

    /**
     * Created only if still null, so a model set on the fragment before onCreateView is kept; this
     * fragment then registers as its response listener.
     */
    public OrderModel_New orderModel;
    public XListView xlistView;
    private E8_OrderListAdapter adapter;
    private View view;
    public View emptyView;
    public TextView emptyText;
    public TextView emptyBtn;
    public ImageView emptyImg;
    /**
     * Shared request paging: the count stays 20 and the page is copied from the page field before
     * each request.
     */
    public Pagination pagination;
    /**
     * Raw tab type read from the arguments; orderType holds the state filter derived from it.
     */
    public String type = "";

    private String orderType = "";
    /**
     * Page last requested, starting at 1; refresh resets it and load more increments it, and
     * OnMessageResponse reads it to decide whether an empty reply means an empty tab.
     */
    public int page = 1;
    public static final String EXTRA_TYPE = "extra_type";
    private Intent intent;
    /**
     * Makes sure registration with the host activity happens at most once per fragment instance.
     */
    private boolean mRegisted;

    private Gson gson = new Gson();//gson解析数据
    private GreenDaoInstance greenDaoInstance;// 数据库操作类
    private AppDataEntity mAppDataEntity;//数据库存放数据的实体类
    public final int REQUEST_ALIPAY = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier call is returned as is, so initialisation, listener
        // registration and the first refresh run only on the first inflation, and the loaded rows
        // survive view recreation.
        if (view != null) {
            return view;
        }
        initGlobal();
        view = inflater.inflate(R.layout.e8_orderlist_fragment, null);
        xlistView = (XListView) view.findViewById(R.id.orderlist_list);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        // This fragment receives the refresh and load-more callbacks; load more starts disabled
        // until a reply reports more data.
        xlistView.setXListViewListener(this, 1);

        emptyView = view.findViewById(R.id.orderlist_empty);
        intent = new Intent();

        emptyText = (TextView) emptyView.findViewById(R.id.orderlist_empty_text);
        emptyBtn = (TextView) emptyView.findViewById(R.id.orderlist_empty_btn);
        emptyBtn.setOnClickListener(this);
        emptyImg = (ImageView) emptyView.findViewById(R.id.orderlist_empty_img);

        if (orderModel == null)
            orderModel = new OrderModel_New(getActivity());
        // The adapter gets the handler below and posts row actions to it.
        adapter = new E8_OrderListAdapter(getActivity(), handler);
        xlistView.setAdapter(adapter);
        orderModel.addResponseListener(this);

        pagination = new Pagination();
        pagination.setCount(20);
        pagination.setPage(page);

        // Without a connection no request starts here and the new adapter stays empty.
        if (Tools.hasInternet(getActivity())) {
            xlistView.autoRefresh();
        }

        return view;
    }

    /**
     * 功能描述：加载本地数据库保存的列表数据
     */
    private void loadLoacalData() {
        // Reads the cached order JSON stored under a key built from orderType, for example
        // ORDER_state_new for the await_pay tab, and gives its rows to the adapter at the current
        // page.
        mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_ORDER, null, "ORDER_" + orderType, null);
        if (greenDaoInstance.getAppDataEntity(mAppDataEntity) != null && !TextUtils.isEmpty(greenDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
            E8_OrderListInfo basketInfo = gson.fromJson(greenDaoInstance.getAppDataEntity(mAppDataEntity).getData(), E8_OrderListInfo.class);
            if (basketInfo != null && basketInfo.getData() != null) {
                adapter.putData(basketInfo.getData(), page);
            }
        }
    }

    private void initGlobal() {

        //订单状态，all全部
        type = getArguments().getString(E8_OrderListFragment.EXTRA_TYPE);
        // Maps the tab type to the state filter sent to the server. await_ship and shipped both
        // map to state_send, and an unlisted type keeps the initial empty value, the same as all.
        switch (type) {
            case "all"://全部
                orderType = "";
                break;
            case "await_pay"://待支付
                orderType = "state_new";
                break;
            case "await_ship"://待发货
                orderType = "state_send";
                break;
            case "shipped"://已发货
                orderType = "state_send";
                break;
            case "evaluate"://待评价
                orderType = "state_noeval";
                break;
            case "shouhou"://售后订单
                orderType = "state_refund";
                break;
        }
        // The cast requires the host to be an E8_OrderListActivity; registering hands it this
        // fragment.
        if (!mRegisted) {
            ((E8_OrderListActivity) getActivity()).registerActiivtyResult(this);
            mRegisted = true;
        }
        greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(getActivity());//数据库操作类
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Restarts paging at page 1 and requests it; the adapter is not cleared here, and the reply
     * reaches putData with page 1.
     */
    private void reloadData() {
        page = 1;
        pagination.setPage(page);
        orderModel.getOrderList(orderType, pagination);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh(int id) {
        reloadData();
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before requesting, for example from 2 to 3, so the reply is put into
        // the adapter as page 3.
        page++;
        pagination.setPage(page);
        orderModel.getOrderList(orderType, pagination);
    }

    public void onFragmentResult(int resultCode) {
        // -1 表示 RESULT_OK
        if (-1 == resultCode) {
            Printer.println("==============reload data" + type);
            reloadData();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject object, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, object, status);

        // Replies are routed by URL suffix, because this one listener receives both list replies
        // and replies to the order actions it started.
        if (url.endsWith("/order/list")) {//订单列表

            try {
                // If object is null, toString throws and the catch below shows the empty view;
                // stopRefresh runs only once the body is non-empty.
                if (TextUtils.isEmpty(object.toString().trim())) {//网络解析错误
                } else {

                    xlistView.stopRefresh();
                    E8_OrderListInfo basketInfo = gson.fromJson(object.toString(), E8_OrderListInfo.class);
                    // A missing or empty list on page 1 replaces the list with the empty view; on
                    // a later page nothing changes, so the shown rows and the load-more setting
                    // stay as they were.
                    if (basketInfo.getData() == null || basketInfo.getData().size() == 0) {
                        if (page == 1) {//发出网络请求，空数据
                            emptyView.setVisibility(View.VISIBLE);
                            emptyBtn.setText("马上去挑选");
                            xlistView.setVisibility(View.GONE);

                        }
                    } else {
                        xlistView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);

                        adapter.putData(basketInfo.getData(), page);
                        if (basketInfo.getPaginated().isFirstPage()) {
                        }
                        // Load more is switched on only when paginated.more equals 1; any other
                        // value turns it off.
                        if (basketInfo.getPaginated().getMore() == 1) {//表示还有更多数据
                            xlistView.setPullLoadEnable(true);
                        } else {
                            xlistView.setPullLoadEnable(false);
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or null error lands here: the empty view is shown, but the list's
                // visibility is left unchanged.
                e.printStackTrace();
                emptyView.setVisibility(View.VISIBLE);
                emptyBtn.setText("马上去挑选");
            }
        }

        if (url.endsWith("/order/change_state")) {

            BaseEntity baseEntity = gson.fromJson(object.toString(), BaseEntity.class);
            // Success is the string 1 in status.succeed; any other value, including null, shows
            // the server's error text. On success the host reloads every tab with -1, the same
            // code onFragmentResult treats as a reload.
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")) {
                ((E8_OrderListActivity) getActivity()).reloadAllFragmentData(-1);//刷新所有的订单列表
                ToastUtil.showMessage(R.string.order_operation_success);
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }

        //取消投诉、取消退款
        if (url.endsWith("/member_complain/complain_cancel") || url.endsWith("/member_refund/refund_cancel")) {

            BaseEntity baseEntity = gson.fromJson(object.toString(), BaseEntity.class);
            if (TextUtils.equals(baseEntity.getStatus().getSucceed(), "1")) {
                ((E8_OrderListActivity) getActivity()).reloadAllFragmentData(-1);//刷新所有的订单列表
                // One branch serves both cancel endpoints, and the URL picks which success message
                // is shown.
                ToastUtil.showMessage(url.endsWith("/member_refund/refund_cancel") ? R.string.cancel_refund_success : R.string.cancel_complain_success);
            } else {
                ToastUtil.showMessage(baseEntity.getStatus().getError_desc());
            }
        }
    }


    /**
     * Order of the last row action posted by the adapter; each message overwrites it.
     */
    private OrderEntity mOperatingItem;//当前item的实体类

    /**
     * Created with the default constructor, so it is bound to the thread that builds the fragment,
     * and passed to the adapter in onCreateView.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be an OrderEntity for every code, because it is cast before the switch.
            mOperatingItem = (OrderEntity) msg.obj;//拿到当前的实体类

            switch (msg.what) {//根据点击事件，具体跳转页面
                // Cases 1, 2 and 4 differ only in the two booleans passed to OrderHandler:
                // true/false for pay, false/false for cancel and false/true for confirm receipt.
                // All three pass REQUEST_ALIPAY as the request code.
                case 1://去支付
                    OrderHandler.handleOrderStatus(getActivity(), orderModel, mOperatingItem, mOperatingItem.getPay_amount(), true, false, REQUEST_ALIPAY);
                    break;
                case 2://取消订单
                    OrderHandler.handleOrderStatus(getActivity(), orderModel, mOperatingItem, mOperatingItem.getPay_amount(), false, false, REQUEST_ALIPAY);
                    break;
                case 3://查看详情
                    Intent intent = new Intent(getActivity(), E11_OrderDetailActivity.class);
                    intent.putExtra("extra_order_info", mOperatingItem.getOrder_id());
                    // Started from the activity, so the result for request code 111 is delivered
                    // to the activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(intent, 111);
                    break;
                case 4://确认收货
                    OrderHandler.handleOrderStatus(getActivity(), orderModel, mOperatingItem, mOperatingItem.getPay_amount(), false, true, REQUEST_ALIPAY);
                    break;

            }
        }


    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.orderlist_empty_btn://订单页面的，空视图按钮
                CommonAction.toProductListActivity(getActivity(), "", null);
                break;
        }
    }
}
