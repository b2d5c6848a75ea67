/*
 * Collects a name and an order number on a form placed as the header of a pull-to-refresh list
 * with no adapter, and hands them to E11_OrderRepayActivity. initView builds the list and header,
 * initHeaderView finds the inputs and wires both query buttons to the shared click listener, and
 * query checks the input and starts the next screen. The BusinessResponse and list callbacks have
 * empty bodies.
 */
package com.cytatix.ecmobile.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cytatix.ecmobile.R;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异地补款
 *
 */
public class E11_OrderQueryActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

    private EditText mNameInputView;
    private EditText mOrderNumInputView;
	private LinearLayout headView;
	private XListView xlistView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initGlobal();
		initView();
	}

	private void initGlobal() {

	}

	private void initView() {
		// mClickLsitener is set by a field initializer, so it already exists when onCreate reaches
		// this call.
		setTopBack(mClickLsitener);
        setTopTitle(R.string.order_repay);
		// Inflated with a null parent; the list becomes its parent once addHeaderView adds it.
		headView = (LinearLayout) LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.activity_order_query, null);
		xlistView = (XListView) this.findViewById(R.id.listview);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.addHeaderView(headView);
		// No adapter is set, so the list shows only the header form.
		xlistView.setAdapter(null);
		// Must follow the inflate above, since it looks up the inputs inside headView.
		initHeaderView();
	}

    private void initHeaderView() {
        mNameInputView = (EditText) headView.findViewById(R.id.order_query_name_input);
        mOrderNumInputView = (EditText) headView.findViewById(R.id.order_query_order_num_input);
        headView.findViewById(R.id.order_query_1).setOnClickListener(mClickLsitener);
        headView.findViewById(R.id.order_query_2).setOnClickListener(mClickLsitener);
    }

	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Both query buttons run the same query, and the back button finishes the screen.
			switch (view.getId()) {
				case R.id.top_view_back:
					finish();
					break;
                case R.id.order_query_1:
                    query();
                    break;
                case R.id.order_query_2:
                    query();
                    break;
				default:
					break;
			}
		}
	};

    /**
     * Only the name is required: an empty name shows a toast and returns, while name "abc" with an
     * empty order number sends "abc" and an empty string to the next screen.
     */
    private void query() {
        boolean isNameEmpty = TextUtils.isEmpty(mNameInputView.getText().toString());
        boolean isOrderNumEmpty = TextUtils.isEmpty(mOrderNumInputView.getText().toString());
        if (isNameEmpty) {
            showToast(R.string.query_param_please);
            return;
        }
        String name = mNameInputView.getText().toString();
        String order = mOrderNumInputView.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString(E11_OrderRepayActivity.EXTRA_NAME, name);
        bundle.putString(E11_OrderRepayActivity.EXTRA_ORDER_NUM, order);
        toActivity(E11_OrderRepayActivity.class, bundle);
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

	}

	@Override
	public void onRefresh(int id) {

	}

	@Override
	public void onLoadMore(int id) {

	}
}
