/*
 * Carries one entry of the goods list in MySendFlowerItem as ten string fields, including counts
 * and points kept as text rather than numbers. It implements Serializable, and every field is a
 * String, so a whole instance can be written with Java serialization.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and copies serialized before the change no longer deserialize.
 */
public class MySendFlowerGoodsItem implements Serializable {
	
	private String order_id;
	private String goods_id;
	private String status;
	private String image;
	
	private String to_zone;
	private String reciver_zone;
	private String todate;
	
	/**
	 * These three numeric-looking values are strings, so callers must parse them and handle null,
	 * empty or non-numeric text themselves.
	 */
	private String greetting_num;
	private String message_num;
	private String points;
	
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getTo_zone() {
		return to_zone;
	}
	public void setTo_zone(String to_zone) {
		this.to_zone = to_zone;
	}
	public String getReciver_zone() {
		return reciver_zone;
	}
	public void setReciver_zone(String reciver_zone) {
		this.reciver_zone = reciver_zone;
	}
	public String getTodate() {
		return todate;
	}
	public void setTodate(String todate) {
		this.todate = todate;
	}
	public String getGreetting_num() {
		return greetting_num;
	}
	public void setGreetting_num(String greetting_num) {
		this.greetting_num = greetting_num;
	}
	public String getMessage_num() {
		return message_num;
	}
	public void setMessage_num(String message_num) {
		this.message_num = message_num;
	}
	public String getPoints() {
		return points;
	}
	public void setPoints(String points) {
		this.points = points;
	}
	
	
}
