/*
 * Loads a page of contact entries for the current session. The request is serialized with Gson,
 * checked through org.json, and sent as the single "json" form field. The reply goes to the
 * inherited callback and then OnMessageResponse, and any exception raised there is discarded.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecombile.request.ContactRequest;
import com.cytatix.greendao.SessionEntity;
import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactModel extends BaseModel {

	private Gson gson = new Gson();

	private GreenDaoInstance greenDaoInstance;
	private SessionEntity sessionEntity;

	public ContactModel(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.greenDaoInstance = GreenDaoInstance.getGreenDaoInstance(mContext);
		// The session is read once here, so later requests reuse this entity rather than
		// re-reading the store.
		this.sessionEntity = greenDaoInstance.getSessionEntity();
	}

	public void getContactList(Pagination pagination) {
		// Built without a Context, so the session is attached by hand below instead of by the
		// request's constructor.
		ContactRequest request = new ContactRequest();
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ContactModel.this.callback(url, jo, status);
				try {
					ContactModel.this.OnMessageResponse(url, jo, status);
				} catch (Exception e) {
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		request.setPagination(pagination);
		request.setSession(sessionEntity);
		try {
			// Gson output is parsed into a JSONObject and turned back into a string; if either
			// step throws, the map stays empty and the request is sent without a "json" field.
			params.put("json", new JSONObject(gson.toJson(request)).toString());
		} catch (Exception e) {
		}
		// The raw path is passed straight to url() without Tools.jointUrl, unlike the other
		// models.
		callback.url("/contact/story").type(JSONObject.class).params(params);

		MyProgressDialog dialog = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.a).ajax(callback);
	}
}
