package com.cytatix.ecmobile.entity;

/**
 * A search word; ishot is 1 for a hot one.
 */
public class SearchProductHotInfo {
	private String name;
	private int ishot;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIshot() {
		return ishot;
	}
}
