/*
 * Holds one row of the birthday and anniversary list as twelve private fields, each with a getter
 * and none with a setter, so the fields can only be filled by reflection; an instance made with
 * new returns null from every String getter and false from both boolean ones.
 */
package com.cytatix.ecmobile.entity;

/**
 * A birthday or anniversary in the list.
 */
public class BirthdayItemEntity {
	private String id;
	private boolean birthday;
	private String name;
	private String image;
	private String appellation;
	private String typeText;
	private boolean solarType;
	private String dateTypeText;
	private String date;
	/**
	 * remainDay and orderCount are text, so a caller that computes with them must parse them and
	 * handle null or non-numeric values.
	 */
	private String remainDay;
	private String anniversaryDetail;
	private String orderCount;

	public String getId() {
		return id;
	}

	public boolean isBirthday() {
		return birthday;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getAppellation() {
		return appellation;
	}

	public String getTypeText() {
		return typeText;
	}

	public boolean isSolarType() {
		return solarType;
	}

	public String getDateTypeText() {
		return dateTypeText;
	}

	public String getDate() {
		return date;
	}

	public String getRemainDay() {
		return remainDay;
	}

	public String getAnniversaryDetail() {
		return anniversaryDetail;
	}

	public String getOrderCount() {
		return orderCount;
	}
}
