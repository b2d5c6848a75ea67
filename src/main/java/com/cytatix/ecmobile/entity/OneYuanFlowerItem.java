/*
 * Holds one goods on the one yuan page with three separate price fields: goods_price, ygoods_price
 * and price. All are text, and none is derived from another here.
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods that can be bought for one yuan.
 */
public class OneYuanFlowerItem {
	private String goods_id;
	private String goods_name;
	private String goods_material;
	private String image;
	private String goods_price;
	private String ygoods_price;
	private String price;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_material() {
		return goods_material;
	}

	public String getImage() {
		return image;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getYgoods_price() {
		return ygoods_price;
	}

	public String getPrice() {
		return price;
	}
}
