/*
 * Card background list response: it extends PageEntity and carries a list of B1_CardBgItemEntity
 * items.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B1_CardBgEntity extends PageEntity {
	
	private List<B1_CardBgItemEntity> data;

	public List<B1_CardBgItemEntity> getData() {
		return data;
	}

	public void setData(List<B1_CardBgItemEntity> data) {
		this.data = data;
	}

}
