/*
 * Wraps the saved order person by reusing the submit request type as the answer shape, so both
 * directions share one field layout.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.CheckOutPersonSubmitRequest;

/**
 * The saved buyer and consignee of the order.
 */
public class CheckOutPersonEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private CheckOutPersonSubmitRequest address_info;

		public CheckOutPersonSubmitRequest getAddress_info() {
			return address_info;
		}
	}
}
