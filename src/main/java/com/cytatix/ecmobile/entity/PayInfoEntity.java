package com.cytatix.ecmobile.entity;

/**
 * How to pay an order.
 */
public class PayInfoEntity extends BaseEntity {
	private PayInfo data;

	public PayInfo getData() {
		return data;
	}
}
