/*
 * Plain holder of four string values for one goods item: description, id, image and pay money,
 * each stored and returned as given without parsing.
 */
package com.cytatix.ecmobile.entity;

public class BingUpItem {
	private String goods_des;
	private String goods_id;
	private String goods_image;
	/**
	 * Kept as a string, so callers must parse it before any arithmetic.
	 */
	private String paymoney;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getPaymoney() {
		return paymoney;
	}

	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_des() {
		return goods_des;
	}

	public void setGoods_des(String goods_des) {
		this.goods_des = goods_des;
	}
}
