/*
 * Describes one order placed on the flower map, with its position, counts and endpoints as text.
 * It is Serializable, and only type and type_des can change after filling.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * An order shown on the flower map.
 */
public class FlowerRobberOrdersMapItem implements Serializable {
	private String id;
	private String order_id;
	private String type;
	private String type_des;
	/**
	 * lat and lng are Strings, so placing a marker needs parsing and a guard for null or
	 * non-numeric text.
	 */
	private String lat;
	private String lng;
	private String product_image;
	private String flower_num;
	private String from;
	private String to;
	private String time;
	private String greetting_num;
	private String message_num;

	public String getId() {
		return id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getType() {
		return type;
	}

	/**
	 * type and type_des are set separately, so a caller that changes one must keep the other
	 * consistent itself.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getType_des() {
		return type_des;
	}

	public void setType_des(String type_des) {
		this.type_des = type_des;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getProduct_image() {
		return product_image;
	}

	public String getFlower_num() {
		return flower_num;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getTime() {
		return time;
	}

	public String getGreetting_num() {
		return greetting_num;
	}

	public String getMessage_num() {
		return message_num;
	}
}
