/*
 * Response holder for a page of addresses: a list of AddressInfoRequest objects plus the
 * PaginatedEntity for that page, both exposed through plain getters and setters.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.AddressInfoRequest;

import java.util.List;

public class AddressListEntity extends BaseEntity {
	private PaginatedEntity paginated;
	private List<AddressInfoRequest> data;
	public PaginatedEntity getPaginated() {
		return paginated;
	}

	public void setPaginated(PaginatedEntity paginated) {
		this.paginated = paginated;
	}

	public List<AddressInfoRequest> getData() {
		return data;
	}

	public void setData(List<AddressInfoRequest> data) {
		this.data = data;
	}

}
