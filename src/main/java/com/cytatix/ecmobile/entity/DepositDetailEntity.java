/*
 * Wraps one withdrawal record in a Data object; the amount, bank and state fields are text, while
 * pdc_add_time is a long.
 */
package com.cytatix.ecmobile.entity;

/**
 * A withdrawal.
 */
public class DepositDetailEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String pdc_amount;
		private String pdc_bank_name;
		private String pdc_bank_no;
		private String pdc_bank_user;
		/**
		 * A missing pdc_add_time reads as 0 rather than null, so code cannot tell an absent value
		 * from zero.
		 */
		private long pdc_add_time;
		private String state_text;
		private String remark;

		public String getPdc_amount() {
			return pdc_amount;
		}

		public String getPdc_bank_name() {
			return pdc_bank_name;
		}

		public String getPdc_bank_no() {
			return pdc_bank_no;
		}

		public String getPdc_bank_user() {
			return pdc_bank_user;
		}

		public long getPdc_add_time() {
			return pdc_add_time;
		}

		public String getState_text() {
			return state_text;
		}

		public String getRemark() {
			return remark;
		}
	}
}
