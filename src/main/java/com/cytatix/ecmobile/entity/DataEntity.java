package com.cytatix.ecmobile.entity;

/**
 * The server's envelope: data holds the AES-encrypted answer.
 */
public class DataEntity {
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
