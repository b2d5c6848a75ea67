/*
 * Holds the member's avatar, nickname, level and available balance.
 */
package com.cytatix.ecmobile.entity;

/**
 * The member and the balance.
 */
public class BalanceIndexEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String member_avatar;
		private String member_nickname;
		private String member_level_name;
		/**
		 * The balance as the server sends it, a string not parsed here.
		 */
		private String available_predeposit;

		public String getMember_avatar() {
			return member_avatar;
		}

		public String getMember_nickname() {
			return member_nickname;
		}

		public String getMember_level_name() {
			return member_level_name;
		}

		public String getAvailable_predeposit() {
			return available_predeposit;
		}
	}
}
