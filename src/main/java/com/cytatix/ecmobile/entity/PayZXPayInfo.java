package com.cytatix.ecmobile.entity;

import java.io.Serializable;

/**
 * The token of a SwiftPass payment.
 */
public class PayZXPayInfo implements Serializable {
	private String token_id;

	public String getToken_id() {
		return token_id;
	}
}
