/*
 * Holds one goods property as a name and value pair, both settable.
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods property: name and value.
 */
public class B2_ProductDetailPropertiesEntity {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
