/*
 * Response wrapper extending BaseEntity; its data field carries a single HisHappinessMessage.
 */
package com.cytatix.ecmobile.entity;

public class HisHappinessMessageEntity extends BaseEntity{
	
	private HisHappinessMessage data;

	public HisHappinessMessage getData() {
		return data;
	}

	public void setData(HisHappinessMessage data) {
		this.data = data;
	}
	
	
}
