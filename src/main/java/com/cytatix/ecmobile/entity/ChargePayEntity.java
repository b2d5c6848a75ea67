package com.cytatix.ecmobile.entity;

/**
 * Payment of a balance charge.
 */
public class ChargePayEntity extends BaseEntity {
	private PayInfo data;

	public PayInfo getData() {
		return data;
	}
}
