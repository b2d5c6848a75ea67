/*
 * Serializable holder for one customer-service contact of a goods item: a name, a phone number and
 * an id, all strings moved through plain getters and setters.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * 商品客服信息
 */
public class GoodsKefuListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 客服名
	private String kf_name;
	// 客服电话
	private String kf_no;
	// 客服id
	private String kf_id;

	public String getKf_name() {
		return kf_name;
	}

	public void setKf_name(String kf_name) {
		this.kf_name = kf_name;
	}

	public String getKf_no() {
		return kf_no;
	}

	public void setKf_no(String kf_no) {
		this.kf_no = kf_no;
	}

	public String getKf_id() {
		return kf_id;
	}

	public void setKf_id(String kf_id) {
		this.kf_id = kf_id;
	}

}
