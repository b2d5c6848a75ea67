/*
 * Groups checkout goods lines under one group id; is_group and group_count are text, and
 * goods_list may be null when the answer omits it.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A goods group at checkout; is_group is "1" for a package.
 */
public class CheckOutGroupGoodsInfo {
	private String group_id;
	private String is_group;
	private String group_count;
	private List<CheckOutGroupGoodItemInfo> goods_list;

	public String getGroup_id() {
		return group_id;
	}

	public String getIs_group() {
		return is_group;
	}

	public String getGroup_count() {
		return group_count;
	}

	public List<CheckOutGroupGoodItemInfo> getGoods_list() {
		return goods_list;
	}
}
