/*
 * Extends BaseEntity with one MyFlowerItem payload, which callers can reach through the public
 * field or through its accessors.
 */
package com.cytatix.ecmobile.entity;

public class MyFlowerEntity extends BaseEntity {
	
	public MyFlowerItem data;

	public MyFlowerItem getData() {
		return data;
	}

	public void setData(MyFlowerItem data) {
		this.data = data;
	}
	
}
