package com.cytatix.ecmobile.entity;

/**
 * A choice in the send-flower category grid.
 */
public class IndexDataEntity {
	private String content;

	public String getContent() {
		return content;
	}
}
