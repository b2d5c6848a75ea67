/*
 * Holds the order behind a happiness page as six read-only Strings; flower_num and time are text
 * too, so callers must parse them before counting or comparing.
 */
package com.cytatix.ecmobile.entity;

/**
 * The order behind a happiness page.
 */
public class HisHappinessOrderInfo {
	private String flower_num;
	private String from;
	private String to;
	private String time;
	private String product_image;
	private String wish;

	public String getFlower_num() {
		return flower_num;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getTime() {
		return time;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getWish() {
		return wish;
	}
}
