/*
 * Models the shop home answer as a PageEntity envelope carrying one Data object. Data holds the
 * shop's own fields plus two lists: StoreOrder entries and StoreInfo title and content pairs.
 * Every type here has getters only, so values arrive by reflective filling, and an unfilled field
 * reads as null or false.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A shop home: the shop, its latest orders and its introduction.
 */
public class C13_ShopHomeEntity extends PageEntity {
	/**
	 * Stays null when the answer has no data part, so check it before reading any shop field.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String storeName;
		private String image;
		private String addr;
		private boolean selected;
		private boolean recommendShop;
		private boolean honestShop;
		private String sendNum;
		private String goodNums;
		private String creditNum;
		private String generNum;
		private String distance;
		private String sendPrice;
		private String grade;
		/**
		 * x_axis and y_axis are Strings, so any numeric use needs parsing and a guard for null or
		 * malformed text.
		 */
		private String x_axis;
		private String y_axis;
		/**
		 * Either list may be null when the answer omits it, which callers must treat apart from an
		 * empty list.
		 */
		private List<StoreOrder> storeOrders;
		private List<StoreInfo> storeInfo;

		public String getStoreName() {
			return storeName;
		}

		public String getImage() {
			return image;
		}

		public String getAddr() {
			return addr;
		}

		public boolean isSelected() {
			return selected;
		}

		public boolean isRecommendShop() {
			return recommendShop;
		}

		public boolean isHonestShop() {
			return honestShop;
		}

		public String getSendNum() {
			return sendNum;
		}

		public String getGoodNums() {
			return goodNums;
		}

		public String getCreditNum() {
			return creditNum;
		}

		public String getGenerNum() {
			return generNum;
		}

		public String getDistance() {
			return distance;
		}

		public String getSendPrice() {
			return sendPrice;
		}

		public String getGrade() {
			return grade;
		}

		public String getX_axis() {
			return x_axis;
		}

		public String getY_axis() {
			return y_axis;
		}

		public List<StoreOrder> getStoreOrders() {
			return storeOrders;
		}

		public List<StoreInfo> getStoreInfo() {
			return storeInfo;
		}
	}

	/**
	 * A line of the shop introduction.
	 */
	public static class StoreInfo implements Serializable {
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}
	}

	/**
	 * An order the shop delivered or is delivering.
	 */
	public static class StoreOrder implements Serializable {
		/**
		 * StoreOrder and StoreInfo implement Serializable while Data does not, so only the list
		 * elements can go through Java serialization on their own.
		 */
		private String image;
		private String time;
		private String addr;
		private String material;
		private boolean delivering;

		public String getImage() {
			return image;
		}

		public String getTime() {
			return time;
		}

		public String getAddr() {
			return addr;
		}

		public String getMaterial() {
			return material;
		}

		public boolean isDelivering() {
			return delivering;
		}
	}
}
