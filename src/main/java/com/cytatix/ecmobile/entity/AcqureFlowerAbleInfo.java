/*
 * Holds one invited goods as it comes from the server, with every field a string and only getters.
 */
package com.cytatix.ecmobile.entity;

/**
 * An invited goods that can be accepted.
 */
public class AcqureFlowerAbleInfo {
	private String invite_id;
	private String goods_id;
	private String goods_name;
	private String goods_image;
	private String num;
	/**
	 * Kept as the raw string; nothing here turns it into a boolean.
	 */
	private String is_accept;
	/**
	 * Both remain fields stay as given strings, with no count parsed.
	 */
	private String remain_nums;
	private String remain_name;

	public String getInvite_id() {
		return invite_id;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getNum() {
		return num;
	}

	public String getIs_accept() {
		return is_accept;
	}

	public String getRemain_nums() {
		return remain_nums;
	}

	public String getRemain_name() {
		return remain_name;
	}
}
