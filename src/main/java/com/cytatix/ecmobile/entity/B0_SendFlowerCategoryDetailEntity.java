/*
 * Category detail response: it extends PageEntity and wraps one SendFlowerCategoryDetailData. That
 * object holds the category id, name, image, a maximum price string and two FlowerCategoryEntity
 * lists, usage scenes and price ranges.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B0_SendFlowerCategoryDetailEntity extends PageEntity {

	/**
	 * Declared public as well as exposed by getData/setData, so code may read or replace it
	 * directly without going through the accessors.
	 */
	public SendFlowerCategoryDetailData data;

	public SendFlowerCategoryDetailData getData() {
		return data;
	}

	public void setData(SendFlowerCategoryDetailData data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: each instance belongs to an enclosing
	 * B0_SendFlowerCategoryDetailEntity and is created with outer.new
	 * SendFlowerCategoryDetailData().
	 */
	public class SendFlowerCategoryDetailData {
		/**
		 * Kept as text; nothing here checks that it is numeric.
		 */
		private String max_price;
		private String cate_id;
		private String attr_value_name;
		private String attr_value_image;

		private List<FlowerCategoryEntity> use_secence;
		private List<FlowerCategoryEntity> price_range;

		public String getMax_price() {
			return max_price;
		}

		public void setMax_price(String max_price) {
			this.max_price = max_price;
		}

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public String getAttr_value_name() {
			return attr_value_name;
		}

		public void setAttr_value_name(String attr_value_name) {
			this.attr_value_name = attr_value_name;
		}

		public String getAttr_value_image() {
			return attr_value_image;
		}

		public void setAttr_value_image(String attr_value_image) {
			this.attr_value_image = attr_value_image;
		}

		public List<FlowerCategoryEntity> getUse_secence() {
			return use_secence;
		}

		public void setUse_secence(List<FlowerCategoryEntity> use_secence) {
			this.use_secence = use_secence;
		}

		public List<FlowerCategoryEntity> getPrice_range() {
			return price_range;
		}

		public void setPrice_range(List<FlowerCategoryEntity> price_range) {
			this.price_range = price_range;
		}
	}

}
