/*
 * Holds a wish that can be sent for integral; it is Serializable and keeps wish_id apart from id.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * A wish that can be sent for integral.
 */
public class HisHappinessWish implements Serializable {
	private String wish_id;
	private String id;
	private String order_id;
	private String name;
	private String img_url;
	private String integral;
	/**
	 * totalIntegral has a setter and integral does not, so a caller can store a computed total
	 * here without touching the per-wish integral value.
	 */
	private String totalIntegral;

	public String getWish_id() {
		return wish_id;
	}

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

	public String getName() {
		return name;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getIntegral() {
		return integral;
	}

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
}
