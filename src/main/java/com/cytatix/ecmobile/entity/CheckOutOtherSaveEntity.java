package com.cytatix.ecmobile.entity;

/**
 * Answer to saving the invoice at checkout.
 */
public class CheckOutOtherSaveEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String invoice_id;

		public String getInvoice_id() {
			return invoice_id;
		}
	}
}
