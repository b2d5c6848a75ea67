package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A recommended block on the home page.
 */
public class B0_IndexRecommend {
	private String title;
	private List<Banner> topic;

	public String getTitle() {
		return title;
	}

	public List<Banner> getTopic() {
		return topic;
	}
}
