/*
 * Models the cart reply, with BaseEntity's common part and a Data block holding totals and a list
 * of rows. Each row is either a single goods or a package of several goods, and each goods carries
 * a property block with an attribute list and an add-on list. Counts, prices and amounts stay as
 * the server's strings, so any arithmetic needs parsing first.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * The cart.
 */
public class ShopCarEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String goods_num;
		private String choose_goods_num;
		private String goods_amount;
		/**
		 * allChoosed has no setter here, so a select-all change made in the app is not written
		 * back into this object.
		 */
		private boolean allChoosed;
		private List<ShopCartGoodsGroupEntity> group_list;

		public String getGoods_num() {
			return goods_num;
		}

		public String getChoose_goods_num() {
			return choose_goods_num;
		}

		public String getGoods_amount() {
			return goods_amount;
		}

		public boolean isAllChoosed() {
			return allChoosed;
		}

		public List<ShopCartGoodsGroupEntity> getGroup_list() {
			return group_list;
		}
	}

	/**
	 * A cart row: one goods, or a package (group) of goods.
	 */
	public static class ShopCartGoodsGroupEntity {
		private boolean group;
		private String group_id;
		private String group_name;
		private String group_price;
		private String group_count;
		/**
		 * As with allChoosed, a row's chosen state can only be read, never set, through this
		 * class.
		 */
		private boolean choosed;
		private List<ShopCartGoodEntity> goods_list;

		public boolean isGroup() {
			return group;
		}

		public String getGroup_id() {
			return group_id;
		}

		public String getGroup_name() {
			return group_name;
		}

		public String getGroup_price() {
			return group_price;
		}

		public String getGroup_count() {
			return group_count;
		}

		public boolean isChoosed() {
			return choosed;
		}

		public List<ShopCartGoodEntity> getGoods_list() {
			return goods_list;
		}
	}

	/**
	 * Inherits its common goods fields from GoodsItemCommon and adds the cart-specific ones. Price
	 * and count are text, so a count of "2" at a promotion price of "19.90" must be parsed before
	 * a line total can be worked out.
	 */
	public static class ShopCartGoodEntity extends GoodsItemCommon {
		private String goods_name;
		private String goods_image;
		private String goods_promotion_price;
		private String goods_marketprice;
		private String goods_count;
		private String remind;
		private CartGoodsProperty goods_property;

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_image() {
			return goods_image;
		}

		public String getGoods_promotion_price() {
			return goods_promotion_price;
		}

		public String getGoods_marketprice() {
			return goods_marketprice;
		}

		public String getGoods_count() {
			return goods_count;
		}

		public String getRemind() {
			return remind;
		}

		public CartGoodsProperty getGoods_property() {
			return goods_property;
		}
	}

	/**
	 * handledMatch is set once the add-ons were added to goods_attr.
	 */
	public static class CartGoodsProperty {
		/**
		 * goods_attr is the list that the add-ons of bouquet_add_match get appended to. The two
		 * lists are separate in the reply until that merge happens.
		 */
		private List<B2_ProductDetailPropertiesEntity> goods_attr;
		private List<ShopCartMatchEntity> bouquet_add_match;
		private boolean handledMatch;

		public List<B2_ProductDetailPropertiesEntity> getGoods_attr() {
			return goods_attr;
		}

		public List<ShopCartMatchEntity> getBouquet_add_match() {
			return bouquet_add_match;
		}

		public boolean isHandledMatch() {
			return handledMatch;
		}

		/**
		 * This is the only writable member of the property block. Any code that merges the add-ons
		 * should check isHandledMatch first; without that check, a second merge would append the
		 * same add-ons to goods_attr again.
		 */
		public void setHandledMatch(boolean handledMatch) {
			this.handledMatch = handledMatch;
		}
	}

	/**
	 * An add-on matched to a goods.
	 */
	public static class ShopCartMatchEntity {
		private String name;
		private String num;
		private String unit;
		private String price;

		public String getName() {
			return name;
		}

		public String getNum() {
			return num;
		}

		public String getUnit() {
			return unit;
		}

		public String getPrice() {
			return price;
		}
	}
}
