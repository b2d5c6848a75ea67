/*
 * Group-buy detail response: data bundles the goods info, the current group-buy, a list of other
 * group-buys, a page URL and share info, all passed through without checks.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class B2_GroupBuyDetailEntity extends BaseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class; each Data belongs to an enclosing B2_GroupBuyDetailEntity and is
	 * created with outer.new Data().
	 */
	public class Data {
		private GroupBuyDetailItemEntity goods_info;
		private B2_GroupBuyItemEntity groupbuy_info;
		/**
		 * Holds the same B2_GroupBuyItemEntity type as groupbuy_info, so one item class serves
		 * both the single entry and the list.
		 */
		private List<B2_GroupBuyItemEntity> groupbuy_list;
		private String groupbuy_url;
		private ShareInfo shareInfo;

		public List<B2_GroupBuyItemEntity> getGroupbuy_list() {
			return groupbuy_list;
		}

		public void setGroupbuy_list(List<B2_GroupBuyItemEntity> groupbuy_list) {
			this.groupbuy_list = groupbuy_list;
		}

		public String getGroupbuy_url() {
			return groupbuy_url;
		}

		public void setGroupbuy_url(String groupbuy_url) {
			this.groupbuy_url = groupbuy_url;
		}

		public GroupBuyDetailItemEntity getGoods_info() {
			return goods_info;
		}

		public void setGoods_info(GroupBuyDetailItemEntity goods_info) {
			this.goods_info = goods_info;
		}

		public B2_GroupBuyItemEntity getGroupbuy_info() {
			return groupbuy_info;
		}

		public void setGroupbuy_info(B2_GroupBuyItemEntity groupbuy_info) {
			this.groupbuy_info = groupbuy_info;
		}

		public void setShareInfo(ShareInfo shareInfo) {
			this.shareInfo = shareInfo;
		}

		public ShareInfo getShareInfo() {
			return shareInfo;
		}
	}

}
