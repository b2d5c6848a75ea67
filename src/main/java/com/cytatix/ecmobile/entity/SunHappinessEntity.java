/*
 * Models one page of shared-happiness posts. PageEntity supplies the paging part and Data holds
 * the list. Each post has an author name and icon, its text, a list of picture links, and three
 * counters kept as strings, so "12" must be parsed before it can be incremented.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of shared happiness.
 */
public class SunHappinessEntity extends PageEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<SunHappinessInfo> list;

		public List<SunHappinessInfo> getList() {
			return list;
		}
	}

	public static class SunHappinessInfo {
		private String author_name;
		private String author_icon;
		private String content;
		private List<String> imageList;
		private String share_num;
		private String comment_num;
		private String good_num;

		public String getAuthor_name() {
			return author_name;
		}

		public String getAuthor_icon() {
			return author_icon;
		}

		public String getContent() {
			return content;
		}

		public List<String> getImageList() {
			return imageList;
		}

		public String getShare_num() {
			return share_num;
		}

		public String getComment_num() {
			return comment_num;
		}

		public String getGood_num() {
			return good_num;
		}
	}
}
