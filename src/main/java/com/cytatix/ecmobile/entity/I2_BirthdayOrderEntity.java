/*
 * Models an order sent for a birthday, with its goods list. Unlike most entities here, it has a
 * setter for every field except id, both in the outer class and in BirthdayOrderGoods, so
 * instances can be built or edited in code.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * An order sent for a birthday.
 */
public class I2_BirthdayOrderEntity {
	private String id;
	private String date;
	private String orderStatus;
	private String orderCardContent;
	private List<BirthdayOrderGoods> goods;

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderCardContent() {
		return orderCardContent;
	}

	public void setOrderCardContent(String orderCardContent) {
		this.orderCardContent = orderCardContent;
	}

	public List<BirthdayOrderGoods> getGoods() {
		return goods;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getGoods.
	 */
	public void setGoods(List<BirthdayOrderGoods> goods) {
		this.goods = goods;
	}

	/**
	 * Static nested, so goods entries can be created without an outer order.
	 */
	public static class BirthdayOrderGoods {
		private String id;
		private String name;
		private String image;
		private String price;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
