/*
 * Describes one goods line inside a checkout group, with its count and prices kept as text and its
 * options held in a nested CheckOutGoodsProperty.
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods at checkout.
 */
public class CheckOutGroupGoodItemInfo {
	private String goods_id;
	private String goods_name;
	private String goods_image;
	private String goods_count;
	private String goods_marketprice;
	private String goods_promotion_price;
	private String remind;
	/**
	 * can_edit is a String, not a boolean, so a check for it compares text and must treat null as
	 * its own case.
	 */
	private String can_edit;
	private CheckOutGoodsProperty goods_property;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public String getGoods_marketprice() {
		return goods_marketprice;
	}

	public String getGoods_promotion_price() {
		return goods_promotion_price;
	}

	public String getRemind() {
		return remind;
	}

	public String getCan_edit() {
		return can_edit;
	}

	public CheckOutGoodsProperty getGoods_property() {
		return goods_property;
	}
}
