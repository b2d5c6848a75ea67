/*
 * Carries the values of a form posted to a bank payment page: payUrl and fourteen more fields
 * ending in sign. All are read-only Strings, read one by one through getters.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * The form posted to the bank payment page.
 */
public class PayChinaBankPayInfo implements Serializable {
	private String payUrl;
	private String version;
	private String merchant;
	private String device;
	private String tradeNum;
	private String tradeName;
	private String tradeDesc;
	private String tradeTime;
	/**
	 * amount stays text, so this class does no rounding or currency conversion.
	 */
	private String amount;
	private String currency;
	private String note;
	private String callbackUrl;
	private String ip;
	private String expireTime;
	/**
	 * sign is returned as received; nothing here computes it or checks it against the other
	 * fields.
	 */
	private String sign;

	public String getPayUrl() {
		return payUrl;
	}

	public String getVersion() {
		return version;
	}

	public String getMerchant() {
		return merchant;
	}

	public String getDevice() {
		return device;
	}

	public String getTradeNum() {
		return tradeNum;
	}

	public String getTradeName() {
		return tradeName;
	}

	public String getTradeDesc() {
		return tradeDesc;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public String getNote() {
		return note;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getIp() {
		return ip;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public String getSign() {
		return sign;
	}
}
