/*
 * Request body for an address list query. It adds an optional Pagination, null until set, to the
 * fields BaseRequest fills from the context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.Pagination;

public class AddressListRequest extends BaseRequest {

	private Pagination pagination;

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public AddressListRequest(Context context) {
		super(context);
	}
}
