/*
 * Holds the server's group buy list under data.groupbuy_list.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * The group buy list.
 */
public class B2_GroupBuyEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<B2_GroupBuyItemEntity> groupbuy_list;

		public List<B2_GroupBuyItemEntity> getGroupbuy_list() {
			return groupbuy_list;
		}
	}
}
