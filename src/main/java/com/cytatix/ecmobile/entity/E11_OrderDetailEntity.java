/*
 * Models an order detail reply. The entity extends BaseEntity and wraps an OrderDetailEntity,
 * which extends OrderEntityBase and gathers address, buyer, other and invoice info, refund
 * entries, an order log, group-buy info and per-store goods groups. Amounts and times are strings
 * with plain accessors. The few methods with logic turn string flags into booleans, and
 * getWrapGoodsList reduces each goods group to an image-and-title WrapGoodsItem. All nested
 * classes are non-static, so each instance needs an enclosing E11_OrderDetailEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class E11_OrderDetailEntity extends BaseEntity
{
	private OrderDetailEntity data;

	public OrderDetailEntity getData()
	{
		return data;
	}

	public void setData(OrderDetailEntity data)
	{
		this.data = data;
	}

	/**
	 * Non-static, so it is created through an enclosing E11_OrderDetailEntity; its lists stay null
	 * until set.
	 */
	public class OrderDetailEntity extends OrderEntityBase
	{
		private Address_info address_info;
		private Buyer_info buyer_info;
		private Other_info other_info;
		private List<Refund_info> refund_info;
		private List<OrderLog> order_log;
		private GroupBuyInfo groupbuy_info;
		/**
		 * Each element is one store's group of goods. getWrapGoodsList reads this list and needs
		 * it to be non-null.
		 */
		private List<E8_OrderListGroupGoodsEntity> goods_list;
		/**
		 * Goods and pay amounts are kept as strings; nothing here adds them up or checks that they
		 * agree.
		 */
		private String goods_amount;
		private String add_time;
		private String pay_amount;

		public GroupBuyInfo getGroupbuy_info()
		{
			return groupbuy_info;
		}

		public void setGroupbuy_info(GroupBuyInfo groupbuy_info)
		{
			this.groupbuy_info = groupbuy_info;
		}

		public List<OrderLog> getOrder_log()
		{
			return order_log;
		}

		public void setOrder_log(List<OrderLog> order_log)
		{
			this.order_log = order_log;
		}

		public String getPay_amount()
		{
			return pay_amount;
		}

		public void setPay_amount(String pay_amount)
		{
			this.pay_amount = pay_amount;
		}

		public List<E8_OrderListGroupGoodsEntity> getGoods_list()
		{
			return goods_list;
		}

		public void setGoods_list(List<E8_OrderListGroupGoodsEntity> goods_list)
		{
			this.goods_list = goods_list;
		}

		public void setRefund_info(List<Refund_info> refund_info)
		{
			this.refund_info = refund_info;
		}

		public List<Refund_info> getRefund_info()
		{
			return refund_info;
		}

		public void setAddress_info(Address_info address_info)
		{
			this.address_info = address_info;
		}

		public Address_info getAddress_info()
		{
			return address_info;
		}

		public void setBuyer_info(Buyer_info buyer_info)
		{
			this.buyer_info = buyer_info;
		}

		public Buyer_info getBuyer_info()
		{
			return buyer_info;
		}

		public void setOther_info(Other_info other_info)
		{
			this.other_info = other_info;
		}

		public Other_info getOther_info()
		{
			return other_info;
		}

		public void setGoods_amount(String goods_amount)
		{
			this.goods_amount = goods_amount;
		}

		public String getGoods_amount()
		{
			return goods_amount;
		}

		public void setAdd_time(String add_time)
		{
			this.add_time = add_time;
		}

		public String getAdd_time()
		{
			return add_time;
		}

		/**
		 * Builds a fresh list with one WrapGoodsItem per goods group, copying only the first
		 * goods' image and name. For example, three store groups holding five, two and one goods
		 * give three items. A null goods_list makes the loop throw NullPointerException, and an
		 * empty one gives an empty list. Because the list is new on each call, editing it leaves
		 * goods_list unchanged.
		 */
		@Override
		public List<WrapGoodsItem> getWrapGoodsList()
		{
			List<WrapGoodsItem> list = new ArrayList<WrapGoodsItem>();

			for (E8_OrderListGroupGoodsEntity storeGoodsItems : goods_list)
			{
				/** 每个商铺只取第一件商品 */
				E8_OrderListGoodsEntity goods = storeGoodsItems.getFirstGoods();
				WrapGoodsItem goodsItem = new WrapGoodsItem();
				// Reading from goods here throws NullPointerException if getFirstGoods returned
				// null.
				goodsItem.setGoodsImage(goods.getGoods_image());
				goodsItem.setGoodsTitle(goods.getGoods_name());

				list.add(goodsItem);
			}

			return list;
		}
	}

	/**
	 * Delivery details for the order; isup and delivery_fee are raw strings that isUp and
	 * haveDeliveryFee read.
	 */
	public class Address_info
	{
		private String receiver;
		private String receiver_address;
		private String todate;
		private String toshiduan;
		private String isup;
		private String isup_fee;
		private String deliver_type;
		private String deliver_store_name;
		private String delivery_fee;

		public void setReceiver(String receiver)
		{
			this.receiver = receiver;
		}

		public String getReceiver()
		{
			return receiver;
		}

		public void setReceiver_address(String receiver_address)
		{
			this.receiver_address = receiver_address;
		}

		public String getReceiver_address()
		{
			return receiver_address;
		}

		public void setTodate(String todate)
		{
			this.todate = todate;
		}

		public String getTodate()
		{
			return todate;
		}

		public void setToshiduan(String toshiduan)
		{
			this.toshiduan = toshiduan;
		}

		public String getToshiduan()
		{
			return toshiduan;
		}

		public void setIsup(String isup)
		{
			this.isup = isup;
		}

		public String getIsup()
		{
			return isup;
		}

		public void setIsup_fee(String isup_fee)
		{
			this.isup_fee = isup_fee;
		}

		public String getIsup_fee()
		{
			return isup_fee;
		}

		public void setDeliver_type(String deliver_type)
		{
			this.deliver_type = deliver_type;
		}

		public String getDeliver_type()
		{
			return deliver_type;
		}

		public void setDeliver_store_name(String deliver_store_name)
		{
			this.deliver_store_name = deliver_store_name;
		}

		public String getDeliver_store_name()
		{
			return deliver_store_name;
		}

		public void setDelivery_fee(String delivery_fee)
		{
			this.delivery_fee = delivery_fee;
		}

		public String getDelivery_fee()
		{
			return delivery_fee;
		}

		/**
		 * 是否需要上楼
		 */
		public boolean isUp()
		{
			// True only for the exact string "1"; null, "0" or any other text gives false.
			return "1".equals(isup);
		}

		/**
		 * 是否需要配送费
		 */
		public boolean haveDeliveryFee()
		{
			// Returns true unless delivery_fee is exactly "0.00" or "0.0", so it compares text
			// formats, not numbers. "5.00" gives true and "0.00" gives false, while "0", "0.000",
			// an empty string or null also give true.
			return !"0.00".equals(delivery_fee) && !"0.0".equals(delivery_fee);
		}
	}

	public class Buyer_info
	{
		private String buyer;

		private String deliver_explain;
		private String payment_name;

		public void setBuyer(String buyer)
		{
			this.buyer = buyer;
		}

		public String getBuyer()
		{
			return buyer;
		}

		public void setDeliver_explain(String deliver_explain)
		{
			this.deliver_explain = deliver_explain;
		}

		public String getDeliver_explain()
		{
			return deliver_explain;
		}

		public void setPayment_name(String payment_name)
		{
			this.payment_name = payment_name;
		}

		public String getPayment_name()
		{
			return payment_name;
		}
	}

	public class Other_info
	{
		private String invoice_use;
		/**
		 * Nested invoice details, null when not set; haveInvoiceInfo reads only invoice_use, not
		 * whether this object exists.
		 */
		private Invoice_detail invoice_detail;
		private String order_message;
		private String ismo;

		public void setInvoice_use(String invoice_use)
		{
			this.invoice_use = invoice_use;
		}

		public String getInvoice_use()
		{
			return invoice_use;
		}

		public void setInvoice_detail(Invoice_detail invoice_detail)
		{
			this.invoice_detail = invoice_detail;
		}

		public Invoice_detail getInvoice_detail()
		{
			return invoice_detail;
		}

		public void setOrder_message(String order_message)
		{
			this.order_message = order_message;
		}

		public String getOrder_message()
		{
			return order_message;
		}

		public void setIsmo(String ismo)
		{
			this.ismo = ismo;
		}

		public String getIsmo()
		{
			return ismo;
		}

		/**
		 * 是否有发票信息
		 */
		public boolean haveInvoiceInfo()
		{
			// True only when invoice_use is exactly "1". It does not check invoice_detail, so true
			// can come with a null detail.
			return "1".equals(invoice_use);
		}

		/**
		 * 是否是MO
		 */
		public boolean isMo()
		{
			// Same exact match against "1", applied to ismo; null gives false.
			return "1".equals(ismo);
		}
	}

	public class Invoice_detail
	{
		private String receiver_name;
		private String receiver_mobile;
		private String invoice_title;
		private String invoice_content;
		/**
		 * Stored apart from Address_info.receiver_address, so the two addresses are independent
		 * and may differ.
		 */
		private String receiver_address;

		public void setReceiver_name(String receiver_name)
		{
			this.receiver_name = receiver_name;
		}

		public String getReceiver_name()
		{
			return receiver_name;
		}

		public void setReceiver_mobile(String receiver_mobile)
		{
			this.receiver_mobile = receiver_mobile;
		}

		public String getReceiver_mobile()
		{
			return receiver_mobile;
		}

		public void setInvoice_title(String invoice_title)
		{
			this.invoice_title = invoice_title;
		}

		public String getInvoice_title()
		{
			return invoice_title;
		}

		public void setInvoice_content(String invoice_content)
		{
			this.invoice_content = invoice_content;
		}

		public String getInvoice_content()
		{
			return invoice_content;
		}

		public void setReceiver_address(String receiver_address)
		{
			this.receiver_address = receiver_address;
		}

		public String getReceiver_address()
		{
			return receiver_address;
		}
	}

	public class Refund_info
	{
	}

	/**
	 * One entry of order_log, pairing a log time string with its message.
	 */
	public class OrderLog
	{
		private String log_time;
		private String log_msg;

		public String getLog_time()
		{
			return log_time;
		}

		public void setLog_time(String log_time)
		{
			this.log_time = log_time;
		}

		public String getLog_msg()
		{
			return log_msg;
		}

		public void setLog_msg(String log_msg)
		{
			this.log_msg = log_msg;
		}
	}
}
