/*
 * Serializable holder for one payment method: its display name, the id sent when placing an order,
 * and a flag that marks the default method.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * 支付方式信息
 */
public class GoodsPaymentsListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 支付方式名称
	private String payments_name;
	// 支付方式ID(用于下单时)
	private String payments_id;
	// 是否为默认方式；1 为默认；0 不是
	private String payments_default;

	public String getPayments_name() {
		return payments_name;
	}

	public void setPayments_name(String payments_name) {
		this.payments_name = payments_name;
	}

	public String getPayments_id() {
		return payments_id;
	}

	public void setPayments_id(String payments_id) {
		this.payments_id = payments_id;
	}

	/**
	 * Returns the raw flag string, which no code here converts, so callers compare it with "1"
	 * themselves to find the default method.
	 */
	public String getPayments_default() {
		return payments_default;
	}

	public void setPayments_default(String payments_default) {
		this.payments_default = payments_default;
	}

}
