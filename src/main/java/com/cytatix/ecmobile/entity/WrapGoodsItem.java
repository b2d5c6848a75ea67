package com.cytatix.ecmobile.entity;

/**
 * A goods picture and title shown in the order confirm dialog.
 */
public class WrapGoodsItem {
	private String goodsImage;
	private String goodsTitle;

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}
}
