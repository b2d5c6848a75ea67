package com.cytatix.ecmobile.entity;

/**
 * A goods attribute at checkout.
 */
public class CheckOutGoodsAttrInfo {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
