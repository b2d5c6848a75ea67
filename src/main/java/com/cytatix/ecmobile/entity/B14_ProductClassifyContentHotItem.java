/*
 * Holds one hot tag name with the list of cells shown under it.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A hot tag with its cells.
 */
public class B14_ProductClassifyContentHotItem {
	private String tag_name;
	private List<B14_ProductClassifyContentHotItemCell> list;

	public String getTag_name() {
		return tag_name;
	}

	public List<B14_ProductClassifyContentHotItemCell> getList() {
		return list;
	}
}
