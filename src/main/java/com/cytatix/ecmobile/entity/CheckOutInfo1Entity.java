/*
 * Response wrapper extending BaseEntity for the checkout page, with one inner Data holding counts
 * and prices as strings, person and delivery info, payment options, a store group, red envelope
 * options and two CheckOutDiscountItem lists. The only logic is isNextDate, which turns the
 * next_date flag into a boolean. Data is a non-static inner class, so it needs an enclosing
 * CheckOutInfo1Entity to be created directly.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class CheckOutInfo1Entity extends BaseEntity{
	private Data data;


	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public class Data {
		/**
		 * Counts and prices below are kept as strings, so a value like "3" items or "58.00" must
		 * be parsed before any arithmetic.
		 */
		private String goods_total_num;//  商品数量
		private String goods_total_price;       //商品金额
		private String goods_freight_price;          //运费
		private String goods_favorable_price;     //满减优惠
		private String goods_final_price;      //合计金额
		private String next_date;    // 预约的下个时间段,1表示要跳转,表示,没有0

		private String goods_red_envelope_price;//可用留言红包价格
		private String goods_isup_price;

		/**
		 * Single nested object, null until set, so callers check before reading its fields.
		 */
		private CheckOutInfoPersonInfo goods_person_info;

		/**
		 * Uses PayMentsInfo, a different element type from the GoodsPaymentsListInfo used by
		 * CheckOutInfo's goods_payments_list.
		 */
		private List<PayMentsInfo> goods_payments_list;

		/**
		 * Despite the name this is one CheckOutGroupInfo, not a list; the goods list sits inside
		 * it.
		 */
		private CheckOutGroupInfo group_list;

		private List<CheckOutRedEnvelopItem> goods_red_envelope_list; //留言红包

		/**
		 * discount_arr and gou1_arr share the element type CheckOutDiscountItem but are separate
		 * lists with separate accessors.
		 */
		private List<CheckOutDiscountItem> discount_arr;

		private List<CheckOutDiscountItem> gou1_arr;

		public List<CheckOutDiscountItem> getGou1_arr() {
			return gou1_arr;
		}

		public void setGou1_arr(List<CheckOutDiscountItem> gou1_arr) {
			this.gou1_arr = gou1_arr;
		}

		public List<CheckOutDiscountItem> getDiscount_arr() {
			return discount_arr;
		}

		public void setDiscount_arr(List<CheckOutDiscountItem> discount_arr) {
			this.discount_arr = discount_arr;
		}

		public String getNext_date(){
			return next_date;
		}
		public void setNext_date(String next_date){
			this.next_date = next_date;
		}

		public List<CheckOutRedEnvelopItem> getGoods_red_envelope_list() {
			return goods_red_envelope_list;
		}

		public void setGoods_red_envelope_list(List<CheckOutRedEnvelopItem> goods_red_envelope_list) {
			this.goods_red_envelope_list = goods_red_envelope_list;
		}

		public String getGoods_total_num() {
			return goods_total_num;
		}

		public void setGoods_total_num(String goods_total_num) {
			this.goods_total_num = goods_total_num;
		}

		public String getGoods_red_envelope_price() {
			return goods_red_envelope_price;
		}

		public void setGoods_red_envelope_price(String goods_red_envelope_price) {
			this.goods_red_envelope_price = goods_red_envelope_price;
		}

		public String getGoods_isup_price() {
			return goods_isup_price;
		}

		public void setGoods_isup_price(String goods_isup_price) {
			this.goods_isup_price = goods_isup_price;
		}

		public CheckOutGroupInfo getGroup_list() {
			return group_list;
		}

		public void setGroup_list(CheckOutGroupInfo group_list) {
			this.group_list = group_list;
		}

		public String getGoods_freight_price() {
			return goods_freight_price;
		}

		public void setGoods_freight_price(String goods_freight_price) {
			this.goods_freight_price = goods_freight_price;
		}

		public String getGoods_final_price() {
			return goods_final_price;
		}

		public void setGoods_final_price(String goods_final_price) {
			this.goods_final_price = goods_final_price;
		}

		public String getGoods_favorable_price() {
			return goods_favorable_price;
		}

		public void setGoods_favorable_price(String goods_favorable_price) {
			this.goods_favorable_price = goods_favorable_price;
		}

		public String getGoods_total_price() {
			return goods_total_price;
		}

		public void setGoods_total_price(String goods_total_price) {
			this.goods_total_price = goods_total_price;
		}

		public List<PayMentsInfo> getGoods_payments_list() {
			return goods_payments_list;
		}

		public void setGoods_payments_list(List<PayMentsInfo> goods_payments_list) {
			this.goods_payments_list = goods_payments_list;
		}

		public CheckOutInfoPersonInfo getGoods_person_info() {
			return goods_person_info;
		}

		public void setGoods_person_info(CheckOutInfoPersonInfo goods_person_info) {
			this.goods_person_info = goods_person_info;
		}

		/**
		 * Compares the literal with next_date so null is safe: "1" returns true, while null, "0"
		 * or "01" return false.
		 */
		public boolean isNextDate(){
			return "1".equals(next_date);
		}
	}

}
