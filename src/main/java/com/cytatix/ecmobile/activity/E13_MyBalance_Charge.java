/*
 * Runs a balance recharge: the user types an amount, picks a payment method in a separate chooser
 * activity, then submits both through BalanceModel.postCharge. mPaymentCode, filled from the
 * chooser's result, must be set before a submit goes out. A successful recharge_submit reply is
 * handed to PayUtils.pay. The outcome comes back on two paths: PayResult events on the default
 * EventBus, delivered to onEvent, and status extras delivered to onActivityResult. The list of
 * payment methods is loaded at start and on every refresh.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BalanceChargePayMentEntity;
import com.cytatix.ecmobile.entity.ChargePayEntity;
import com.cytatix.ecmobile.model.BalanceModel;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.PayUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class E13_MyBalance_Charge extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {

	private XListView		xlistView;
	private LinearLayout	headView;
	private EditText        moneyInputView;
	private BalanceModel    mBanlacneModel;
	private TextView        mChargePayMethod;
	/**
	 * Starts as an empty list and is replaced by the server's list whenever get_recharge_payment
	 * answers.
	 */
	private List<BalanceChargePayMentEntity.PaymentEntity>      mPaymentListData;
	private static final int REQUEST_CODE_CHOOSE_PAY = 102;
	private String moneyInput;
	/**
	 * Set only by a RESULT_OK return from the payment chooser; confirmCharge refuses to submit
	 * while it is empty or null.
	 */
	public String mPaymentCode;
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		initGlobal();
		initView();
		mBanlacneModel.loadPayMent();
	}

	/**
	 * Registration with the default EventBus here is paired with the unregister in onDestroy;
	 * without it the bus would keep a reference to the finished activity and could still call
	 * onEvent.
	 */
	private void initGlobal() {
		mBanlacneModel = new BalanceModel(this);
		mBanlacneModel.addResponseListener(this);
		mPaymentListData = new ArrayList<>();
		//注册事件
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//反注册事件
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 支付结果回调
	 */
	public void onEvent(PayResult payResult) {
		// Compares type strings: any value other than "1", "0" or "-1" shows no toast, and only
		// "1" closes the screen.
		switch (payResult.getType()) {
			case "1"://充值成功
				showToast(R.string.pay_success);
				finish();
				break;
			case "0"://充值失败
				showToast(R.string.pay_failed);
				break;
			case "-1"://充值取消
				showToast(R.string.pay_cancel);
				break;
		}
		System.out.println("on receive OnEvent:" + moneyInput);
	}

	@Override
	public void onRefresh(int id) {
		mBanlacneModel.loadPayMent();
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
				case R.id.confirm_charge:
					confirmCharge();
					break;
				case R.id.charge_payment:
					showPaymentDialog();
					break;
				default:
					break;
			}
		}
	};

	private void initView() {
		setTopBack(mClickLsitener);
		setTopTitle(R.string.charge);
		mIntent = new Intent();
		headView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.e13_activity_charge, null);
		xlistView = (XListView) findViewById(R.id.listview);
		xlistView.setPullLoadEnable(false);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 1);
		xlistView.addHeaderView(headView);
		xlistView.setAdapter(null);

		headView.findViewById(R.id.charge_payment).setOnClickListener(mClickLsitener);
		moneyInputView = (EditText) headView.findViewById(R.id.charge_money_input);
		final TextView confirmCharge = (TextView) headView.findViewById(R.id.confirm_charge);
		mChargePayMethod = (TextView) headView.findViewById(R.id.charge_pay_method);
		confirmCharge.setOnClickListener(mClickLsitener);
		moneyInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an empty field disables the button; text of only spaces still enables it,
				// and confirmCharge trims it, so " 5 " is sent as "5".
				if (TextUtils.isEmpty(s.toString())) {
					confirmCharge.setEnabled(false);
				} else {
					confirmCharge.setEnabled(true);
				}
			}
		});
	}

	private void confirmCharge() {
		// A method must have been picked through showPaymentDialog first; the amount is not
		// checked here beyond the button being enabled only for non-empty text.
		if (TextUtils.isEmpty(mPaymentCode)) {
			showToast(R.string.choose_payment_please);
		} else {
			// The trimmed amount is kept in moneyInput and saved under "sp_money_charge" after the
			// request is queued; the server's reply arrives in OnMessageResponse.
			moneyInput = moneyInputView.getText().toString().trim();
			mBanlacneModel.postCharge(
					mPaymentCode, moneyInput);
			Tools.putString(this, "sp_money_charge", moneyInput);
		}
	}

	private void showPaymentDialog() {
		// The chosen method comes back in the REQUEST_CODE_CHOOSE_PAY branch of onActivityResult
		// as the result_code and result_name extras.
		PayUtils.toPayActivityForResult(this, 1, REQUEST_CODE_CHOOSE_PAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this return, every branch below would read extras from a null intent.
		if (data == null) {//没有返回数据
			return;
		}
		String str;
		switch (requestCode) {
			case 1:
			{
				// Request 1 closes the screen only when PAYSTATUS is exactly "9000"; it still
				// breaks to the toast below, as request 2 does.
				str = data.getStringExtra("PAYSTATUS");//状态码
				if (!TextUtils.isEmpty(str)) {
					if (TextUtils.equals(str, "9000")) {
						this.finish();
					}
				}
			}
			break;
			case 2:
				break;
			case 3:
				data.getStringExtra("PAYSTATUS");
				return;
			// Returns before the status toast; a result other than RESULT_OK keeps the earlier
			// mPaymentCode and label.
			case REQUEST_CODE_CHOOSE_PAY:
				if (resultCode == RESULT_OK) {
					mPaymentCode = data.getStringExtra("result_code");
					String chooseBank = data.getStringExtra("result_name");
					mChargePayMethod.setText(chooseBank);
				}
				return;
			default:
				return;
		}

		// 请求码1和2提示返回的状态码
		str = data.getStringExtra("PAYSTATUS");
		if (!TextUtils.isEmpty(str)) {
			ToastUtil.showMessage(str);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The two endpoint checks are independent ifs, and each reply matches at most one suffix.
		if (url.endsWith("/member_balance/get_recharge_payment")) {// 获取充值支付方式列表
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			BalanceChargePayMentEntity Entity = gson.fromJson(jo.toString(), BalanceChargePayMentEntity.class);
			if (Entity != null) {
				mPaymentListData = Entity.getData();
			}
		}

		if (url.endsWith("/member_balance/recharge_submit")) {
			// A null body shows the generic error toast instead of parsing.
			if (null != jo) {
				final ChargePayEntity chargePayEntity = gson.fromJson(jo.toString(), ChargePayEntity.class);
				// Only a succeed flag of "1" starts payment, passing pay_code and the whole data
				// object to PayUtils.pay; any other status shows nothing.
				if (TextUtils.equals(chargePayEntity.getStatus().getSucceed(), "1")) {
					PayUtils.pay(E13_MyBalance_Charge.this, chargePayEntity.getData().getPay_code(), chargePayEntity.getData(), 1, REQUEST_CODE_CHOOSE_PAY);
				}

			} else {
				ToastUtil.showMessage(R.string.error_desc);
			}
		}
	}
}
