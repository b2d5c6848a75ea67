/*
 * Holds one birthday or anniversary with its date, days remaining, detail text and its orders.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A birthday or anniversary with its orders.
 */
public class BirthdayDetailEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String type;
		private String name;
		private String image;
		/**
		 * A boolean for the person's sex, where BirthdayEditEntity keeps a sex string.
		 */
		private boolean boy;
		private String date;
		/**
		 * Holds the date's calendar as solarType, the opposite sense of lunarType in the edit
		 * entities.
		 */
		private boolean solarType;
		/**
		 * The days left, given as a string.
		 */
		private String remainDay;
		private String anniversaryDetail;
		private String orderCount;
		private List<I2_BirthdayOrderEntity> orders;

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getImage() {
			return image;
		}

		public boolean isBoy() {
			return boy;
		}

		public String getDate() {
			return date;
		}

		public boolean isSolarType() {
			return solarType;
		}

		public String getRemainDay() {
			return remainDay;
		}

		public String getAnniversaryDetail() {
			return anniversaryDetail;
		}

		public String getOrderCount() {
			return orderCount;
		}

		public List<I2_BirthdayOrderEntity> getOrders() {
			return orders;
		}
	}
}
