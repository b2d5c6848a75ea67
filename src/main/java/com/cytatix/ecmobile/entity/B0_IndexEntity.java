/*
 * Home page response: it extends PageEntity and carries a single B0_IndexData as its data.
 */
package com.cytatix.ecmobile.entity;

public class B0_IndexEntity extends PageEntity {

	private B0_IndexData data;

	public B0_IndexData getData() {
		return data;
	}

	public void setData(B0_IndexData data) {
		this.data = data;
	}
}
