/*
 * Shared base for request bodies. The constructor reads the device value, the stored session and
 * the app version name from the context, so every subclass starts with these fields filled.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.greendao.SessionEntity;
import com.tfxk.framework.utils.VersionControler;

public class BaseRequest {

	/**
	 * Defaults to a fixed source string, which callers can replace through setFrom.
	 */
	public String from = "cytatix";
	public String device;
	public SessionEntity session;

	// 当前版本
	public String version;

	private boolean busy;

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public SessionEntity getSession() {
		return session;
	}

	public void setSession(SessionEntity session) {
		this.session = session;
	}

	public BaseRequest(Context context) {
		super();

		this.device = Tools.getLocalMacAddress(context);
		this.session = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();

		version = VersionControler.getVersionName(context);
	}

	/**
	 * Re-reads the stored session, so a request built before the stored session changed picks up
	 * the current one.
	 */
	public void updateSession(Context context){
		session = GreenDaoInstance.getGreenDaoInstance(context).getSessionEntity();
	}
}
