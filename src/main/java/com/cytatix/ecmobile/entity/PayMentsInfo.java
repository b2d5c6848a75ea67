package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * A payment offered at checkout. status "1" means it can be used, else error_msg says why.
 */
public class PayMentsInfo implements Serializable {
	private String payment_code;
	private String payment_name;
	private String status;
	private String error_msg;
	private String set_pwd;

	public String getPayment_code() {
		return payment_code;
	}

	public String getPayment_name() {
		return payment_name;
	}

	public String getStatus() {
		return status;
	}

	public String getError_msg() {
		return error_msg;
	}

	public String getSet_pwd() {
		return set_pwd;
	}
}
