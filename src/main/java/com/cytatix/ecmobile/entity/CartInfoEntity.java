package com.cytatix.ecmobile.entity;

/**
 * How many goods the cart holds.
 */
public class CartInfoEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String total_num;

		public String getTotal_num() {
			return total_num;
		}
	}
}
