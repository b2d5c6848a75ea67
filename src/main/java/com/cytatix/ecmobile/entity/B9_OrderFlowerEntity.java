/*
 * Carries a paged flower product response: the outer object, extending PageEntity, wraps one Data
 * holding a category list and a goods list.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * 我要送花-产品分类
 */
public class B9_OrderFlowerEntity extends PageEntity {

    private Data data;

    public Data getData() {
	return data;
    }

    public void setData(Data data) {
	this.data = data;
    }

    /**
     * Non-static inner class, so building one in code needs an enclosing instance, as in outer.new
     * Data().
     */
    public class Data {
	private List<B9_OrderFlowerCategoryModel> category;
	private List<ProductItemInfo> goods;

	public List<B9_OrderFlowerCategoryModel> getCategory() {
	    return category;
	}

	public void setCategory(List<B9_OrderFlowerCategoryModel> category) {
	    this.category = category;
	}

	public List<ProductItemInfo> getGoods() {
	    return goods;
	}

	public void setGoods(List<ProductItemInfo> goods) {
	    this.goods = goods;
	}

    }
}
