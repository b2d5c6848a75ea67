/*
 * Extends IdRequest with groupby_id, network, area_info and goods_id strings, each a plain field
 * that stays null until set.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class GoodsRequest extends IdRequest {
	public GoodsRequest(Context context) {
		super(context);
	}
	private String groupby_id;
	public String getGroupby_id() {
		return groupby_id;
	}
	public void setGroupby_id(String groupby_id) {
		this.groupby_id = groupby_id;
	}
	private String network;
	private String area_info ;
	/**
	 * goods_id is not derived from any inherited IdRequest data here and is set only through
	 * setGoods_id.
	 */
	private String goods_id;
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getArea_info() {
		return area_info;
	}
	public void setArea_info(String area_info) {
		this.area_info = area_info;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
}
