package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Search words suggested for the typed text.
 */
public class B9_SearchRecommendEntity extends BaseEntity {
	private List<String> data;

	public List<String> getData() {
		return data;
	}
}
