package com.cytatix.ecmobile.entity;

/**
 * The WeChat account that signed in.
 */
public class WechatUserInfo {
	private String unionid;

	public String getUnionid() {
		return unionid;
	}
}
