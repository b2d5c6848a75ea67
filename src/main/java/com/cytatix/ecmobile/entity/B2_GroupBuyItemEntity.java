/*
 * One group-buy record: id, name, image, person count, remaining time, master flag, price and
 * date, each kept as a String. It is Serializable and has only String fields, so it serializes
 * with no further conditions.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

public class B2_GroupBuyItemEntity implements Serializable {

	/**
	 * Spelled goupby_id, while the other fields use groupby_; the accessors follow the field's
	 * spelling as getGoupby_id and setGoupby_id.
	 */
	private String goupby_id;
	private String groupby_name;
	private String groupby_image;
	private String groupby_person_num;
	/**
	 * Stored as text; nothing here parses it or counts it down.
	 */
	private String groupby_time_remain;
	private String groupby_master;
	private String groupby_price;
	private String groupby_date;

	public String getGroupby_date() {
		return groupby_date;
	}

	public void setGroupby_date(String groupby_date) {
		this.groupby_date = groupby_date;
	}

	public String getGroupby_price() {
		return groupby_price;
	}

	public void setGroupby_price(String groupby_price) {
		this.groupby_price = groupby_price;
	}
	/**
	 * True only when groupby_master is exactly "1"; "0", null or any other value counts as not
	 * master.
	 */
	public boolean isGroupbyMaster(){
		return "1".equals(groupby_master);
	}
	public String getGroupby_master() {
		return groupby_master;
	}

	public void setGroupby_master(String groupby_master) {
		this.groupby_master = groupby_master;
	}

	public String getGoupby_id() {
		return goupby_id;
	}

	public void setGoupby_id(String goupby_id) {
		this.goupby_id = goupby_id;
	}

	public String getGroupby_name() {
		return groupby_name;
	}

	public void setGroupby_name(String groupby_name) {
		this.groupby_name = groupby_name;
	}

	public String getGroupby_image() {
		return groupby_image;
	}

	public void setGroupby_image(String groupby_image) {
		this.groupby_image = groupby_image;
	}

	public String getGroupby_person_num() {
		return groupby_person_num;
	}

	public void setGroupby_person_num(String groupby_person_num) {
		this.groupby_person_num = groupby_person_num;
	}

	public String getGroupby_time_remain() {
		return groupby_time_remain;
	}

	public void setGroupby_time_remain(String groupby_time_remain) {
		this.groupby_time_remain = groupby_time_remain;
	}
}
