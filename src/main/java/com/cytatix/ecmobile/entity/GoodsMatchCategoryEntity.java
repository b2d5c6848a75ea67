/*
 * Carries the add-on picker. CategoryData lists categories, add-on goods, selected results and
 * totals as text. MatchCategory is the only type here with a setter, so its selected flag can be
 * flipped locally after the answer is read.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Add-on categories and goods for a goods.
 */
public class GoodsMatchCategoryEntity extends BaseEntity {
	private CategoryData data;

	public CategoryData getData() {
		return data;
	}

	public static class CategoryData {
		private List<MatchCategory> categoryArr;
		private List<AddMatchGoodsEntity> goodArr;
		private List<String> selectd_resultArr;
		/**
		 * all_price and all_num keep the values as given; they are not recomputed when selected
		 * flags change.
		 */
		private String all_price;
		private String all_num;

		public List<MatchCategory> getCategoryArr() {
			return categoryArr;
		}

		public List<AddMatchGoodsEntity> getGoodArr() {
			return goodArr;
		}

		public List<String> getSelectd_resultArr() {
			return selectd_resultArr;
		}

		public String getAll_price() {
			return all_price;
		}

		public String getAll_num() {
			return all_num;
		}
	}

	public static class MatchCategory {
		private String id;
		private String name;
		/**
		 * Defaults to false when the answer omits it.
		 */
		private boolean selected;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
