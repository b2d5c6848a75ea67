/*
 * Extends BaseEntity with a list of ProductClassifyNameItem entries as its data; the list is
 * handed out by reference and stays null until set.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class ProductClassifyNameEntity extends BaseEntity {
	private List<ProductClassifyNameItem> data;

	public List<ProductClassifyNameItem> getData() {
		return data;
	}

	public void setData(List<ProductClassifyNameItem> data) {
		this.data = data;
	}
	
}
