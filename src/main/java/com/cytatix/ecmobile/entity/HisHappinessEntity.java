/*
 * Response wrapper extending BaseEntity; its data field carries one HisHappinessItem.
 */
package com.cytatix.ecmobile.entity;

public class HisHappinessEntity extends BaseEntity {

	private HisHappinessItem data;

	public HisHappinessItem getData() {
		return data;
	}

	public void setData(HisHappinessItem data) {
		this.data = data;
	}

}
