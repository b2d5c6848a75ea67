/*
 * Response holder whose only payload is one AppConfigInfo, read and written through
 * getData/setData.
 */
package com.cytatix.ecmobile.entity;

public class AppConfigEntity extends BaseEntity {
	private AppConfigInfo data;

	public AppConfigInfo getData() {
		return data;
	}

	public void setData(AppConfigInfo data) {
		this.data = data;
	}

}
