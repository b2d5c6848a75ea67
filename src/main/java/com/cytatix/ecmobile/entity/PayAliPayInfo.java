/*
 * Serializable holder for one Alipay signature string; the fixed serialVersionUID of 1 keeps the
 * serialization version check unchanged when the class is recompiled.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

public class PayAliPayInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String alipay_sign_str;

	public String getAlipay_sign_str() {
		return alipay_sign_str;
	}

	public void setAlipay_sign_str(String alipay_sign_str) {
		this.alipay_sign_str = alipay_sign_str;
	}
}
