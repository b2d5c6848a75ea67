/*
 * Groups a pay code with one detail object per payment channel: alipay, wxpay, chinabank and
 * zxpay. Nothing in this class links the pay code to which of the detail objects is filled, so
 * callers must check each one for null.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, and writing an instance also requires every non-null nested
 * detail object to be serializable, as PayAliPayInfo is.
 */
public class PayInfo implements Serializable{

	private String pay_code;
	
	private PayAliPayInfo alipay;
	private PayWxPayInfo wxpay;
	private PayChinaBankPayInfo chinabank;
	private PayZXPayInfo zxpay;
	
	
	public PayZXPayInfo getZxpay() {
		return zxpay;
	}

	public void setZxpay(PayZXPayInfo zxpay) {
		this.zxpay = zxpay;
	}

	public String getPay_code() {
		return pay_code;
	}

	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}

	public PayAliPayInfo getAlipay() {
		return alipay;
	}

	public void setAlipay(PayAliPayInfo alipay) {
		this.alipay = alipay;
	}

	public PayWxPayInfo getWxpay() {
		return wxpay;
	}

	public void setWxpay(PayWxPayInfo wxpay) {
		this.wxpay = wxpay;
	}

	public PayChinaBankPayInfo getChinabank() {
		return chinabank;
	}

	public void setChinabank(PayChinaBankPayInfo chinabank) {
		this.chinabank = chinabank;
	}
	
}
