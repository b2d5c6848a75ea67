/*
 * Extends BaseEntity with a data object that bundles a tag list, one hot tag and a banner list,
 * all held by reference with plain accessors.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class ProductClassifyContentEntity extends BaseEntity {
	/**
	 * A non-static inner class, so each instance is tied to an enclosing
	 * ProductClassifyContentEntity, and creating one in code needs an outer instance, as in
	 * outer.new ProductClassifyContentItem().
	 */
	public class ProductClassifyContentItem{
		public List<B14_ProductClassifyContentTagItem> getTag_list() {
			return tag_list;
		}

		public void setTag_list(List<B14_ProductClassifyContentTagItem> tag_list) {
			this.tag_list = tag_list;
		}

		public B14_ProductClassifyContentHotItem getHot_tag() {
			return hot_tag;
		}

		public void setHot_tag(B14_ProductClassifyContentHotItem hot_tag) {
			this.hot_tag = hot_tag;
		}

		public List<B14_ProductClassifyContentHotItemCell> getBanners() {
			return banners;
		}

		public void setBanners(List<B14_ProductClassifyContentHotItemCell> banners) {
			this.banners = banners;
		}

		private List<B14_ProductClassifyContentTagItem> tag_list;
		private B14_ProductClassifyContentHotItem hot_tag;
		private List<B14_ProductClassifyContentHotItemCell> banners;
	}
	private ProductClassifyContentItem data;

	public ProductClassifyContentItem getData() {
		return data;
	}

	public void setData(ProductClassifyContentItem data) {
		this.data = data;
	}
	
}
