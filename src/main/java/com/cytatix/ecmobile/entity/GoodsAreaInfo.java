package com.cytatix.ecmobile.entity;

/**
 * Delivery area of a goods and its stock there.
 */
public class GoodsAreaInfo {
	private String area_info;
	private String stock_text;
	private String stock;

	public String getArea_info() {
		return area_info;
	}

	public String getStock_text() {
		return stock_text;
	}

	/**
	 * True when stock is a number above 0.
	 */
	public boolean haveStock() {
		try {
			return Integer.parseInt(stock) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
