/*
 * Runs two background calls with no progress dialog: one fetches the app configuration and one
 * reports this device and app version to the download/setup endpoint. Both serialize a request
 * into a "json" form field, send it through the inherited aq, and hand the reply to the inherited
 * callback and then OnMessageResponse. If serialization fails, the failure is ignored silently and
 * the request is sent with no parameters.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.AppCountRequest;
import com.cytatix.ecombile.request.BaseRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigModel extends BaseModel {
	/**
	 * Leaves mContext to BaseModel's no-argument constructor, yet both request methods pass
	 * mContext into their request objects.
	 */
	public ConfigModel() {
		super();
	}

	public ConfigModel(Context context) {
		super(context);
	}

	public void getConfig() {
		BaseRequest request = new BaseRequest(mContext);
		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				ConfigModel.this.callback(url, json, status);
				try {
					ConfigModel.this.OnMessageResponse(url, json, status);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("json", Tools.transformSubmitData(request));
		} catch (Exception e) {
		}
		callback.url(Tools.jointUrl("/config/index")).type(JSONObject.class).params(params);
		// No progress dialog is attached, so this call runs without blocking the screen.
		aq.ajax(callback);
	}

	public void firstCount(){

		AppCountRequest request = new AppCountRequest(mContext);
		// Device identity is taken from the local MAC address, phone info and version name, all
		// read through Tools at call time.
		request.setDevice_code(Tools.getLocalMacAddress(mContext));
		request.setSystem_version(Tools.getPhoneInfo(mContext));
		request.setApp_version(Tools.getVersionName(mContext));
		// The type is always the fixed string "1" for this call.
		request.setType("1");

		BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json,
                                 AjaxStatus status) {
                ConfigModel.this.callback(url, json, status);
                try {
                	ConfigModel.this.OnMessageResponse(url, json, status);
                } catch (Exception e) {
                	e.printStackTrace();

                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
        }
        callback.url(Tools.jointUrl("/download/setup")).type(JSONObject.class).params(params);
        aq.ajax(callback);


	}

}
