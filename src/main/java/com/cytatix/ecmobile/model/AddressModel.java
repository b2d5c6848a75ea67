/*
 * Sends address and order-receipt requests to the server and passes each JSON reply back through
 * the BaseModel response path. Every public method follows the same steps. It builds a BeeCallback
 * and serializes the given request with Tools.transformSubmitData into a single "json" form
 * parameter. It then points the callback at an endpoint from Tools.jointUrl and fires it through
 * aq, in most cases with a progress dialog. The methods differ only in endpoint, in whether a
 * dialog is attached, and in how the callback forwards the reply and handles exceptions.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.greendao.SessionEntity;
import com.cytatix.greendao.UserEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressModel extends BaseModel {

	private UserEntity userEntity;
	private SessionEntity sessionEntity;
	public AddressModel(Context context) {
		super(context);
		// Reads the stored user and session entities from the GreenDao singleton once, when the
		// model is built.
		userEntity = GreenDaoInstance.getGreenDaoInstance(context).getUserEntity();
		sessionEntity = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();		
	}
	
	public void getAddressStoreInfo(BaseRequest mAddressRequest)
	{
		// Unlike the other methods, this callback skips BaseModel's callback and goes straight to
		// OnMessageResponse; any exception there is printed and dropped.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		// If serialization throws, the exception is swallowed and params stays empty, so the
		// request is still sent, just without a "json" parameter.
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			
		}
		callback.url(Tools.jointUrl("/preorder/get_default_store_and_fee")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		// aq.progress ties the dialog to this request, so it shows while the call runs.
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	/**
	 * 发送请求
	 */
	public void getAddressList(BaseRequest mAddressRequest)
	{
		// Forwards to OnMessageResponse only when jo is non-null, while BaseModel's callback
		// always runs first.
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				try {
					AddressModel.this.callback(url, jo, status);
					if (jo != null) {
						AddressModel.this.OnMessageResponse(url, jo, status);
					}
					
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			
		}
		callback.url(Tools.jointUrl("/address/get_receipt_list")).type(JSONObject.class).params(params);
		// Sent without a progress dialog, so the list loads with no on-screen wait indicator.
		aq.ajax(callback);
	}
	public void getAddressInfo(BaseRequest mAddressRequest)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Both handlers run even when jo is null, so OnMessageResponse must cope with a
				// null reply here and in the methods below.
				AddressModel.this.callback(url, jo, status);
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			
		}
		callback.url(Tools.jointUrl("/address/get_receipt_info")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	public void addressDefault(BaseRequest mAddressRequest)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			
		}
		// Same flow as getAddressInfo, aimed at the endpoint that marks a receipt address as
		// default.
		callback.url(Tools.jointUrl("/address/set_receipt_default")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	public void addressDelete(BaseRequest mAddressRequest)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			
		}
		// Same flow, aimed at the endpoint that deletes one receipt address.
		callback.url(Tools.jointUrl("/address/del_single_receipt")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	/**
	 * 发送请求更新收货地址
	 * @param mAddressRequest
	 */
	public void addressUpdate(BaseRequest mAddressRequest)
	{
		
		
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{
			
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				try {
					
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			// From here on, a serialization failure is printed rather than silently ignored, but
			// the request is still sent with empty params.
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/address/upt_new_receipt")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	/**
	 * 选择收领人
	 * @param mAddressRequest
	 */

	public void getCheckPersonInfo(BaseRequest mAddressRequest)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				// Any exception from OnMessageResponse, checked or runtime, is caught and
				// discarded without being printed.
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/preorder/get_order_receipt")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
	
	/**
	 * 提交领取人信息
	 * @param mAddressRequest
	 */

	
	public void submitPersonInfo(BaseRequest mAddressRequest)
	{
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>()
		{

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				AddressModel.this.callback(url, jo, status);
				
				// As in getCheckPersonInfo, every exception from response handling is discarded
				// silently.
				try {
					
					AddressModel.this.OnMessageResponse(url, jo, status);
					
				} catch (Exception e) {
				}
			}
		};
		Map<String,String> params = new HashMap<String,String>();
		try{
			params.put("json", Tools.transformSubmitData(mAddressRequest));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		callback.url(Tools.jointUrl("/preorder/save_order_receipt")).type(JSONObject.class).params(params);
		
		MyProgressDialog dialog = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.dialog).ajax(callback);
	}
}
