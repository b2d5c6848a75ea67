/*
 * Holds one goods comment with its author, text and time.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A comment on a goods.
 */
public class B2_ProductDetailCommentEntity {
	private String author_name;
	private String author_icon;
	private String content;
	private String time;
	/**
	 * The comment's picture addresses, or null when absent.
	 */
	private List<String> imgs;

	public String getAuthor_name() {
		return author_name;
	}

	public String getAuthor_icon() {
		return author_icon;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public List<String> getImgs() {
		return imgs;
	}
}
