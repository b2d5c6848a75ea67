/*
 * Describes one store's group at checkout: counts, the goods amount and the selection flag are
 * kept as strings next to the list of CheckOutGroupGoodsInfo, and nothing here keeps the counts in
 * step with the list.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class CheckOutGroupInfo {
	private String choose_goods_num;// 选择商品数量
	private List<CheckOutGroupGoodsInfo> group_list;// 本店商品 list
	private String goods_amount;// 货品金额
	private String goods_num;// 本店的商品数量
	/**
	 * Stored as a raw string with no boolean helper, so callers decide which value means selected.
	 */
	private String is_choose_all;// 是否选中本店商品

	public String getChoose_goods_num() {
		return choose_goods_num;
	}

	public void setChoose_goods_num(String choose_goods_num) {
		this.choose_goods_num = choose_goods_num;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getIs_choose_all() {
		return is_choose_all;
	}

	public void setIs_choose_all(String is_choose_all) {
		this.is_choose_all = is_choose_all;
	}

	public List<CheckOutGroupGoodsInfo> getGroup_list() {
		return group_list;
	}

	public void setGroup_list(List<CheckOutGroupGoodsInfo> group_list) {
		this.group_list = group_list;
	}
}
