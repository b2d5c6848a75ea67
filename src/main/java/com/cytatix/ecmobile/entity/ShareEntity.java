/*
 * Carries what a share action needs: a title with its own link, body text, a picture link and a
 * target link, each held in a plain field with a getter and a setter. Being Serializable, an
 * instance can be put into a Bundle or Intent extra.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * What is shared: title, text, picture and links.
 */
public class ShareEntity implements Serializable {
	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
