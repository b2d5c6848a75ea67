/*
 * Response holder carrying one address as its data, reusing the AddressInfoRequest type.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.AddressInfoRequest;

public class AddressInfoEntity extends BaseEntity {
	private AddressInfoRequest data;

	public AddressInfoRequest getData() {
		return data;
	}

	public void setData(AddressInfoRequest data) {
		this.data = data;
	}
}
