/*
 * Holds one flower collected from the map. It is Serializable, and of its five fields only id and
 * order_id have setters, so only those two can change after filling.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * A flower collected from the map.
 */
public class FlowerClaimItem implements Serializable {
	private String id;
	private String order_id;
	private String flower_name;
	private String flower_image;
	private String flower_count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getFlower_name() {
		return flower_name;
	}

	public String getFlower_image() {
		return flower_image;
	}

	public String getFlower_count() {
		return flower_count;
	}
}
