/*
 * Holds one page of greeting cards, with paging fields from PageEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of cloud greeting cards.
 */
public class B1_CardEntity extends PageEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<B1_CardItemEntity> list;

		public List<B1_CardItemEntity> getList() {
			return list;
		}
	}
}
