/*
 * Holds the order fields shared by order responses and derives yes/no flags and a display status
 * from them. The order state is a plain int compared against the ORDER_STATE constants, while
 * evaluation, complaint and refund states are compared against literal values. The fee checks
 * compare the decimal text of double fields instead of the numbers. getOrder_statusText combines
 * several of these flags in a fixed priority to pick one Android string resource id, and
 * subclasses override getWrapGoodsList to supply goods for display.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecmobile.R;

import java.util.List;

public class OrderEntityBase extends BaseEntity {
	private String order_id;
	private String order_sn;
	/**
	 * havePayed treats -1 the same way as the unpaid states.
	 */
	public static final int ORDER_STATE_ALL=-1;
	public static final int ORDER_STATE_CANCEL=0;

	public static final int ORDER_STATE_WAITING_PAY=10;

	public static final int ORDER_STATE_PAYED=20;

	public static final int ORDER_STATE_SHIPPED=30;

	public static final int ORDER_STATE_RECEIVED=40;

	
	/**
	 * Meant to hold one of the ORDER_STATE codes; any other value falls through to the unknow text
	 * in getOrder_statusText and counts as paid in havePayed.
	 */
	private int order_state;
	
	/**
	 * 
	 * 0：未评价
	 * 1：已评价
	 *
	 * */
	private int evaluation_state;
	
	/**
	 * 
	 * 0：未投诉
	 * 1：投诉中
	 * 2：投诉结束
	 *
	 * */
	private int complain_state;
	
	/**
	 * 
	 * 1：退款中
	 *
	 * */
	private int refund_state;
	/**
	 * 用户已经领取补偿的总金额
	 * */
	private double replenish_amount;

	public String getPay_sn() {
		return pay_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	private String pay_sn;
	
	public boolean isEvaluated(){
		return evaluation_state==1;
	}
	/**
	 * Only state 1 counts as complaining; state 2 is reported by isComplainEnd, and 0 or any other
	 * value makes both methods return false.
	 */
	public boolean isComplaining(){
		return complain_state==1;
	}
	public boolean isComplainEnd(){
		return 2 == complain_state;
	}
	/**
	 * True only for state 40, so a shipped order in state 30 is not yet received.
	 */
	public boolean received() {
		return order_state == ORDER_STATE_RECEIVED;
	}
	/**
	 * Only value 1 counts as refunding, while isOrderRefundSuccess checks for 2, so the two can
	 * never both be true.
	 */
	public boolean isRefunding(){
		return 1 == refund_state;
	}
	/**
	 * Here an order has ended only in the cancel state 0; a received order in state 40 does not
	 * count as ended.
	 */
	public boolean isOrderEnd(){
		return order_state == ORDER_STATE_CANCEL;
	}
	/**
	 * True only for a strictly positive amount, so 0.0 and any negative value both report no
	 * compensation.
	 */
	public boolean isReplenish() {
		return 0.00d < replenish_amount;
	}
	public double getReplenish_amount() {
		return replenish_amount;
	}
	public void setReplenish_amount(double replenish_amount) {
		this.replenish_amount = replenish_amount;
	}
	public boolean isOrderRefundSuccess() {
		return refund_state==2;
	}
	public int getEvaluation_state() {
		return evaluation_state;
	}
	public void setEvaluation_state(int evaluation_state) {
		this.evaluation_state = evaluation_state;
	}
	public int getRefund_state() {
		return refund_state;
	}
	public void setRefund_state(int refund_state) {
		this.refund_state = refund_state;
	}
	public int getComplain_state() {
		return complain_state;
	}
	public void setComplain_state(int complain_state) {
		this.complain_state = complain_state;
	}
	public int getOrder_state() {
		return order_state;
	}
	public void setOrder_state(int order_state) {
		this.order_state = order_state;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
		public String getGoods_num() {
			return goods_num;
		}
		public void setGoods_num(String goods_num) {
			this.goods_num = goods_num;
		}
		//订单支付类型
		public String getPayment_code() {
			return payment_code;
		}
		public void setPayment_code(String payment_code) {
			this.payment_code = payment_code;
		}
		public String getOrder_amount() {
			return order_amount;
		}
		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}
		//配送费（零表示包邮）
		public double getDelivery_fee() {
			return delivery_fee;
		}
		public void setDelivery_fee(double delivery_fee) {
			this.delivery_fee = delivery_fee;
		}
		/**
		 * Compares the text of the double rather than the number: a fee of 0.0 becomes "0.0" and
		 * gives false, while 8.0 becomes "8.0" and gives true.
		 */
		public boolean haveDeliveryFee(){
			
			return !("0.00".equals(String.valueOf(this.delivery_fee))||"0.0".equals(String.valueOf(this.delivery_fee)));
		}
		//是否是套装
		public boolean isUp(){
			// Only the exact string "1" counts; null, "0" or " 1" give false, and null does not
			// throw because the literal is the receiver.
			return "1".equals(this.isup);
		}
		public String getIsup() {
			return isup;
		}
		public void setIsup(String isup) {
			this.isup = isup;
		}
		
		//套装运费
		public double getIsup_fee() {
			return isup_fee;
		}
		public void setIsup_fee(double isup_fee) {
			this.isup_fee = isup_fee;
		}
		
		//判断是否含有红包
		public boolean haveRedPackageFee(){
			// Uses the same text comparison as haveDeliveryFee: an rpt_amount of 0.0 gives false,
			// and 5.5 gives true.
			return !("0.0".equals(String.valueOf(this.rpt_amount))||"0.00".equals(String.valueOf(this.rpt_amount)));
		}
		//红包抵消金额（元）
		public double getRpt_amount() {
			return rpt_amount;
		}
		public void setRpt_amount(double rpt_amount) {
			this.rpt_amount = rpt_amount;
		}
		
		//根据配送费以及红包抵消非空,要不要显示合计
		public boolean needShowFee() {
			// All three conditions must hold; with a delivery fee of 10.0 and a red packet of 5.0
			// but isup not equal to "1", it returns false.
			return haveDeliveryFee() && haveRedPackageFee() && isUp();
		}

		public OrderListPayInfo getPay_info() {
			return pay_info;
		}
		public void setPay_info(OrderListPayInfo pay_info) {
			this.pay_info = pay_info;
		}
		private String goods_num;//订单商品件数
		private String payment_code;//订单支付类型
		private String order_amount;//显示支付金额
		private String isup;//是否是套装
		private double delivery_fee;//配送费
		private double rpt_amount;
		private double  isup_fee;//套装运费
		private OrderListPayInfo pay_info;

	/**
	 * The checks run in a fixed priority: complaining beats refunding, refunding beats the cancel
	 * state, and cancel beats evaluated. Only when none of these holds does the switch on
	 * order_state decide. For example, complain_state 1 with order_state 20 gives complaining,
	 * order_state 30 with no flags gives await_receive, and order_state 15 gives unknow.
	 */
	public int getOrder_statusText() {
		int statusText = R.string.bussiness_complete;
		if(this.isComplaining()){
			statusText=R.string.complaining;
		}else if(this.isRefunding()){
			statusText=R.string.refunding;
		}else if(this.isOrderEnd()){
			statusText=R.string.order_closed;
		}else if(this.isEvaluated()){
			statusText=R.string.bussiness_complete;
		}else {
			switch (order_state) {
			case OrderEntity.ORDER_STATE_CANCEL:
				statusText = R.string.order_canceled;
				break;
			case OrderEntity.ORDER_STATE_WAITING_PAY:
				statusText = R.string.awaiting_pay;
				break;
			case OrderEntity.ORDER_STATE_PAYED:
				statusText = R.string.await_receive;
				break;
			case OrderEntity.ORDER_STATE_SHIPPED:
				statusText = R.string.await_receive;
				break;
			case OrderEntity.ORDER_STATE_RECEIVED:
				statusText = R.string.bussiness_complete;
				break;
			default:
				statusText = R.string.unknow;
				break;
			}
		}
		return statusText;
	}
	/**
	 * 是否已经支付过
	 * @return
	 */
	public boolean havePayed() {
		// Every state except waiting-to-pay, all and cancel counts as paid, so 20, 30 and 40
		// return true, and so does an unlisted code such as 50.
		return OrderEntity.ORDER_STATE_WAITING_PAY != order_state &&
				OrderEntity.ORDER_STATE_ALL != order_state &&
				OrderEntity.ORDER_STATE_CANCEL != order_state;
	}

	/**
	 * The base class returns null, so callers must check for null unless they hold a subclass such
	 * as OrderEntity that builds a list.
	 */
	public List<WrapGoodsItem> getWrapGoodsList() {
		return null;
	}
}
