/*
 * Holds greeting categories as a list in data; each H2_GreetingsInfo has an id, a label and a
 * content_list of H2_GreetingsItem texts, and any of these may be null.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Greeting categories.
 */
public class H2_GreetingsEntity extends BaseEntity {
	private List<H2_GreetingsInfo> data;

	public List<H2_GreetingsInfo> getData() {
		return data;
	}

	public static class H2_GreetingsInfo {
		private String id;
		private String text;
		private List<H2_GreetingsItem> content_list;

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public List<H2_GreetingsItem> getContent_list() {
			return content_list;
		}
	}
}
