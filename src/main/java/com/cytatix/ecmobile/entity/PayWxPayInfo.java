/*
 * Holds the seven values a WeChat pay request needs, all as read-only Strings; package_str carries
 * the package value under a name that is not a Java keyword.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * What a WeChat pay request needs.
 */
public class PayWxPayInfo implements Serializable {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String package_str;
	private String sign;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackage_str() {
		return package_str;
	}

	public String getSign() {
		return sign;
	}
}
