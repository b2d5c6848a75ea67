/*
 * Holds a wish with its name, image and count, all as text; count needs parsing before any
 * arithmetic.
 */
package com.cytatix.ecmobile.entity;

/**
 * A wish received, with how many.
 */
public class HisHappinessReceivedWish {
	private String name;
	private String img_url;
	private String count;

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getCount() {
		return count;
	}
}
