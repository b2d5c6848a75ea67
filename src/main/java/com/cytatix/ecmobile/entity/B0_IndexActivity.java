/*
 * Carries the home page activity block: three carousel pictures, a featured goods item with title,
 * price, image and expiry, Friday and red packet flags with their URLs, and a nested
 * IndexRedPacket. Flags arrive as "1"/"0" strings, and only isFriday and isGetedRed turn them into
 * booleans.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * Serializable, so every non-transient field must be serializable too; if the IndexRedPacket held
 * in GetRedArr is not, serializing an instance throws NotSerializableException.
 */
public class B0_IndexActivity implements Serializable {

	private String pic1;//app首页轮播
	private String pic2;//app首页轮播
	private String pic3;//app首页轮播
	private String sub_title;//附标题
	private String goods_id;//商品id
	private String goods_price;//商品价格
	private String goods_image;//商品图片
	private String title;//标题
	private String limitTime;//到期时间
	private String isFriday;//是否是周五 1 是 0否
	private String isFriday_url;//当天无活动的url
	private String default_url;//默认的url
	private String isGetRed;//是否已经领取了红包 1已领取 0没
	/**
	 * The field name starts with a capital letter, so its accessors are getGetRedArr/setGetRedArr
	 * and the setter assigns without this.
	 */
	private IndexRedPacket GetRedArr;//红包接口

	public IndexRedPacket getGetRedArr() {
		return GetRedArr;
	}

	public void setGetRedArr(IndexRedPacket getRedArr) {
		GetRedArr = getRedArr;
	}

	public String getIsFriday_url() {
		return isFriday_url;
	}

	public void setIsFriday_url(String isFriday_url) {
		this.isFriday_url = isFriday_url;
	}

	public String getDefault_url() {
		return default_url;
	}

	public void setDefault_url(String default_url) {
		this.default_url = default_url;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public String getPic2() {
		return pic2;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public String getPic3() {
		return pic3;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getIsFriday() {
		return isFriday;
	}

	public void setIsFriday(String isFriday) {
		this.isFriday = isFriday;
	}

	public String getIsGetRed() {
		return isGetRed;
	}

	public void setIsGetRed(String isGetRed) {
		this.isGetRed = isGetRed;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	/**
	 * True only for the exact string "1"; "0", null or any other value gives false.
	 */
	public boolean isFriday(){
		return "1".equals(isFriday);
	}
	/**
	 * 是否已经领取里面的红包
	 * @return true 没领取 false 已领取
	 */
	public boolean isGetedRed(){
		// Note the inverted sense: it returns true when isGetRed is "0", meaning the red packet
		// has not been claimed, while "1" or null gives false.
		return "0".equals(isGetRed);
	}
}
