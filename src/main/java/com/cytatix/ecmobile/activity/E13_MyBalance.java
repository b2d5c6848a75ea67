/*
 * Shows the member's balance summary in a list header and leads from it to the trade-detail,
 * recharge and E13_MyBalance_Deposit screens. BalanceModel requests my_balance_index on every
 * onResume, on pull-to-refresh and after the deposit screen returns RESULT_OK. OnMessageResponse
 * parses each reply into mBalanceData and redraws the header. mBalanceData is shared state: the
 * deposit action needs it, and the header's recharge and deposit buttons get their click listener
 * only in updateView, after a response has arrived.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BalanceIndexEntity;
import com.cytatix.ecmobile.model.BalanceModel;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class E13_MyBalance extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView     xlistView;
	private LinearLayout  headView;
	private BalanceIndexEntity.Data mBalanceData;
	private BalanceModel  mBanlacneModel;
	private static final int REQUEST_CODE_DEPOSITE = 102;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initGlobal();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate covers the first display, since onResume follows
		// onCreate, and also refreshes the figures whenever the user comes back from another
		// screen such as recharge.
		mBanlacneModel.loadMyBalance();
	}

	private void initGlobal() {
		mBanlacneModel = new BalanceModel(this);
		// Every response of the model reaches OnMessageResponse, which keeps only the balance
		// index endpoint.
		mBanlacneModel.addResponseListener(this);
	}

	@Override
	public void onRefresh(int id) {
		mBanlacneModel.loadMyBalance();
	}

	@Override
	public void onLoadMore(int id) {

	}

	private View.OnClickListener mClickLsitener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stays null for the branches that open a screen without extras.
			Bundle bundle = null;
			switch (v.getId()) {
				case R.id.top_view_back:
					finish();
					break;
				case R.id.top_right_button://资金明细
					toActivity(E13_Profit_Loss_Detail.class, null);
					break;
				case R.id.my_balance_charge://充值
					toActivity(E13_MyBalance_Charge.class, null);
					break;
				case R.id.my_balance_deposit://提现
					// The tap does nothing until the first response has filled mBalanceData; after
					// that the available amount string goes out as extra_money, and the result
					// returns under REQUEST_CODE_DEPOSITE.
					if (mBalanceData != null) {
						bundle = new Bundle();
						bundle.putString("extra_money", mBalanceData.getAvailable_predeposit());
						toActivityForResult(E13_MyBalance_Deposit.class, bundle, REQUEST_CODE_DEPOSITE);
					}
					break;
				default:
					break;
			}
		}
	};

	private void initView() {
		setTopBack(mClickLsitener);
		setTopTitle(R.string.my_balance);
		setTopRightText(R.string.detail_4_trade);
		setTopRightListener(mClickLsitener);
		headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.e13_activity_my_balance, null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.addHeaderView(headView);
		// With no adapter, the list shows only the header, and pull-to-refresh is its only
		// gesture.
		xlistView.setAdapter(null);
		xlistView.setBackgroundResource(R.color.background);
	}

	private void updateView() {
		ImageView my_balance_avatar = (ImageView) headView.findViewById(R.id.my_balance_avatar);
		TextView my_balance_nick_name = (TextView) headView.findViewById(R.id.my_balance_nick_name);
		TextView my_balance_balance = (TextView) headView.findViewById(R.id.my_balance_balance);
		TextView my_balance_label = (TextView) headView.findViewById(R.id.my_balance_label);

		// These listeners are attached only here, so the recharge and deposit buttons do nothing
		// until a balance response has arrived; each later response sets them again.
		headView.findViewById(R.id.my_balance_charge).setOnClickListener(mClickLsitener);
		headView.findViewById(R.id.my_balance_deposit).setOnClickListener(mClickLsitener);

		// The avatar URL is loaded asynchronously through the shared ImageLoader with the app's
		// head-image display options.
		ImageLoader.getInstance().displayImage(mBalanceData.getMember_avatar(), my_balance_avatar, EcmobileApp.options_head);
		my_balance_nick_name.setText(mBalanceData.getMember_nickname());
		// The balance is shown as the server's string with no formatting, the same value later
		// passed to the deposit screen.
		my_balance_balance.setText(mBalanceData.getAvailable_predeposit());
		my_balance_label.setText(mBalanceData.getMember_level_name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_CODE_DEPOSITE:
				// Only a RESULT_OK return reloads here; a cancelled deposit leaves the shown
				// balance as it is.
				if (RESULT_OK == resultCode) {
					mBanlacneModel.loadMyBalance();
				}
				break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Other endpoints of the shared model are ignored; the refresh stops before parsing, so
		// the spinner ends even if no entity results.
		if (url.endsWith("/member_balance/my_balance_index")) {
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			BalanceIndexEntity Entity = gson.fromJson(jo.toString(), BalanceIndexEntity.class);
			if (Entity != null) {
				mBalanceData = Entity.getData();
				updateView();
			}
		}
	}
}
