package com.cytatix.ecmobile.entity;

/**
 * Answer to saving the order person; address_id names it.
 */
public class CheckOutSavePersonEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String address_id;

		public String getAddress_id() {
			return address_id;
		}
	}
}
