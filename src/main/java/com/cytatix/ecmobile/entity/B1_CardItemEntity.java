/*
 * One card record: id, image, type code, name, added time and three link fields, all strings.
 * getTypedText turns the type code into a display label.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

public class B1_CardItemEntity implements Serializable {
	private String card_id;	//	卡号
	private String img;	//	图片
	private String type;	//	类型
	private String name;	//	名字
	private String time;	//	添加时间
	private String url;
	private String redict_uri;
	private String redict_img;



	public String getRedict_uri() {
		return redict_uri;
	}

	public void setRedict_uri(String redict_uri) {
		this.redict_uri = redict_uri;
	}

	public String getRedict_img() {
		return redict_img;
	}

	public void setRedict_img(String redict_img) {
		this.redict_img = redict_img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Maps the type code to a label: "1" gives 图文贺卡, "2" gives 语音贺卡, "3" gives 视频贺卡 and any other
	 * code gives 未知. type must not be null, because a switch on a null String throws
	 * NullPointerException before any case is tried.
	 */
	public String getTypedText(){
		String typedText = "未知";
		switch (type) {
			case "1":
				typedText = "图文贺卡";
				break;
			case "2":
				typedText = "语音贺卡";
				break;
			case "3":
				typedText = "视频贺卡";
				break;

			default:
				typedText = "未知";
				break;
		}
		return typedText;
	}
}
