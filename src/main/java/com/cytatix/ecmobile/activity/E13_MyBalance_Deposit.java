/*
 * Collects an amount, a chosen bank, an account number, an account holder name, a pay password and
 * a bank region, then submits them through BalanceModel.deposit. onCreate runs initGlobal before
 * initView, because the balance parsed in initGlobal feeds the usable-money label. The bank and
 * the region arrive later from two picker screens through onActivityResult. Pressing confirm runs
 * checkConfirmEnable before deposit sends the request. The server's answer comes back in
 * OnMessageResponse, which sets RESULT_OK and closes the screen on success.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.BaseEntity;
import com.cytatix.ecmobile.model.BalanceModel;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecmobile.views.BandCardEditText;
import com.ecmobile.region.Gegion;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class E13_MyBalance_Deposit extends BaseActivity implements
	BandCardEditText.BankCardListener, BusinessResponse{
   
	/**
	 * Intent key for the available balance, passed as a string and parsed into mAvailableMoney.
	 */
	public static final String EXTRA_MONEY = "extra_money";
	/**
	 * Upper limit for the amount in checkConfirmEnable, and the figure shown in the usable-money
	 * label.
	 */
	private double mAvailableMoney;
	/**
	 * Request codes that onActivityResult uses to tell the bank picker's result from the address
	 * picker's.
	 */
	private static final int REQUEST_CODE_CHOOSE_BANK = 101;
	private static final int REQUEST_ADDRESS = 102;
	private BalanceModel mBanlacneModel;
	private EditText moneyInputView;
	private BandCardEditText accountInputView;
	private EditText nameInputView;
	private EditText payPasswordInputView;
	private TextView receiveBank;
	private TextView receiveBankLocation;
	private TextView confirmDepositView;
	/**
	 * Region ids sent with the deposit; they stay empty strings until the address picker returns
	 * at least a province and a city.
	 */
	private String proviceId = "";
	private String cityId = "";
	private String areaId = "";
	/**
	 * Bank name returned by the bank picker; it is null until then, and checkConfirmEnable refuses
	 * to submit while it is empty.
	 */
	private String mChooseBank;
	private Gegion mProviceGegion;
	private Gegion mCityGegion;
	private Gegion mAreaGegion;
	/**
	 * Province, city and optional area names joined by single spaces, rebuilt on each address
	 * result and sent as the address.
	 */
	private StringBuffer addressBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e13_activity_deposit);
		initGlobal();
		initView();
	}
    
	private void initGlobal(){
		mBanlacneModel = new BalanceModel(this);
		mBanlacneModel.addResponseListener(this);
		String money = getIntent().getStringExtra(EXTRA_MONEY);
		mAvailableMoney = Tools.parseDouble(money);
		addressBuffer = new StringBuffer();
		GreenDaoInstance daoInstance = GreenDaoInstance.getGreenDaoInstance(this);
		// a pay password is required before a deposit can be made
		if(!"1".equals(daoInstance.getUserEntity().getHas_pay_assword())){
			Bundle bundle = new Bundle();
			bundle.putString("type", "1");
			// Opens the password screen with type "1" and closes this one; initView still runs
			// afterwards in onCreate.
			this.toActivity(H8_FixPasswordActivity.class, bundle);
			this.finishActivity();
			this.showToast(R.string.please_add_pay_password);
		}
	}
	
	private void initView(){
	    this.setTopBack(mClickLsitener);
	    this.setTopTitle(R.string.deposit);
	    moneyInputView = (EditText) findViewById(R.id.deposit_money_input);
	    TextView usableMoneyView = (TextView) findViewById(R.id.deposit_usable_money);
	    receiveBank = (TextView) findViewById(R.id.deposit_receive_bank);
	    receiveBankLocation = (TextView) findViewById(R.id.deposit_receive_bank_location);
	    accountInputView = (BandCardEditText) findViewById(R.id.deposit_bank_account_input);
	    accountInputView.setBankCardListener(this);
	    nameInputView = (EditText) findViewById(R.id.deposit_bank_account_name_input);
	    payPasswordInputView = (EditText) findViewById(R.id.deposit_pay_password_input);
	    TextView forgetPasswordView = (TextView) findViewById(R.id.deposit_forget_pay_password);
	    confirmDepositView = (TextView) findViewById(R.id.deposit_confirm);
	    forgetPasswordView.setOnClickListener(mClickLsitener);
	    confirmDepositView.setOnClickListener(mClickLsitener);
	    findViewById(R.id.deposit_receive_bank_layout).setOnClickListener(mClickLsitener);
	    findViewById(R.id.deposit_receive_bank_loctation_layout).setOnClickListener(mClickLsitener);
	    moneyInputView.addTextChangedListener(mTextWatcher);
	    accountInputView.addTextChangedListener(mTextWatcher);
	    nameInputView.addTextChangedListener(mTextWatcher);
	    payPasswordInputView.addTextChangedListener(mTextWatcher);
	    // String.valueOf on a double always prints a decimal part, so a balance of 100 shows as
	    // "100.0" after the two label strings.
	    usableMoneyView.setText(getString(R.string.usable_money) + getString(R.string.chinese_money_label) + String.valueOf(mAvailableMoney));
	}
	
	/**
	 * Returns true only when every input passes. Each of the four text fields is first checked
	 * with Tools.judgeEditContent against its hint, in order. Then the amount is checked against
	 * the balance, and last a bank must be chosen. With a balance of 50, input "60" shows
	 * balance_not_enough and returns false. Input "50" passes, because only a larger amount is
	 * refused. The region is not checked, so this can return true with empty region ids.
	 */
	private boolean checkConfirmEnable(){
		String mMoneyText = moneyInputView.getText().toString();
		String mAccountText = accountInputView.getText().toString();
		String mNameText = nameInputView.getText().toString();
		String mPayPasswordText = payPasswordInputView.getText().toString();
		boolean hasMoneyText = !TextUtils.isEmpty(mMoneyText);
		boolean hasBankInfo = !TextUtils.isEmpty(mChooseBank);
		boolean hasAccountText = !TextUtils.isEmpty(mAccountText);
		boolean hasNameText = !TextUtils.isEmpty(mNameText);
		boolean hasPasswordText = !TextUtils.isEmpty(mPayPasswordText);
		boolean letSubmit = Tools.judgeEditContent(moneyInputView, R.string.hint_money_input) 
				&& Tools.judgeEditContent(accountInputView, R.string.hint_bank_account)
				&& Tools.judgeEditContent(nameInputView, R.string.hint_bank_account_name)  
			    && Tools.judgeEditContent(payPasswordInputView, R.string.hint_pay_password);
		if(!letSubmit){
			return false;
		}
		double moneyInput = Tools.parseDouble(mMoneyText);
		if(moneyInput > mAvailableMoney){
			showToast(R.string.balance_not_enough);
			return false;
		}
		if(!hasBankInfo){
			showToast(R.string.bank_tips);
			return false;
		}
		return true;
	}
	
	
	private void deposit(){
		if(checkConfirmEnable()){
			double money = Tools.parseDouble(moneyInputView.getText().toString());
			// The amount is parsed again from the field here and passed through Tools.formatDouble
			// with 2 before it is sent.
			double moneyStr = Tools.formatDouble(money, 2);
			String bank = mChooseBank;
			// The account comes from getBankCardText(), not from the raw field text that the empty
			// check looked at.
			String account = accountInputView.getBankCardText();
			String name = nameInputView.getText().toString();
			String passwod = payPasswordInputView.getText().toString();
			String provice = proviceId;
			String city = cityId;
			String area = areaId;
			String address = addressBuffer.toString();
			// The answer to this request is handled in OnMessageResponse under the
			// balance_deposit_submit URL.
			mBanlacneModel.deposit(moneyStr, bank, account, name, passwod, provice, city, area, address);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a result counts only when it carries an Intent.
		switch (requestCode) {
		case REQUEST_CODE_CHOOSE_BANK:
			if (data != null) {
				// The bank picker returns its choice as a string under the "data" extra.
				mChooseBank = data.getStringExtra("data");
				receiveBank.setText(mChooseBank);
			}
			break;
			
		case REQUEST_ADDRESS:
			if (data != null) {
				mProviceGegion = (Gegion)data.getSerializableExtra("PROVINCEFLAG");
				mCityGegion = (Gegion)data.getSerializableExtra("CITYFLAG");
				mAreaGegion = (Gegion)data.getSerializableExtra("AREAFLAG");
                // Province and city are both required. If either is missing, the method returns
                // and keeps the earlier ids, address and label.
                if(mProviceGegion == null || mCityGegion==null){
                	return;
                }
                proviceId = String.valueOf(mProviceGegion.getId());
                cityId = String.valueOf(mCityGegion.getId());
                // Reset so that an area from an earlier pick does not survive when the new pick
                // has none.
                areaId = "";
                // Clears the earlier text so that, for example, picking province P, city C and no
                // area gives "P C" and not the old text plus "P C".
                addressBuffer.setLength(0);
                addressBuffer.append(mProviceGegion.getName());
                addressBuffer.append(" ");
                addressBuffer.append(mCityGegion.getName());
                if(mAreaGegion != null){
                	areaId = String.valueOf(mAreaGegion.getId());
                	addressBuffer.append(" ");
                	addressBuffer.append(mAreaGegion.getName());
                }
                receiveBankLocation.setText(addressBuffer.toString());
			}
			break;

		default:
			break;
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};
	
	
	private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		// Routes taps from the back button, confirm, the two picker rows and the forgot-password
		// link.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_view_back:
				finish();
				break;
			case R.id.deposit_confirm:
				deposit();
				break;
			case R.id.deposit_receive_bank_loctation_layout:
				toActivityForResult(H6_SelectAddressActivity.class, null, REQUEST_ADDRESS, R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.deposit_receive_bank_layout:
				Bundle bundle = new Bundle();
				// Type "3" opens the data picker, whose result comes back under
				// REQUEST_CODE_CHOOSE_BANK.
				bundle.putString("type", "3");
				toActivityForResult(H7_SelectDataActivity.class, bundle, REQUEST_CODE_CHOOSE_BANK, R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.deposit_forget_pay_password:
				// Forgot-password opens the same password screen as initGlobal, but with type "2"
				// and without waiting for a result.
				Intent intent = new Intent(E13_MyBalance_Deposit.this, H8_FixPasswordActivity.class);
				intent.putExtra("type", "2");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void success(String message) {
		
	}

	@Override
	public void failure() {
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only the deposit submit response is handled. A null entity does nothing, and a failed
		// status shows the server's error_desc.
		if(url.endsWith("/member_balance/balance_deposit_submit")){
			 BaseEntity entity = gson.fromJson(jo.toString(), BaseEntity.class);
			 if(entity != null){
				 if(entity.getStatus().isSuccess()){
					 showToast(R.string.deposit_sucess);
					 // RESULT_OK tells the screen that started this one that the deposit went
					 // through.
					 setResult(RESULT_OK);
					 finishActivity();
				 }
				 else {
					 showToast(entity.getStatus().getError_desc());
				 }
			 }
		}
	}

}
