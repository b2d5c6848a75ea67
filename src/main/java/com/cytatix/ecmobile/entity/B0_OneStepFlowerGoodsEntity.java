/*
 * Goods detail response holding one ProductItemInfo and its comment list side by side. It is
 * Serializable, so both the item and each comment entity must be serializable for it to serialize.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;
import java.util.List;

public class B0_OneStepFlowerGoodsEntity extends BaseEntity implements Serializable{
	private ProductItemInfo goods_info;
	private List<B2_ProductDetailCommentEntity> comments;
	public ProductItemInfo getGoods_info() {
		return goods_info;
	}
	public void setGoods_info(ProductItemInfo goods_info) {
		this.goods_info = goods_info;
	}
	public List<B2_ProductDetailCommentEntity> getComments() {
		return comments;
	}
	public void setComments(List<B2_ProductDetailCommentEntity> comments) {
		this.comments = comments;
	}
	
}
