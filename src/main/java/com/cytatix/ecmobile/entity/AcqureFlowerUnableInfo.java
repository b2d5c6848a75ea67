package com.cytatix.ecmobile.entity;

/**
 * An invited goods that can no longer be accepted.
 */
public class AcqureFlowerUnableInfo {
	private String goods_name;
	private String goods_image;
	private String accepted_date;

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getAccepted_date() {
		return accepted_date;
	}
}
