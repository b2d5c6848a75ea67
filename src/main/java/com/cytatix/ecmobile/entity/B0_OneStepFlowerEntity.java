package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A page of goods for one-step flower choosing.
 */
public class B0_OneStepFlowerEntity extends PageEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private List<B0_OneStepFlowerGoodsEntity> goods_list;

		public List<B0_OneStepFlowerGoodsEntity> getGoods_list() {
			return goods_list;
		}
	}
}
