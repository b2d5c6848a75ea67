/*
 * Plain platform Fragment base that implements BusinessResponse with an empty OnMessageResponse, a
 * shared public Gson instance for JSON conversion and a SUCCESS constant of "1".
 */
package com.cytatix.ecmobile.fragment;

import android.app.Fragment;

import com.external.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.braneza.BeeFramework.model.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseFragmentS extends Fragment implements BusinessResponse {
	public Gson  gson = new Gson();
	public final String SUCCESS = "1";

	public BaseFragmentS() {
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

	}

	public void isMe() {

	}

}
