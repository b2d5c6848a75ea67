/*
 * Wraps the spring-sale reply: BaseEntity's common part plus a Data block holding the list of
 * SpringSale goods.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * The spring sale goods.
 */
public class SpringSaleEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<SpringSale> lists;

		public List<SpringSale> getLists() {
			return lists;
		}
	}
}
