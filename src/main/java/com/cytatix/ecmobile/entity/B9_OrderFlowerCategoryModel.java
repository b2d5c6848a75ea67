/*
 * Holds one goods category with its id, name and a selected flag that callers can change.
 */
package com.cytatix.ecmobile.entity;

/**
 * A goods category in the order flower list.
 */
public class B9_OrderFlowerCategoryModel {
	private String cate_id;
	private String cate_name;
	private boolean selected;

	public String getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
