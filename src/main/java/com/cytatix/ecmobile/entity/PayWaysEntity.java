/*
 * Lists the payments offered as Data entries, each with a code, a display name and error_msg;
 * unlike PayMentsInfo, it has no status field.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Payments offered for paying an order or charging the balance.
 */
public class PayWaysEntity extends BaseEntity {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String payment_code;
		private String payment_name;
		private String error_msg;

		public String getPayment_code() {
			return payment_code;
		}

		public String getPayment_name() {
			return payment_name;
		}

		public String getError_msg() {
			return error_msg;
		}
	}
}
