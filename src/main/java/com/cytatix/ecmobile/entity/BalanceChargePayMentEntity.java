/*
 * Holds the payments the server offers for charging the balance, as a list under data.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Payments that can charge the balance.
 */
public class BalanceChargePayMentEntity extends BaseEntity {
	private List<PaymentEntity> data;

	public List<PaymentEntity> getData() {
		return data;
	}

	public static class PaymentEntity {
		private String payment_code;
		private String payment_name;
	}
}
