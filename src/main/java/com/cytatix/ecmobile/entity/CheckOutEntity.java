/*
 * Response wrapper extending BaseEntity whose payload is one CheckOutInfo, null until setData is
 * called.
 */
package com.cytatix.ecmobile.entity;

public class CheckOutEntity extends BaseEntity {
	private CheckOutInfo data;

	public CheckOutInfo getData() {
		return data;
	}

	public void setData(CheckOutInfo data) {
		this.data = data;
	}
}
