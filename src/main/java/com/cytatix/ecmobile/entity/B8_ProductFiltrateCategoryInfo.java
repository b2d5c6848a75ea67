package com.cytatix.ecmobile.entity;

/**
 * A filter choice; selected is 1 when chosen.
 */
public class B8_ProductFiltrateCategoryInfo {
	private String name;
	private int selected;

	public String getName() {
		return name;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
