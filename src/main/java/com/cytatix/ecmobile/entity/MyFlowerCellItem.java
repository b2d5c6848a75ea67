/*
 * Holds four string values for one entry of the flowers list in MyFlowerItem; each getter and
 * setter stores or returns its value unchanged, with no parsing or checks.
 */
package com.cytatix.ecmobile.entity;

public class MyFlowerCellItem {

	private String pick_id;
	private String name;
	private String pick_num;
	private String pick_img;
	public String getPick_id() {
		return pick_id;
	}
	public void setPick_id(String pick_id) {
		this.pick_id = pick_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPick_num() {
		return pick_num;
	}
	public void setPick_num(String pick_num) {
		this.pick_num = pick_num;
	}
	public String getPick_img() {
		return pick_img;
	}
	public void setPick_img(String pick_img) {
		this.pick_img = pick_img;
	}
	
	
}
