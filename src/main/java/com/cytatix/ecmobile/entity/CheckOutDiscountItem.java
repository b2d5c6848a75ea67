/*
 * Carries one discounted goods offered at checkout as eight read-only String fields; it is
 * Serializable, and every price, including goods_promotion_price and ygoods_price, stays text that
 * callers must parse.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * A goods offered at a discount (or for one yuan) at checkout.
 */
public class CheckOutDiscountItem implements Serializable {
	private String goods_id;
	private String goods_name;
	/**
	 * goods_image and image are separate fields, and neither falls back to the other when empty.
	 */
	private String goods_image;
	private String image;
	private String goods_material;
	private String goods_price;
	private String goods_promotion_price;
	private String ygoods_price;

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public String getImage() {
		return image;
	}

	public String getGoods_material() {
		return goods_material;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public String getGoods_promotion_price() {
		return goods_promotion_price;
	}

	public String getYgoods_price() {
		return ygoods_price;
	}
}
