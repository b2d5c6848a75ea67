/*
 * Sends balance, recharge and withdrawal requests, and routes each JSON reply through BaseModel's
 * callback and then OnMessageResponse. Each method builds its own request object, fills the fields
 * it needs, serializes it into one "json" form parameter and posts it through aq to an endpoint
 * built by Tools.jointUrl. loadMyBalance and loadBalanceDetail send without a progress dialog; the
 * other sending methods attach one. A JSONException from response handling is printed and not
 * rethrown. The methods return nothing, so results reach callers only through the response path.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BalanceDetailRequest;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.ChargeRequest;
import com.cytatix.ecombile.request.DepositDetailRequest;
import com.cytatix.ecombile.request.DepositRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceModel extends BaseModel {
	
	public BalanceModel(Context context) {
		super(context);
	}
	
	/**
	 * 获取充值支付方式
	 */
	public void loadPayMent(){
		
		// A plain BaseRequest with no extra fields, so only its base fields are sent.
		BaseRequest baseRequest = new BaseRequest(mContext);		
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				// BaseModel's callback runs before OnMessageResponse, in every callback in this
				// class.
				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		// If serialization throws, the error is printed and params stays empty, yet the request is
		// still sent.
		try {
			params.put("json", Tools.transformSubmitData(baseRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/get_recharge_payment")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
		
	}
	
	/**
	 * 充值提交
	 * @param payment_code
	 * @param amount
	 */
	public void postCharge(String payment_code,String amount){
		
		ChargeRequest chargeRequest = new ChargeRequest(mContext);
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// The fields are set after the callback is built but before serialization, which is the
		// point where transformSubmitData reads them.
		chargeRequest.setAmount(amount);
		chargeRequest.setPayment_code(payment_code);
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(chargeRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/recharge_submit")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
		
	}
	
	/**
	 * 余额接口
	 */
	public void loadMyBalance(){
		
		BaseRequest baseRequest = new BaseRequest(mContext);		
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(baseRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/my_balance_index")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Goes out through aq.ajax alone, so no progress dialog is shown while it runs.
		aq.ajax(callback);
	}
	
	/**
	 * 余额记录明细接口
	 * @param record_type
	 */
	public void loadBalanceDetail(String record_type){
		
		BalanceDetailRequest balanceDetailRequest = new BalanceDetailRequest(mContext);		
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// Copied onto the request as given, before serialization.
		balanceDetailRequest.setRecord_type(record_type);

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(balanceDetailRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/get_balance_record")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Like loadMyBalance, sent without a progress dialog.
		aq.ajax(callback);
	}
	
	public void balanceDelete(String id){
	}
	
	/**
	 * 明细接口
	 * @param pdc_sn
	 */
	public void loadDepositDetail(String pdc_sn){
		
		DepositDetailRequest depositDetailRequest = new DepositDetailRequest(mContext);		
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// pdc_sn is sent as given to pick which deposit record the server returns.
		depositDetailRequest.setPdc_sn(pdc_sn);
		
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(depositDetailRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/balance_deposit_detail")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	/**
	 * 提现申请提交
	 */
	public void deposit(double tamount,String tbank,String bacount
			,String bname,String password,String province_id
			,String city_id,String area_id,String area_info){
		
		DepositRequest depositRequest = new DepositRequest(mContext);	
		
		// Converted with String.valueOf: 100.0 is sent as "100.0", and 0.1 + 0.2 as
		// "0.30000000000000004".
		depositRequest.setTamount(String.valueOf(tamount));
		depositRequest.setTbank(tbank);
		depositRequest.setBacount(bacount);
		depositRequest.setBname(bname);
		// Only the MD5 of the password is placed on the request; the plain text never enters the
		// json parameter.
		depositRequest.setPassword(Tools.getMD5(password));
		depositRequest.setProvinceId(province_id);
		depositRequest.setCityId(city_id);
		depositRequest.setAreaId(area_id);
		depositRequest.setAreaInfo(area_info);
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				BalanceModel.this.callback(url, jo, status);
				try {
					BalanceModel.this.OnMessageResponse(url, jo, status);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(depositRequest));
		} catch (Exception e) {
			e.printStackTrace();
		}

		callback.url(Tools.jointUrl("/member_balance/balance_deposit_submit")).type(JSONObject.class).params(params);
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Shows the progress dialog while the withdrawal submission is in flight.
		aq.progress(dialog.dialog).ajax(callback);
	}
	

	
	
}
