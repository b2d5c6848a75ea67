/*
 * Describes one software release as five strings: version, url, content, app size and force flag,
 * all stored as text with no parsing.
 */
package com.cytatix.ecmobile.entity;

public class AppConfigSoftInfo {
	private String soft_version;
	private String soft_url;
	private String soft_content;
	private String soft_appsize;
	/**
	 * Kept as a String with no boolean helper, unlike the isX methods on other entities, so
	 * callers must compare its value themselves.
	 */
	private String soft_is_force;

	public String getSoft_version() {
		return soft_version;
	}

	public void setSoft_version(String soft_version) {
		this.soft_version = soft_version;
	}

	public String getSoft_url() {
		return soft_url;
	}

	public void setSoft_url(String soft_url) {
		this.soft_url = soft_url;
	}

	public String getSoft_content() {
		return soft_content;
	}

	public void setSoft_content(String soft_content) {
		this.soft_content = soft_content;
	}

	public String getSoft_appsize() {
		return soft_appsize;
	}

	public void setSoft_appsize(String soft_appsize) {
		this.soft_appsize = soft_appsize;
	}

	public String getSoft_is_force() {
		return soft_is_force;
	}

	public void setSoft_is_force(String soft_is_force) {
		this.soft_is_force = soft_is_force;
	}

}
