/*
 * Holds one product filter category: a sort key, a category name and its subcategory entries, all
 * set and read through plain accessors without checks.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 条件品类
 * 商品 - 选条件
 */

public class B8_ProductFiltrateInfo implements Serializable{
	private String sort_key;
	private String categoryname;
	/**
	 * Serializing an instance also serializes this list, so the list and its elements must be
	 * serializable too; null is allowed.
	 */
	private List<B8_ProductFiltrateCategoryInfo>subcategory;
	public String getSort_key() {
		return sort_key;
	}
	public void setSort_key(String sort_key) {
		this.sort_key = sort_key;
	}
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public List<B8_ProductFiltrateCategoryInfo> getSubcategory() {
		return subcategory;
	}
	public void setSubcategory(List<B8_ProductFiltrateCategoryInfo> subcategory) {
		this.subcategory = subcategory;
	}
}
