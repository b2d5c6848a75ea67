/*
 * Wraps a member points value, a send-orders value and the list of MySendFlowerGoodsItem entries,
 * forming the payload of MySendFlowerEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class MySendFlowerItem {

	private String member_points;
	private String send_orders;
	/**
	 * The getter returns this same list, so a caller that modifies the returned list modifies this
	 * object's data.
	 */
	private List<MySendFlowerGoodsItem> goods_list;
	
	
	public String getSend_orders() {
		return send_orders;
	}
	public void setSend_orders(String send_orders) {
		this.send_orders = send_orders;
	}
	public String getMember_points() {
		return member_points;
	}
	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}
	public List<MySendFlowerGoodsItem> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<MySendFlowerGoodsItem> goods_list) {
		this.goods_list = goods_list;
	}
	
	
}
