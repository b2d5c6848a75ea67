package com.cytatix.ecmobile.entity;

/**
 * Splash picture and how many seconds it shows.
 */
public class AppConfigIndexInfo {
	private String resource_img_url;
	private String resource_time;

	public String getResource_img_url() {
		return resource_img_url;
	}

	public String getResource_time() {
		return resource_time;
	}
}
