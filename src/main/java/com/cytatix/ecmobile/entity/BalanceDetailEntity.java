/*
 * Holds a list of balance records, each with its serial, type, time, pay type, amounts and status.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Balance records.
 */
public class BalanceDetailEntity extends BaseEntity {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String sn;
		private String type_name;
		/**
		 * The only numeric field; the amounts and status stay as strings.
		 */
		private long addtime;
		private String paytype;
		private String amount;
		private String ramount;
		private String status;

		public String getSn() {
			return sn;
		}

		public String getType_name() {
			return type_name;
		}

		public long getAddtime() {
			return addtime;
		}

		public String getPaytype() {
			return paytype;
		}

		public String getAmount() {
			return amount;
		}

		public String getRamount() {
			return ramount;
		}

		public String getStatus() {
			return status;
		}
	}
}
