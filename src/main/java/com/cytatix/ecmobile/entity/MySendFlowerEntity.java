/*
 * Extends BaseEntity with a single private MySendFlowerItem payload, exposed only through its
 * getter and setter.
 */
package com.cytatix.ecmobile.entity;

public class MySendFlowerEntity extends BaseEntity {
	
	private MySendFlowerItem data;

	public MySendFlowerItem getData() {
		return data;
	}

	public void setData(MySendFlowerItem data) {
		this.data = data;
	}
	
}
