/*
 * Holds one push payload as five Strings; type, id, url, size and content are returned unchanged,
 * and any of them may be null.
 */
package com.cytatix.ecmobile.entity;

/**
 * A push message; type says which screen opens.
 */
public class JPushEntity {
	private String type;
	private String id;
	private String url;
	private String size;
	private String content;

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getSize() {
		return size;
	}

	public String getContent() {
		return content;
	}
}
