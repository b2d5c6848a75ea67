/*
 * Receives the order's CheckOutInfo under "OBJECT" and any earlier choice under "payment_object".
 * It hands both to the adapter, which reports a tap to the handler as what 1. The handler writes
 * the tapped way into the intent this screen was opened with, sets RESULT_OK and finishes.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.C10_PaymentsBaseAdapter;
import com.cytatix.ecmobile.entity.CheckOutInfo;
import com.cytatix.ecmobile.entity.GoodsPaymentsListInfo;
import com.braneza.BeeFramework.activity.BaseActivity;

import java.util.List;

/**
 * 支付方式: lists the payment ways of the order in "OBJECT" with the one in "payment_object"
 * checked. A tapped way goes back under "payment_object" with RESULT_OK.
 */
public class C10_PaymentsWayActivity extends BaseActivity implements View.OnClickListener {

    private ListView mListView;
    private C10_PaymentsBaseAdapter mAdapter;
    private Intent mIntent;

    /**
     * The adapter sends what 1 with the tapped GoodsPaymentsListInfo.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The incoming intent is reused, so the result carries its original extras as
                // well, with payment_object replaced.
                mIntent.putExtra("payment_object", (GoodsPaymentsListInfo) msg.obj);
                setResult(RESULT_OK, mIntent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c10_payments_way);
        setTopBack(this);
        setTopTitle(R.string.pay_way);
        mIntent = getIntent();
        mListView = (ListView) findViewById(R.id.c10_payments_list);
        // The adapter gets the handler so that a tapped row reaches handleMessage.
        mAdapter = new C10_PaymentsBaseAdapter(this, handler);
        mListView.setAdapter(mAdapter);

        CheckOutInfo info = (CheckOutInfo) mIntent.getSerializableExtra("OBJECT");
        GoodsPaymentsListInfo selectPayments = (GoodsPaymentsListInfo) mIntent.getSerializableExtra("payment_object");
        // With no info or no payment list the adapter is never filled and the list stays empty.
        if (info != null && info.getGoods_payments_list() != null) {
            List<GoodsPaymentsListInfo> list = info.getGoods_payments_list();
            // Nothing chosen yet: the server's default way is checked.
            if (selectPayments == null) {
                for (GoodsPaymentsListInfo item : list) {
                    if (TextUtils.equals(item.getPayments_default(), "1")) {
                        selectPayments = item;
                        break;
                    }
                }
            }
            // selectPayments can still be null here when no item has payments_default "1", and
            // then no way is checked.
            mAdapter.putData(list, selectPayments);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaving by back sets no result, so the caller receives RESULT_CANCELED and keeps its
            // earlier choice.
            case R.id.top_view_back:
                finish();
                break;
        }
    }
}
