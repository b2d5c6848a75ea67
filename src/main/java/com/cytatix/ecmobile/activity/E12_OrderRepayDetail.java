/*
 * Screen for submitting a repayment on an order. The order id, amount and subject come from the
 * launching Intent and are shown in a header view placed inside an XListView. The user can pick a
 * payment method and a subject through child activities started for a result, and their replies
 * update both the fields and the labels. The post button sends the repayment through
 * OrderModel_New. Its reply arrives in OnMessageResponse, which parses it with gson and passes the
 * pay info to PayUtils unless the pay code is "predeposit".
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.PayInfo;
import com.cytatix.ecmobile.entity.PayInfoEntity;
import com.cytatix.ecmobile.model.OrderModel_New;
import com.cytatix.ecmobile.utils.PayUtils;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能 : 订单还款
 */
public class E12_OrderRepayDetail extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    public static final String ORDER_AMOUNT = "extra_amount";
    public static final String ORDER_SUBJECT = "extra_subject";

    private static final int REQUEST_CODE_CHOOSE_PAY = 102;
    private static final int REQUEST_CODE_CHOOSE_SUBJECT = 103;

    private LinearLayout headView;
    private XListView xlistView;
    private TextView mMoneyInputView, mSubjectTextView, mPayWayTextView;
    private String mOrderId, mOrderAmount, mSubject;
    /**
     * Starts as "alipay", matching the label set in initHeaderView, so a repayment can be posted
     * without opening the payment chooser. The chooser's "result_code" extra replaces it, and if
     * that is null or empty, postRepay shows a toast instead of posting.
     */
    private String mPaymentCode = "alipay";
    /**
     * Holds the index the subject chooser returns as "selectposition", or 0 when that extra is
     * absent.
     */
    private int mPosition = 0;

    private OrderModel_New orderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // initGlobal must run before initView, because initHeaderView copies mSubject and
        // mOrderAmount into the views and they would still be null otherwise.
        initGlobal();
        initView();
    }

    private void initView() {
        setTopBack(mClickLsitener);
        setTopTitle(R.string.order_repay);

        // Inflated with a null parent so it can be added as a list header. Since the adapter is
        // null, this header is all the list shows.
        headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_order_repay,
                null);
        xlistView = (XListView) findViewById(R.id.listview);
        // Both pull gestures are switched off, which is why onRefresh and onLoadMore can stay
        // empty.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this, 1);
        xlistView.addHeaderView(headView);
        xlistView.setAdapter(null);

        initHeaderView();
    }

    private void initHeaderView() {
        mMoneyInputView = (TextView) headView.findViewById(R.id.order_pay_subject_amount);
        mSubjectTextView = (TextView) headView.findViewById(R.id.order_pay_subject_text);
        mPayWayTextView = (TextView) headView.findViewById(R.id.order_pay_way_text);

        // All three rows share the activity-wide listener, which tells them apart by view id.
        headView.findViewById(R.id.order_repay_pay_way).setOnClickListener(mClickLsitener);
        headView.findViewById(R.id.order_repay_subject).setOnClickListener(mClickLsitener);
        headView.findViewById(R.id.order_repay_post).setOnClickListener(mClickLsitener);
        mPayWayTextView.setText(getString(R.string.alipay));

        mSubjectTextView.setText(mSubject);
        mMoneyInputView.setText(mOrderAmount);
    }

    private void initGlobal() {
        mOrderId = getIntent().getStringExtra("order_id");
        mOrderAmount = getIntent().getStringExtra(ORDER_AMOUNT);
        mSubject = getIntent().getStringExtra(ORDER_SUBJECT);
        // Registering the activity as listener is what routes this model's replies into
        // OnMessageResponse.
        if (orderModel == null) {
            orderModel = new OrderModel_New(this);
        }
        orderModel.addResponseListener(this);
    }

    private void postRepay() {
        if (TextUtils.isEmpty(mPaymentCode)) {
            showToast(R.string.pay_way_please);
        } else {
            // The amount sent is whatever the amount view shows at that moment, not the
            // mOrderAmount field.
            orderModel.onlineRepay(mOrderId, mSubject, mMoneyInputView.getText().toString(), mPaymentCode);
        }
    }

    // ------------------------------以下是网络相关处理
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL ends with the replenish submit path are handled; any other URL is
        // ignored.
        if (url.endsWith("/member_replenish/replenish_submit")) {
            PayInfoEntity entity = gson.fromJson(jo.toString(), PayInfoEntity.class);
            if (entity.getStatus().isSuccess()) {
                PayInfo info = entity.getData();
                // A "predeposit" pay code starts no payment flow, while any other code hands the
                // returned pay info to PayUtils.
                if (!"predeposit".equals(info.getPay_code())) {
                    PayUtils.pay(this, info.getPay_code(), info, 1, 3);
                }
            } else {
                // On failure the server's error description is shown to the user.
                showToast(entity.getStatus().getError_desc());
            }
        }
    }

    @Override
    public void onRefresh(int id) {
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result Intent, the payment code and the subject both keep their previous
        // values.
        if (data == null) {
            return;
        }
        switch (requestCode) {
        case REQUEST_CODE_CHOOSE_PAY://支付方式 
            if (resultCode == RESULT_OK) {
                // The code is what postRepay sends, while the name is only used as the visible
                // label.
                mPaymentCode = data.getStringExtra("result_code");
                String paySubject = data.getStringExtra("result_name");
                mPayWayTextView.setText(paySubject);
            }
            break;
        case REQUEST_CODE_CHOOSE_SUBJECT:
            if (RESULT_OK == resultCode) {
                mSubject = data.getStringExtra("CONTENT");
                mPosition = data.getIntExtra("selectposition", 0);

                mSubjectTextView.setText(mSubject);
            }
            break;

        default:
            break;
        }
    }

    // --------------------------以下是点击事件处理--------------------------

    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            case R.id.order_repay_pay_way://支付方式 
                PayUtils.toPayActivityForResult(E12_OrderRepayDetail.this, 3, REQUEST_CODE_CHOOSE_PAY);
                break;
            case R.id.order_repay_post:
                postRepay();
                break;
            case R.id.order_repay_subject:
                Bundle bundle = new Bundle();
                // The choice list is rebuilt from the pay_subject string array on every tap. It
                // goes into an ArrayList because putSerializable needs a Serializable value.
                String _subjects[] = getResources().getStringArray(R.array.pay_subject);
                ArrayList<String> _list = new ArrayList<>();
                for (String subject : _subjects) {
                    _list.add(subject);
                }

                // The title is passed as a string resource id rather than as text.
                bundle.putInt("TITLE", R.string.pay_subject);
                bundle.putSerializable("LIST", _list);
                toActivityForResult(SimpleListChooseActivity.class, bundle, REQUEST_CODE_CHOOSE_SUBJECT, R.anim.alpha_in,
                        R.anim.push_buttom_out);
                 break;
            default:
                break;
            }
        }
    };
}
