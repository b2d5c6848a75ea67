/*
 * Models a goods detail answer whose data is a ProductDetailInfo, and defines static nested types
 * for its parts: header images with collected and limit-time flags, price info with a normal and a
 * festive PriceInfoItem, options listing GoodsAttrItem values, an appraisal summary, extra image
 * html and an after-market url. Every type has getters only.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.model.GoodsAttrItem;

import java.util.List;

/**
 * A goods detail; the parts below are read from ProductDetailInfo.
 */
public class ProductDetailEntity extends BaseEntity {
	private ProductDetailInfo data;

	public ProductDetailInfo getData() {
		return data;
	}

	public static class AfterMarket {
		private String url;

		public String getUrl() {
			return url;
		}
	}

	public static class AppraiseInfo {
		private String appraise_title;
		private String appraise_num;

		public String getAppraise_title() {
			return appraise_title;
		}

		public String getAppraise_num() {
			return appraise_num;
		}
	}

	public static class GoodsHeader {
		private List<String> header_images;
		/**
		 * isCollected and isLimitTime are Strings, not booleans, so tests compare text and must
		 * handle null.
		 */
		private String isCollected;
		private String isLimitTime;
		private String limitTime;

		public List<String> getHeader_images() {
			return header_images;
		}

		public String getIsCollected() {
			return isCollected;
		}

		public String getIsLimitTime() {
			return isLimitTime;
		}

		public String getLimitTime() {
			return limitTime;
		}
	}

	public static class GoodsOtherImg {
		/**
		 * Kept as a raw markup string and returned unchanged.
		 */
		private String html;

		public String getHtml() {
			return html;
		}
	}

	public static class Option {
		private String name;
		private List<GoodsAttrItem> value;

		public String getName() {
			return name;
		}

		public List<GoodsAttrItem> getValue() {
			return value;
		}
	}

	public static class PriceInfo {
		private String name_attr;
		private String sell_num;
		/**
		 * isFestiveStyle is text, and choosing between normal_price and festive_price by it is
		 * left to callers; either price may be null.
		 */
		private String isFestiveStyle;
		private PriceInfoItem normal_price;
		private PriceInfoItem festive_price;

		public String getName_attr() {
			return name_attr;
		}

		public String getSell_num() {
			return sell_num;
		}

		public String getIsFestiveStyle() {
			return isFestiveStyle;
		}

		public PriceInfoItem getNormal_price() {
			return normal_price;
		}

		public PriceInfoItem getFestive_price() {
			return festive_price;
		}
	}

	public static class PriceInfoItem {
		private String preferential_price;
		private String original_price;
		private String comment;

		public String getPreferential_price() {
			return preferential_price;
		}

		public String getOriginal_price() {
			return original_price;
		}

		public String getComment() {
			return comment;
		}
	}
}
