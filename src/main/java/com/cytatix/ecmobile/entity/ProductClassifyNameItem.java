/*
 * Holds one classify entry as four strings: an id, a name, and a pair of image values for the
 * selected and normal looks. The accessors store and return these values unchanged, and placing
 * the fields after the methods has no effect on behavior.
 */
package com.cytatix.ecmobile.entity;

public class ProductClassifyNameItem {
	public String getType_img_selected() {
		return type_img_selected;
	}

	public void setType_img_selected(String type_img_selected) {
		this.type_img_selected = type_img_selected;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getType_img_normal() {
		return type_img_normal;
	}

	public void setType_img_normal(String type_img_normal) {
		this.type_img_normal = type_img_normal;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	private String type_img_selected;
	private String type_id;
	private String type_img_normal;
	private String type_name;
}
