package com.cytatix.ecmobile.entity;

/**
 * Share texts the server gives for a goods or an order.
 */
public class ShareInfo {
	private String share_title;
	private String share_content;
	private String share_url;
	private String share_image;

	public String getShare_title() {
		return share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public String getShare_url() {
		return share_url;
	}

	public String getShare_image() {
		return share_image;
	}
}
