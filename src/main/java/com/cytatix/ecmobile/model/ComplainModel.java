/*
 * Sends complaint and consultation requests: the complaint subjects for an order, a complaint
 * submission, a suggestion submission and the list of suggestion types. Each method wraps a
 * request object as the single "json" form field and posts it to a path resolved by
 * Tools.jointUrl, with a progress dialog shown meanwhile. Responses reach callers only through the
 * inherited callback followed by OnMessageResponse. A JSONException thrown there is printed and
 * swallowed. If serialization fails, the request still goes out with no "json" field.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.BaseRequest;
import com.cytatix.ecombile.request.ComplainRequest;
import com.cytatix.ecombile.request.OrderIdReqeust;
import com.cytatix.ecombile.request.SuggestRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainModel extends UploadImageModel {
	public ComplainModel(Context context) {
		super(context);
	}

	public void getComplainCategory(String order_id) {
		// The order id is the only field set here; anything else the request carries comes from
		// its Context constructor.
		OrderIdReqeust request = new OrderIdReqeust(mContext);
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ComplainModel.this.callback(url, json, status);
				try {
					ComplainModel.this.OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		// A null order_id is sent as the text "null", because String.valueOf(Object) maps null
		// that way.
		request.setOrder_id(String.valueOf(order_id));

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/member_complain/get_complain_subject")).type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.a).ajax(callback);
	}

	/**
	 * The caller must fully populate the ComplainRequest; it is serialized as given, with no
	 * checks.
	 */
	public void complain(ComplainRequest request) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ComplainModel.this.callback(url, json, status);
				try {
					ComplainModel.this.OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/member_complain/complain_apply")).type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.a).ajax(callback);
	}

	/**
	 * Posts to the consultation endpoint rather than a complaint one, so suggestions and
	 * complaints are stored by different server modules.
	 */
	public void suggest(SuggestRequest request) {
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ComplainModel.this.callback(url, json, status);
				try {
					ComplainModel.this.OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/member_consult/consult_submit")).type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.a).ajax(callback);
	}

	/**
	 * Takes no arguments: the request carries only what the BaseRequest constructor fills from the
	 * Context.
	 */
	public void getSuggestInfo() {
		BaseRequest request = new BaseRequest(mContext);
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ComplainModel.this.callback(url, json, status);
				try {
					ComplainModel.this.OnMessageResponse(url, json, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(request));
		} catch (Exception e) {
			e.printStackTrace();
		}
		callback.url(Tools.jointUrl("/member_consult/get_consult_type")).type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.a).ajax(callback);
	}

}
