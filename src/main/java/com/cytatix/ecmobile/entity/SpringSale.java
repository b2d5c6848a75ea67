/*
 * Holds one goods of the spring sale as server strings, with both the market and the promotion
 * price. After parsing, only remain_date and flag can be set. Because remain_date is seconds held
 * as text, a countdown must parse it, lower it and store it back, for example "120" becoming
 * "119".
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods of the spring sale; remain_date is the seconds left.
 */
public class SpringSale {
	private String goods_id;
	private String name;
	private String img;
	private String goods_attrs;
	private String market_price;
	private String promote_price;
	private String buynum;
	private String remain_date;
	private boolean flag;

	public String getGoods_id() {
		return goods_id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getGoods_attrs() {
		return goods_attrs;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getPromote_price() {
		return promote_price;
	}

	public String getBuynum() {
		return buynum;
	}

	public String getRemain_date() {
		return remain_date;
	}

	public void setRemain_date(String remain_date) {
		this.remain_date = remain_date;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
