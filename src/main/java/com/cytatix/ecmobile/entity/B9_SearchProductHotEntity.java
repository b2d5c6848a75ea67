/*
 * Holds the list of hot search words returned as data.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Hot search words.
 */
public class B9_SearchProductHotEntity extends BaseEntity {
	private List<SearchProductHotInfo> data;

	public List<SearchProductHotInfo> getData() {
		return data;
	}
}
