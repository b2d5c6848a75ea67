/*
 * Category list response: it extends PageEntity and carries a list of FlowerCategoryEntity items
 * as data.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B0_SendFlowerCategoryEntity extends PageEntity {

	private List<FlowerCategoryEntity> data;

	public List<FlowerCategoryEntity> getData() {
		return data;
	}

	public void setData(List<FlowerCategoryEntity> data) {
		this.data = data;
	}
}
