/*
 * Serializable checkout summary: four price strings, the usable red amount and default red id,
 * plus lists of goods, kefu entries and payment entries. No value is computed here; the final
 * price is stored as supplied rather than derived from the total, freight and favorable prices.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class CheckOutInfo implements Serializable {

	/**
	 * Changing this value makes previously serialized CheckOutInfo data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * All four prices are strings, so adding them needs parsing first: "100" plus "10" as text
	 * gives "10010", not 110.
	 */
	private String goods_total_price;

	private String goods_freight_price;

	private String goods_favorable_price;

	private String goods_final_price;

	/**
	 * Serializing an instance writes these lists too, so their element types must be serializable.
	 */
	private List<GoodsListInfo> goods_lists;
	private List<GoodsKefuListInfo> goods_kefu_list;
	private List<GoodsPaymentsListInfo> goods_payments_list;

	private String goods_red_amount;// 可用红包金额
	private String goods_red_id;// 默认使用的红包ID

	public String getGoods_red_id() {
		return goods_red_id;
	}

	public void setGoods_red_id(String goods_red_id) {
		this.goods_red_id = goods_red_id;
	}

	public String getGoods_total_price() {
		return goods_total_price;
	}

	public void setGoods_total_price(String goods_total_price) {
		this.goods_total_price = goods_total_price;
	}

	public String getGoods_freight_price() {
		return goods_freight_price;
	}

	public void setGoods_freight_price(String goods_freight_price) {
		this.goods_freight_price = goods_freight_price;
	}

	public String getGoods_favorable_price() {
		return goods_favorable_price;
	}

	public void setGoods_favorable_price(String goods_favorable_price) {
		this.goods_favorable_price = goods_favorable_price;
	}

	public String getGoods_final_price() {
		return goods_final_price;
	}

	public void setGoods_final_price(String goods_final_price) {
		this.goods_final_price = goods_final_price;
	}

	public String getGoods_red_amount() {
		return goods_red_amount;
	}

	public void setGoods_red_amount(String goods_red_amount) {
		this.goods_red_amount = goods_red_amount;
	}

	public List<GoodsListInfo> getGoods_lists() {
		return goods_lists;
	}

	public void setGoods_lists(List<GoodsListInfo> goods_lists) {
		this.goods_lists = goods_lists;
	}

	public List<GoodsKefuListInfo> getGoods_kefu_list() {
		return goods_kefu_list;
	}

	public void setGoods_kefu_list(List<GoodsKefuListInfo> goods_kefu_list) {
		this.goods_kefu_list = goods_kefu_list;
	}

	public List<GoodsPaymentsListInfo> getGoods_payments_list() {
		return goods_payments_list;
	}

	public void setGoods_payments_list(List<GoodsPaymentsListInfo> goods_payments_list) {
		this.goods_payments_list = goods_payments_list;
	}
}
