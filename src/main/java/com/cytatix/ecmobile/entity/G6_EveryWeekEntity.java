/*
 * Holds a page of weekly stories: the PageEntity envelope plus a list of EveryWeekInfo entries,
 * each with a title, content, image and url read through getters.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of weekly stories.
 */
public class G6_EveryWeekEntity extends PageEntity {
	private List<EveryWeekInfo> data;

	public List<EveryWeekInfo> getData() {
		return data;
	}

	public static class EveryWeekInfo {
		private String story_title;
		private String story_content;
		private String story_img;
		private String url;

		public String getStory_title() {
			return story_title;
		}

		public String getStory_content() {
			return story_content;
		}

		public String getStory_img() {
			return story_img;
		}

		public String getUrl() {
			return url;
		}
	}
}
