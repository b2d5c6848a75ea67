/*
 * Pairs two lists for one checkout goods line, the add-match extras and the goods attributes, with
 * plain accessors; both are null until set.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class CheckOutGoodsProperty {
	private List<CheckOutAddMatchInfo> bouquet_add_match;// 扩展搭配
	private List<CheckOutGoodsAttrInfo> goods_attr;// 货品属性

	public List<CheckOutAddMatchInfo> getBouquet_add_match() {
		return bouquet_add_match;
	}

	public void setBouquet_add_match(List<CheckOutAddMatchInfo> bouquet_add_match) {
		this.bouquet_add_match = bouquet_add_match;
	}

	public List<CheckOutGoodsAttrInfo> getGoods_attr() {
		return goods_attr;
	}

	public void setGoods_attr(List<CheckOutGoodsAttrInfo> goods_attr) {
		this.goods_attr = goods_attr;
	}
}
