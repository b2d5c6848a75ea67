/*
 * Response wrapper extending BaseEntity whose payload is a list of BirthdayItemEntity rows, null
 * until set.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class BirthdayManagerListEntry extends BaseEntity {

	private List<BirthdayItemEntity> data;

	public List<BirthdayItemEntity> getData() {
		return data;
	}

	public void setData(List<BirthdayItemEntity> data) {
		this.data = data;
	}
}
