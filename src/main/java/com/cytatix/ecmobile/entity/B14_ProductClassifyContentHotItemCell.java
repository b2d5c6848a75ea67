package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.B1_Product_FilterRequest;

/**
 * A hot cell; its filter opens the goods list.
 */
public class B14_ProductClassifyContentHotItemCell {
	private String type_sub_name;
	private String image;
	private B1_Product_FilterRequest filter;

	public String getType_sub_name() {
		return type_sub_name;
	}

	public String getImage() {
		return image;
	}

	public B1_Product_FilterRequest getFilter() {
		return filter;
	}
}
