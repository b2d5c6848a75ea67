/*
 * Wraps the one yuan page in Data, which holds a banner list and a list of OneYuanFlowerItem
 * goods; either list may be null.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * The one yuan flower page.
 */
public class OneYuanFlowerEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<Banner> banners;
		private List<OneYuanFlowerItem> list;

		public List<Banner> getBanners() {
			return banners;
		}

		public List<OneYuanFlowerItem> getList() {
			return list;
		}
	}
}
