/*
 * Models the received-flowers page as a PageEntity whose data holds the receiving member's info,
 * two totals kept as text, and a list of received flower entries. The nested types are static and
 * have getters only, so each is read after reflective filling and never changed here.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * Flowers the member received.
 */
public class E14_ReceivedFlowerEntity extends PageEntity {
	private ReceivedFlowerData data;

	public ReceivedFlowerData getData() {
		return data;
	}

	public static class ReceivedFlowerData {
		private ReceivedFlowerUserInfo userinfo;
		private String total_zhi;
		private String total_shu;
		/**
		 * lists may be null when the page carries no entries; treat that apart from an empty list.
		 */
		private List<ReceivedFlowerInfo> lists;

		public ReceivedFlowerUserInfo getUserinfo() {
			return userinfo;
		}

		public String getTotal_zhi() {
			return total_zhi;
		}

		public String getTotal_shu() {
			return total_shu;
		}

		public List<ReceivedFlowerInfo> getLists() {
			return lists;
		}
	}

	public static class ReceivedFlowerInfo {
		private String goods_name;
		private String goods_image;
		private String goods_price;
		/**
		 * num and goods_price are separate text values; no per-entry total is computed here.
		 */
		private String num;
		private String accepted_date;

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_image() {
			return goods_image;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getNum() {
			return num;
		}

		public String getAccepted_date() {
			return accepted_date;
		}
	}

	public static class ReceivedFlowerUserInfo {
		private String member_name;
		private String member_icon;
		private String member_lever;

		public String getMember_name() {
			return member_name;
		}

		public String getMember_icon() {
			return member_icon;
		}

		public String getMember_lever() {
			return member_lever;
		}
	}
}
