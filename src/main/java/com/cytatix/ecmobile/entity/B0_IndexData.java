/*
 * Home page payload: banners, category tags, one activity block, a goods list and recommended
 * items. Because it is Serializable, it serializes only when every list implementation and every
 * nested object reachable from these fields, such as Banner, ProductItemInfo and B0_IndexActivity,
 * is serializable as well.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class B0_IndexData implements Serializable {

	private List<Banner> banners;//轮播图
	private List<B9_OrderFlowerCategoryModel> category;//分类标签
	/**
	 * A single object rather than a list, unlike the other four fields; its flags are read through
	 * B0_IndexActivity's helpers.
	 */
	private B0_IndexActivity activities;//活动
	private List<ProductItemInfo> goods;//商品列表
	private List<B0_IndexRecommend> index_recommends;//首页精品推荐

	public List<B0_IndexRecommend> getIndex_recommends() {
		return index_recommends;
	}

	public void setIndex_recommends(List<B0_IndexRecommend> index_recommends) {
		this.index_recommends = index_recommends;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public List<B9_OrderFlowerCategoryModel> getCategory() {
		return category;
	}

	public void setCategory(List<B9_OrderFlowerCategoryModel> category) {
		this.category = category;
	}

	public B0_IndexActivity getActivities() {
		return activities;
	}

	public void setActivities(B0_IndexActivity activities) {
		this.activities = activities;
	}

	public List<ProductItemInfo> getGoods() {
		return goods;
	}

	public void setGoods(List<ProductItemInfo> goods) {
		this.goods = goods;
	}
}
