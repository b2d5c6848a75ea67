/*
 * Models one goods row in a match list. Every value, including quantity and prices, is kept as a
 * String, and it is converted only when the quantity is stepped up or down.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.utils.Tools;

public class AddMatchGoodsEntity extends BaseEntity {
	private String num;//购买数量
	private String icon;//图标
	private String num_price;//购买的总价
	private String good_id;//商品id
	private String name;//商品名称
	private String goods_price;//商品单价
	/**
	 * Holds "1" when selected and "0" after setSelected(false); isSelcted treats any other value,
	 * null included, as not selected.
	 */
	private String isAdd;//是否添加到配包

	private String t_id;//筛选项id

	public boolean isSelcted(){
		return "1".equals(isAdd);
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getNum_price() {
		return num_price;
	}

	public void setNum_price(String num_price) {
		this.num_price = num_price;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(String isAdd) {
		this.isAdd = isAdd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public void setSelected(boolean b) {
		this.isAdd = b?"1":"0";
	}

	/**
	 * Parses num with Tools.parseInt, adds one and stores the result back as text, so "3" becomes
	 * "4"; num_price is not recomputed here.
	 */
	public void addNum() {
		this.num= String.valueOf(Tools.parseInt(num)+1);
	}

	/**
	 * Mirror of addNum: it subtracts one, so "3" becomes "2".
	 */
	public void decNum() {
		this.num = String.valueOf(Tools.parseInt(num)-1);
	}
}
