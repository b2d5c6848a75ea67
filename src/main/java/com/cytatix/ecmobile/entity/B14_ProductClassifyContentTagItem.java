/*
 * One classify tag group: a category name with its list of SubcategoryItem children, both passed
 * through plain accessors with no copying or null checks.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B14_ProductClassifyContentTagItem {
	private String categoryname;
	private List<SubcategoryItem> subcategory;

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public List<SubcategoryItem> getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(List<SubcategoryItem> subcategory) {
		this.subcategory = subcategory;
	}

}
