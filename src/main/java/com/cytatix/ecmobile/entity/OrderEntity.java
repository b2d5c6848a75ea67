/*
 * Extends the shared order base with a pay amount, two cash-compensation fields and the order's
 * goods list. It overrides the base getWrapGoodsList, which returns null, to turn that list into
 * display items.
 */
package com.cytatix.ecmobile.entity;

import java.util.ArrayList;
import java.util.List;

public class OrderEntity extends OrderEntityBase {
	private String pay_amount;
	/**现金补偿总数*/
	private String replenish_total;
	/**现金补偿提示文本*/
	private String replenish_text;

	public String getReplenish_total() {
		return replenish_total;
	}

	public void setReplenish_total(String replenish_total) {
		this.replenish_total = replenish_total;
	}

	public String getReplenish_text() {
		return replenish_text;
	}

	public void setReplenish_text(String replenish_text) {
		this.replenish_text = replenish_text;
	}

	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String pay_amount) {
		this.pay_amount = pay_amount;
	}
	private List<E8_OrderListGoodsEntity> goods_list;
	/**
	 * Returns the raw List type, so callers receive the E8_OrderListGoodsEntity elements but must
	 * cast them themselves.
	 */
	public List getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<E8_OrderListGoodsEntity> goods_list) {
		this.goods_list = goods_list;
	}
	/**
	 * Builds a new list with one WrapGoodsItem per goods entry, copying only the image and the
	 * name, in the same order. goods_list must be set first, because iterating a null list throws
	 * NullPointerException; an empty list yields an empty result.
	 */
	@Override
	public List<WrapGoodsItem> getWrapGoodsList() {
		List<WrapGoodsItem> list = new ArrayList<WrapGoodsItem>();
		for (E8_OrderListGoodsEntity item : goods_list) {
			WrapGoodsItem goods = new WrapGoodsItem();
			goods.setGoodsImage(item.getGoods_image());
			goods.setGoodsTitle(item.getGoods_name());
			list.add(goods);
		}
		return list;
	}
}
