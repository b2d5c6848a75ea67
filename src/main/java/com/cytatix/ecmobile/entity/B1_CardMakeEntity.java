/*
 * Card creation response: data wraps the new card id plus an optional jump image and jump address,
 * which the field notes say are not shown when empty.
 */
package com.cytatix.ecmobile.entity;

public class B1_CardMakeEntity extends BaseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, bound to an enclosing B1_CardMakeEntity instance and created with
	 * outer.new Data().
	 */
	public class Data {
		private String card_id;	//	卡号
		private String redict_img;	//	跳转图片 为空或不展示
		private String redict_uri;	//	跳转地址 为空或不展示

		public String getCard_id() {
			return card_id;
		}

		public void setCard_id(String card_id) {
			this.card_id = card_id;
		}

		public String getRedict_uri() {
			return redict_uri;
		}

		public void setRedict_uri(String redict_uri) {
			this.redict_uri = redict_uri;
		}

		public String getRedict_img() {
			return redict_img;
		}

		public void setRedict_img(String redict_img) {
			this.redict_img = redict_img;
		}

	}
}
