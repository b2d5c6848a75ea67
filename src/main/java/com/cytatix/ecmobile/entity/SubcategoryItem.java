package com.cytatix.ecmobile.entity;

/**
 * A subcategory; key opens its goods list.
 */
public class SubcategoryItem {
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}
}
