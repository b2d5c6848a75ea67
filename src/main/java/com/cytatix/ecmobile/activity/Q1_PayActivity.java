/*
 * Lists payment methods and, depending on EXTRA_PAY_TYPE, either starts an order payment or hands
 * the chosen method back to the caller. The list is first filled from a cached JSON record in the
 * local database, then refreshed through PayMethodModel.loadPayWays, or, for PAY_TYPE_ORDER_GEN,
 * taken from the list in EXTRA_OBJECT. Server replies come back through OnMessageResponse, which
 * refreshes the cache and adapter or finishes the payment. Paying from balance ("predeposit")
 * first opens a password screen with request code 4, whose result calls pay again.
 */
package com.cytatix.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.adapter.Q1_PayMethodListAdapter;
import com.cytatix.ecmobile.entity.PayInfo;
import com.cytatix.ecmobile.entity.PayInfoEntity;
import com.cytatix.ecmobile.entity.PayMentsInfo;
import com.cytatix.ecmobile.entity.PayWaysEntity;
import com.cytatix.ecmobile.model.PayMethodModel;
import com.cytatix.ecmobile.utils.AppDataEntityUtils;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.PayResult;
import com.cytatix.ecmobile.utils.PayUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.greendao.AppDataEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ScrollListView;
import com.tencent.bugly.crashreport.inner.InnerAPI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1_PayActivity extends BaseActivity implements XListView.IXListViewListener,BusinessResponse{
	/**
	 * 入参，操作类型扩展
	 */
	public static final String EXTRA_PAY_TYPE = "extra_pay_type";
	/**
	 * 入参，订单号
	 */
	public static final String EXTRA_PAY_SN = "extra_pay_sn";
	
	public static final String EXTRA_PAY_PASSWORD = "extra_pay_password";
	
	/**
	 * Read as a string in initGlobal and sent with each loadPayWays request.
	 */
	public static final String EXTRA_AMOUNT = "extra_amount";
	/**
	 * 入参，用于传入pay_info数据
	 */
	public static final String EXTRA_OBJECT = "extra_object";
	/**
	 * 充值
	 */
	public static final int PAY_TYPE_CHARGE = 1;
	/**
	 * 订单（一般支付）
	 */
	public static final int PAY_TYPE_ORDER = 2;

	/**
	 * 订单（补差价支付）
	 */
	public static final int PAY_TYPE_ORDER_REPAY = 3;
	
	/**
	 * 订单（重新支付）
	 */
	public static final int PAY_TYPE_ORDER_GEN = 4;
	
	/**
	 * 返回的跟支付方式有关的参数
	 */
	public static final String  RESULT_PAY_NAME= "result_name";
	/**
	 * Set on the result Intent only when a method is picked for the charge, repay or regenerate
	 * types; RESULT_POS is the row position taken from tag R.id.tag_pos.
	 */
	public static final String  RESULT_PAY_CODE = "result_code";
	public static final String  RESULT_POS = "result_pos";
	
	private GreenDaoInstance mDaoInstance;
	private AppDataEntity mAppDataEntity;
	private ScrollListView xlistView;
	private Q1_PayMethodListAdapter adapter;
	private PayWaysEntity entity;
	
	private int mPayType;
	private String mPaySn;
	/**
	 * Overwritten in initGlobal by getStringExtra, which gives null when the caller passes no
	 * amount.
	 */
	private String mOrderAmount = "0.00";
	private PayInfo mPayInfo;
	private PayMethodModel mPayModel;
	private String mPayPassword = "";
	
	/**
	 * True only after a method is picked for PAY_TYPE_ORDER; while false, onPause closes the
	 * screen.
	 */
	private boolean isBalancePay;
	//用于判断有没有支付dialog加载
	private boolean isLoadedDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q1_activity_pay);
		initGlobal();
		loadLocalData();
		initView();
		
		// Regenerated orders show the caller's list and make no request; all other types ask the
		// server.
		if(PAY_TYPE_ORDER_GEN == mPayType){
			@SuppressWarnings("unchecked")
			List list = (List)getIntent().getSerializableExtra(EXTRA_OBJECT);
			adapter.putData(list);
		}else {
			mPayModel.loadPayWays( mPayType,mOrderAmount);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Set once PayUtils.pay has taken over, so coming back from the payment screen closes this
		// one.
		if (isLoadedDialog) {
			finish();
		}
	}
	private void initGlobal(){
		// With no type extra, the screen acts as a top-up (PAY_TYPE_CHARGE).
		mPayType = getIntent().getIntExtra(EXTRA_PAY_TYPE, PAY_TYPE_CHARGE);
		mPaySn = getIntent().getStringExtra(EXTRA_PAY_SN);
		mOrderAmount = getIntent().getStringExtra(EXTRA_AMOUNT);
		mPayInfo = (PayInfo) getIntent().getSerializableExtra("orderinfo");
		mPayModel = new PayMethodModel(this);
		mPayModel.addResponseListener(this);
		mDaoInstance = GreenDaoInstance
				.getGreenDaoInstance(this);
	}
	
	private void loadLocalData(){
		// One record under ID_PAY_WAYS is read here and overwritten by both list replies, so the
		// cache holds the last successful list whatever the pay type.
		mAppDataEntity = new AppDataEntity(AppDataEntityUtils.ID_PAY_WAYS, null, "PAY_WAYS", null);
		
		if(mDaoInstance.getAppDataEntity(mAppDataEntity) != null){
			// Parsed only when the stored data is non-empty; otherwise entity stays null and the
			// list waits for the server.
			if (!TextUtils.isEmpty(mDaoInstance.getAppDataEntity(mAppDataEntity).getData())) {
				entity = gson.fromJson(
						mDaoInstance.getAppDataEntity(mAppDataEntity).getData(), 
						PayWaysEntity.class);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		findViewById(R.id.pay_close).setOnClickListener(mClickLsitener);
		
		adapter = new Q1_PayMethodListAdapter(this);
		xlistView = (ScrollListView) findViewById(R.id.listview);
		xlistView.setAdapter(adapter);
		adapter.setOnClickListener(mClickLsitener);
		if (entity != null) {
			adapter.putData(entity.getData());
		}
	}
	
    /**
     * Shared by the close button and every row, since the adapter gets the same listener.
     */
    private View.OnClickListener mClickLsitener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_close:
				back();
				break;
			case R.id.root:
				Object obj =  v.getTag();
				String pay_code = "";
				String pay_name = "";
				// Server rows carry PayWaysEntity.Data, caller-supplied rows carry PayMentsInfo;
				// any other tag leaves code and name empty.
				if(obj instanceof PayWaysEntity.Data){
					pay_code = ((PayWaysEntity.Data)obj).getPayment_code();
					pay_name = ((PayWaysEntity.Data)obj).getPayment_name();
				}else if (obj instanceof  PayMentsInfo){
					pay_code = ((PayMentsInfo)obj).getPayment_code();
					pay_name = ((PayMentsInfo)obj).getPayment_name();
				}
				
				switch (mPayType) {
				case PAY_TYPE_ORDER: 
					// Set before pay so that activities started from pay do not trigger the close
					// in onPause.
					isBalancePay = true;
					pay(mPaySn, pay_code, "",false);
					break;
				case PAY_TYPE_CHARGE:
				case PAY_TYPE_ORDER_REPAY:
				case PAY_TYPE_ORDER_GEN:
					isBalancePay = false;
					
					Intent data = new Intent();
					data.putExtra(RESULT_PAY_CODE, pay_code);
					data.putExtra(RESULT_PAY_NAME, pay_name);
					// The row must carry an Integer under tag_pos, or unboxing throws.
					int pos = (Integer)v.getTag(R.id.tag_pos);
					data.putExtra(RESULT_POS, pos);
					setResult(RESULT_OK,data);
					back();
					
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// For every type except order payment, leaving the screen for any reason closes it.
		if(!isBalancePay)
			back();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		//支付密码
		case 4:
			if(RESULT_OK == resultCode){
				// The password comes back under "CONTENT"; calling pay with isPasswordPay true
				// skips the password check and requests payment info at once.
				mPayPassword = data.getStringExtra("CONTENT");
				pay(mPaySn, "predeposit",mPayPassword,true);
			}
			break;
		
		default:
			break;
		}
	}
	
	private void pay(final String sn,final String paycode,final String password,boolean isPasswordPay) {
		// A first balance payment without a password: a user whose has_pay_assword is "1" is asked
		// for it with request 4, otherwise sent to set one (type "1") with a toast. Other codes,
		// and balance with a password, go straight to loadPayInfo.
		if (!isPasswordPay && "predeposit".equals(paycode)) {
			UserEntity user = GreenDaoInstance.getGreenDaoInstance(this)
					.getUserEntity();
			Intent intent = new Intent();
			if ("1".equals(user.getHas_pay_assword())) {
				intent.setClass(InnerAPI.a,
						P5_PayPasswordActivity.class);
				startActivityForResult(intent,4);
			} else {
				intent.setClass(Q1_PayActivity.this, H8_FixPasswordActivity.class);
				intent.putExtra("type", "1");
				InnerAPI.a.startActivity(intent);
				ToastUtil.showMessage(R.string.please_add_pay_password);
			}
		}else {
			mPayModel.loadPayInfo(sn, paycode, password);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/member_balance/get_recharge_payment")) {
			// An empty body is ignored; the cache and list update only when the status reports
			// success.
			if (TextUtils.isEmpty(jo.toString().trim())) {
				return;
			}
			PayWaysEntity entity = gson.fromJson(jo.toString(), PayWaysEntity.class);
			
            if (!entity.getStatus().isSuccess()) {
            	showToast(entity.getStatus().getError_desc());
                return;
            }
			mAppDataEntity.setData(jo.toString());
			mDaoInstance.updateAppDataEntity(mAppDataEntity);

			adapter.putData(entity.getData());
		}else if (url.endsWith("/payment/get_payment_list")) {
			// Handled like the recharge list, but without the empty-body check.
			PayWaysEntity entity = gson.fromJson(jo.toString(), PayWaysEntity.class);
			
            if (!entity.getStatus().isSuccess()) {
            	showToast(entity.getStatus().getError_desc());
                return;
            }
			mAppDataEntity.setData(jo.toString());
			mDaoInstance.updateAppDataEntity(mAppDataEntity);

			adapter.putData(entity.getData());
		}else if (url.endsWith("/payment/pay_for_api")) {
			PayInfoEntity infoEntity = gson.fromJson(jo.toString(), PayInfoEntity.class);
			
            if (!infoEntity.getStatus().isSuccess()) {
            	showToast(infoEntity.getStatus().getError_desc());
                return;
            }
            PayInfo info = infoEntity.getData();
            //余额支付直接发送支付结果并返回
            if("predeposit".equals(info.getPay_code())){
            	PayResult result = new PayResult();
            	result.setType("1");
            	EventBus.getDefault().post(result);
            	back();
            }else{
            	// Other methods are handed to PayUtils; the flag makes onResume close this screen
            	// afterwards.
            	PayUtils.pay(this, info.getPay_code(), info, 1, 3);
            	isLoadedDialog = true;
            }
		}
	}
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh asks the server again with the same type and amount.
		mPayModel.loadPayWays(mPayType,mOrderAmount);
	}

	@Override
	public void onLoadMore(int id) {
	}
	
	/**
	 * The single exit path, used by the close button, by picking a row, by onPause and after a
	 * balance payment, and it always plays the slide-out animation.
	 */
	private void back(){
		finishActivityWithAnim(R.anim.push_buttom_out, R.anim.anin_out);
	}
}
