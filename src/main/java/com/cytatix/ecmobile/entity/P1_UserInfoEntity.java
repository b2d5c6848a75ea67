/*
 * Wraps the member profile in UserInfoData: eleven read-only Strings covering the avatar, names,
 * sex, birthday, location, trade and privacy.
 */
package com.cytatix.ecmobile.entity;

/**
 * The member profile.
 */
public class P1_UserInfoEntity extends BaseEntity {
	private UserInfoData data;

	public UserInfoData getData() {
		return data;
	}

	public static class UserInfoData {
		private String member_avatar;
		private String member_nickname;
		private String member_truename;
		/**
		 * member_sex and member_birthday are raw text, so any choice list or date picker must
		 * parse them and handle null.
		 */
		private String member_sex;
		private String member_birthday;
		/**
		 * Location comes both as three ids and as member_areainfo text. Nothing here keeps them in
		 * step, so callers choose which one to show.
		 */
		private String member_provinceid;
		private String member_cityid;
		private String member_areaid;
		private String member_areainfo;
		private String member_trade;
		private String member_privacy;

		public String getMember_avatar() {
			return member_avatar;
		}

		public String getMember_nickname() {
			return member_nickname;
		}

		public String getMember_truename() {
			return member_truename;
		}

		public String getMember_sex() {
			return member_sex;
		}

		public String getMember_birthday() {
			return member_birthday;
		}

		public String getMember_provinceid() {
			return member_provinceid;
		}

		public String getMember_cityid() {
			return member_cityid;
		}

		public String getMember_areaid() {
			return member_areaid;
		}

		public String getMember_areainfo() {
			return member_areainfo;
		}

		public String getMember_trade() {
			return member_trade;
		}

		public String getMember_privacy() {
			return member_privacy;
		}
	}
}
