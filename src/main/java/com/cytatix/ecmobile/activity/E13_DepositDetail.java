/*
 * Shows the details of one deposit record, whose order number arrives in the launching intent
 * under EXTRA_ID. onCreate reads that number, creates a BalanceModel with this activity registered
 * as its response listener, builds a pull-to-refresh list whose only content is an inflated
 * header, and then asks the model for the detail. The reply comes back through OnMessageResponse,
 * which parses it with gson into mData and copies its fields into the header's text views. Pulling
 * to refresh sends the same request again with the same order number.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.DepositDetailEntity;
import com.cytatix.ecmobile.model.BalanceModel;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class E13_DepositDetail extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView		xlistView;
	private LinearLayout	headView;
	private DepositDetailEntity.Data mData;
	private BalanceModel    mBanlacneModel;
	private static final int REQUEST_CODE_CHOOSE_BANK = 101;
	private TextView         receiveBank;
	public static final String EXTRA_ID = "extra_id";
	private String  mOrderSn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initGlobal();
		initView();
		// The request goes out only after initView, because the response handler stops the list's
		// refresh and fills headView, and both are created there.
		mBanlacneModel.loadDepositDetail(mOrderSn);
	}

	private void initGlobal() {
		// Callers must put the order number under EXTRA_ID; onCreate and onRefresh both pass it
		// unchanged to loadDepositDetail.
		mOrderSn = getIntent().getStringExtra(EXTRA_ID);
		mBanlacneModel = new BalanceModel(this);
		// Registering this activity sends every response of the model to OnMessageResponse, which
		// then filters by URL.
		mBanlacneModel.addResponseListener(this);
	}

	@Override
	public void onRefresh(int id) {
		mBanlacneModel.loadDepositDetail(mOrderSn);
	}

	@Override
	public void onLoadMore(int id) {

	}

	private View.OnClickListener mClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.top_view_back:
					finish();
					break;

				default:
					break;
			}
		}
	};


	private void initView() {
		setTopBack(mClickLsitener);
		setTopTitle(R.string.deposit_detail);
		headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.e13_activity_deposit_detail, null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.addHeaderView(headView);
		// No rows are ever shown: the header inflated above is the list's only content, and
		// pull-to-refresh is its only gesture.
		xlistView.setAdapter(null);
		xlistView.setBackgroundResource(R.color.background);
	}

	private void updateView() {
		TextView deposit_status = (TextView) headView.findViewById(R.id.deposit_status);
		TextView deposit_amount = (TextView) headView.findViewById(R.id.deposit_amount);
		TextView deposit_account = (TextView) headView.findViewById(R.id.deposit_account);
		TextView deposit_time = (TextView) headView.findViewById(R.id.deposit_time);
		TextView deposit_note = (TextView) headView.findViewById(R.id.deposit_note);

		deposit_status.setText(mData.getState_text());
		deposit_note.setText(mData.getRemark());
		// The amount string gets the yuan sign appended, e.g. 100.00 becomes 100.00元.
		deposit_amount.setText(mData.getPdc_amount() + "元");
		// Builds holder（bank name and number）with full-width brackets, e.g. holder A, bank B and
		// number 1234 give A（B1234）.
		deposit_account.setText(mData.getPdc_bank_user() + "（" + mData.getPdc_bank_name() + mData.getPdc_bank_no() + "）");
		// The stored time is treated as seconds and multiplied by a long literal, so 1 becomes
		// 1000 ms and large values are computed in long arithmetic rather than int.
		deposit_time.setText(TimeUtil.formatTime(mData.getPdc_add_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case REQUEST_CODE_CHOOSE_BANK:
				String chooseBank = data.getStringExtra("data");
				receiveBank.setText(chooseBank);
				break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the detail endpoint is handled; the refresh spinner stops and the time label resets
		// before parsing, so this happens even when no entity results.
		if (url.endsWith("/member_balance/balance_deposit_detail")) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			DepositDetailEntity Entity = gson.fromJson(jo.toString(), DepositDetailEntity.class);
			// When parsing yields null, mData and the header keep their previous content.
			if (Entity != null) {
				mData = Entity.getData();
				updateView();
			}
		}
	}
}
