/*
 * Holds one collected goods row. Unlike the other fields, goods_status is an int, so a missing
 * value reads as 0, which matches neither of the documented codes 1 and 2.
 */
package com.cytatix.ecmobile.entity;

/**
 * A collected goods. goods_status: 1 on sale, 2 out of date.
 */
public class CollectEntity {
	private String goods_id;
	private String goods_name;
	private String goods_image;
	private String goods_price;
	private String goods_market_price;
	private String goods_collected_num;
	private String goods_comment_num;
	private int goods_status;
	/**
	 * goodsStatusText sits beside goods_status and is not derived from it; the two are read
	 * independently.
	 */
	private String goodsStatusText;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_market_price() {
		return goods_market_price;
	}

	public String getGoods_collected_num() {
		return goods_collected_num;
	}

	public String getGoods_comment_num() {
		return goods_comment_num;
	}

	public int getGoods_status() {
		return goods_status;
	}

	public String getGoodsStatusText() {
		return goodsStatusText;
	}
}
