/*
 * Response wrapper extending BaseEntity for category data. Its inner Data holds a cate_id string
 * and four TopCateEntity lists: categorys, zhi_cate, price_cate and filer_cate.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class Home_CategoryEntity extends BaseEntity {
	/**
	 * Data is an inner (non-static) class, so any Data instance needs an enclosing
	 * Home_CategoryEntity. This field is null until setData runs.
	 */
	private Data data;

	// 获取data
	public Data getData() {
		return data;
	}

	// 设置data
	public void setData(Data data) {
		this.data = data;
	}

	// 定义 输出类Data
	public class Data {

		private List<TopCateEntity> categorys;
		/**
		 * A single id string kept beside the lists; nothing here ties it to any entry of
		 * categorys.
		 */
		private String cate_id;
		private List<TopCateEntity> zhi_cate;
		private List<TopCateEntity> price_cate;
		private List<TopCateEntity> filer_cate;

		public List<TopCateEntity> getCategorys() {
			return categorys;
		}

		public void setCategorys(List<TopCateEntity> categorys) {
			this.categorys = categorys;
		}

		public String getCate_id() {
			return cate_id;
		}

		public void setCate_id(String cate_id) {
			this.cate_id = cate_id;
		}

		public List<TopCateEntity> getZhi_cate() {
			return zhi_cate;
		}

		public void setZhi_cate(List<TopCateEntity> zhi_cate) {
			this.zhi_cate = zhi_cate;
		}

		public List<TopCateEntity> getPrice_cate() {
			return price_cate;
		}

		public void setPrice_cate(List<TopCateEntity> price_cate) {
			this.price_cate = price_cate;
		}

		public List<TopCateEntity> getFiler_cate() {
			return filer_cate;
		}

		public void setFiler_cate(List<TopCateEntity> filer_cate) {
			this.filer_cate = filer_cate;
		}

	}
}
