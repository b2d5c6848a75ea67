/*
 * Holds the person and delivery block of a checkout as strings: deliver type and time, consignee
 * and address text, fees, store id and send info. Every getter returns the stored value unchanged
 * except getGoods_person_deliver_store, which never returns null. Setters store values as given
 * without validation.
 */
package com.cytatix.ecmobile.entity;

import android.text.TextUtils;

public class CheckOutInfoPersonInfo {
	/**
	 * No accessor interprets isup; it is returned as the raw string.
	 */
	private String isup;
	/**
	 * Stored as the raw code; nothing here checks it is one of the listed values, so any other
	 * string passes through.
	 */
	private String goods_person_deliver_type;       //配送方式  1. 送货上门. 2.自提
	private String goods_person_time_info;          //时间信息
	private String goods_person_id;

	/**
	 * Fee stored as text; parse before adding it to prices.
	 */
	private String deliver_fee;
	private String goods_person_consignee_info;     //收货人信息
	private String goods_person_address_info;     //收货地址信息


	private String goods_person_deliver_store;//门店ID
	private String goods_person_delivery_money_info;

	private String goods_person_time_money_info;    //时段信息

	/**
	 * All those parts share one string; nothing here splits them.
	 */
	private String goods_person_send_info;    // 送货信息 ,,希望配送日期, 祝福语，留言红包，自定义留言内容

	public String getGoods_person_time_money_info() {
		return goods_person_time_money_info;
	}

	public void setGoods_person_time_money_info(String goods_person_time_money_info) {
		this.goods_person_time_money_info = goods_person_time_money_info;
	}

	public String getGoods_person_consignee_info() {
		return goods_person_consignee_info;
	}

	public void setGoods_person_consignee_info(String goods_person_consignee_info) {
		this.goods_person_consignee_info = goods_person_consignee_info;
	}

	public String getGoods_person_address_info() {
		return goods_person_address_info;
	}

	public void setGoods_person_address_info(String goods_person_address_info) {
		this.goods_person_address_info = goods_person_address_info;
	}

	public String getDeliver_fee() {
		return deliver_fee;
	}

	public void setDeliver_fee(String deliver_fee) {
		this.deliver_fee = deliver_fee;
	}

	public String getIsup() {
		return isup;
	}

	public void setIsup(String isup) {
		this.isup = isup;
	}

	public String getGoods_person_time_info() {
		return goods_person_time_info;
	}

	public void setGoods_person_time_info(String goods_person_time_info) {
		this.goods_person_time_info = goods_person_time_info;
	}

	public String getGoods_person_deliver_type() {
		return goods_person_deliver_type;
	}

	public void setGoods_person_deliver_type(String goods_person_deliver_type) {
		this.goods_person_deliver_type = goods_person_deliver_type;
	}

	/**
	 * TextUtils.isEmpty covers both null and "", so a missing store id comes back as "" instead of
	 * null; callers can concatenate or compare without a null check, but cannot tell unset from
	 * empty.
	 */
	public String getGoods_person_deliver_store() {
		return TextUtils.isEmpty(goods_person_deliver_store) ? "":goods_person_deliver_store;
	}

	public void setGoods_person_deliver_store(String goods_person_deliver_store) {
		this.goods_person_deliver_store = goods_person_deliver_store;
	}

	public String getGoods_person_delivery_money_info() {
		return goods_person_delivery_money_info;
	}

	public void setGoods_person_delivery_money_info(String goods_person_delivery_money_info) {
		this.goods_person_delivery_money_info = goods_person_delivery_money_info;
	}

	public String getGoods_person_send_info() {
		return goods_person_send_info;
	}

	public void setGoods_person_send_info(String goods_person_send_info) {
		this.goods_person_send_info = goods_person_send_info;
	}

	public String getGoods_person_id() {
		return goods_person_id;
	}

	public void setGoods_person_id(String goods_person_id) {
		this.goods_person_id = goods_person_id;
	}
}
