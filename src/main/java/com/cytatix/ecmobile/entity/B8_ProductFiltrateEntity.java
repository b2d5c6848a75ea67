/*
 * Product filter response whose data is a list of B8_ProductFiltrateInfo entries, declaring no
 * paging field of its own.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B8_ProductFiltrateEntity extends BaseEntity {
	private List<B8_ProductFiltrateInfo> data;

	public List<B8_ProductFiltrateInfo> getData() {
		return data;
	}

	public void setData(List<B8_ProductFiltrateInfo> data) {
		this.data = data;
	}

}
