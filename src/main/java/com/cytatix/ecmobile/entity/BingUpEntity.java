/*
 * Response wrapper extending BaseEntity whose payload is a single BingUpItem.
 */
package com.cytatix.ecmobile.entity;

public class BingUpEntity extends BaseEntity {
	private BingUpItem data;

	public BingUpItem getData() {
		return data;
	}

	public void setData(BingUpItem data) {
		this.data = data;
	}
}
