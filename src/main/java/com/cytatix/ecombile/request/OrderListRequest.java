/*
 * Order-list request filtered by state_type, with a Pagination that the caller supplies.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.Pagination;

/**
 * 获取订单列表的请求
 */
public class OrderListRequest extends BaseRequest {
    /**
     * An empty state_type stands for all orders, unlike the other non-empty state values.
     */
    public static final String ORDER_TYPE_ALL = "";
    public static final String ORDER_TYPE_WAIT_PAY = "state_new";
    public static final String ORDER_TYPE_WAIT_SHIP = "state_send"; // 支付完成的列表返回的也是待发货订单
    public static final String ORDER_TYPE_WAIT_EVALUATE = "state_noeval";
    public static final String ORDER_TYPE_REFUND = "state_refund";

    private String state_type;
    /**
     * Unlike PageRequest, this starts null, so getPagination returns null until setPagination is
     * called.
     */
    private Pagination pagination;

    public OrderListRequest(Context context) {
        super(context);
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public String getState_type() {
        return state_type;
    }

    public void setState_type(String state_type) {
        this.state_type = state_type;
    }
}
