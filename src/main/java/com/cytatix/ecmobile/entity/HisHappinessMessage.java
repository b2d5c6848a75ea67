/*
 * Holds one message as four read-only Strings: the sender and receiver names, the content and
 * to_reply_id.
 */
package com.cytatix.ecmobile.entity;

/**
 * A message on a happiness page.
 */
public class HisHappinessMessage {
	private String from_user_name;
	private String to_user_name;
	private String content;
	private String to_reply_id;

	public String getFrom_user_name() {
		return from_user_name;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public String getContent() {
		return content;
	}

	public String getTo_reply_id() {
		return to_reply_id;
	}
}
