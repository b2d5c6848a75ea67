/*
 * Holds one goods row of a list as the server sends it: id, name, picture, attributes, sold count
 * and two prices, all kept as text. After parsing, only the name and the favorite flag can be
 * changed.
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods in a list. is_collect is 1 when the member collected it.
 */
public class ProductItemInfo {
	private String goods_id;
	private String name;
	private String img;
	private String goods_attrs;
	private String buynum;
	private String shop_price;
	private String promote_price;
	private int is_collect;

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public String getGoods_attrs() {
		return goods_attrs;
	}

	public String getBuynum() {
		return buynum;
	}

	public String getShop_price() {
		return shop_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public void setIs_collect(int is_collect) {
		this.is_collect = is_collect;
	}

	/**
	 * Any value other than 1 reads as not collected, including the default 0 of a field the reply
	 * left out.
	 */
	public boolean isCollect() {
		return is_collect == 1;
	}
}
