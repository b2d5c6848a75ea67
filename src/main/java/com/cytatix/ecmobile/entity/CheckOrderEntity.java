/*
 * Wraps order payment data: a BaseEntity subclass whose CheckOrderInfo carries the order id, a pay
 * code and separate payload objects for alipay, wxpay and zxpay, any of which may be null.
 */
package com.cytatix.ecmobile.entity;

/**
 * 订单的支付数据
 *
 */
public class CheckOrderEntity extends BaseEntity{

	/**
	 * Public, so code can read or assign it directly as well as through getData and setData; both
	 * paths touch the same field.
	 */
	public CheckOrderInfo data;

	public CheckOrderInfo getData() {
		return data;
	}

	public void setData(CheckOrderInfo data) {
		this.data = data;
	}

	public class CheckOrderInfo
	{
		private String order_id;
		private String pay_code;
		private PayAliPayInfo alipay;
		private PayWxPayInfo wxpay;
		private PayZXPayInfo zxpay;
		public PayZXPayInfo getZxpay() {
			return zxpay;
		}

		public void setZxpay(PayZXPayInfo zxpay) {
			this.zxpay = zxpay;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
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
	}

}
