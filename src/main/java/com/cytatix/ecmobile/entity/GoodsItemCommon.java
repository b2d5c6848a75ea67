package com.cytatix.ecmobile.entity;

/**
 * What the goods rows have in common.
 */
public class GoodsItemCommon {
	private String goods_id;

	public String getGoods_id() {
		return goods_id;
	}
}
