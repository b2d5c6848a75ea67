package com.cytatix.ecmobile.entity;

/**
 * An add-on matched to a goods at checkout.
 */
public class CheckOutAddMatchInfo {
	private String name;
	private String num;
	private String unit;
	private String price;

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getUnit() {
		return unit;
	}

	public String getPrice() {
		return price;
	}
}
