package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * A row of the order list; its first order is shown.
 */
public class E8_OrderListEntity {
	private List<OrderEntity> order_list;

	public List<OrderEntity> getOrder_list() {
		return order_list;
	}
}
