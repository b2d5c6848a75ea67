/*
 * Wraps a single greeting text, read through one getter.
 */
package com.cytatix.ecmobile.entity;

/**
 * A greeting text.
 */
public class H2_GreetingsItem {
	private String content;

	public String getContent() {
		return content;
	}
}
