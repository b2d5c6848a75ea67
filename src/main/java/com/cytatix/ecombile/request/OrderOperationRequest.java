/*
 * Request that changes one order's state: order_id names the order and state_type carries one of
 * the ORDER_ constants, as in the sample cancel and delete payloads.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * 修改订单状态请求
 * <p/>
 * 取消订单请求示例：
 * {"cotact_plugin":"chat","logged_plugin":"order","order_id":"139","state_type":"order_cancel",
 * "key":"YOUR_SESSION_KEY","client":"android"}
 * <p/>
 * 删除订单请求示例：
 * {"cotact_plugin":"chat","logged_plugin":"order","order_id":"139","state_type":"del"
 * ,"key":"YOUR_SESSION_KEY","client":"android"}
 * <p/>
 * 删除订单成功：
 * {"datas":null,"hasmore":false,"page_total":0,"code":200}
 * <p/>
 * 取消订单成功：
 * {"datas":null,"hasmore":false,"page_total":0,"code":200}
 * <p/>
 * 再次购买：
 * {"datas":{"buy_result":"ok"},"hasmore":false,"page_total":1,"code":200}
 */
public class OrderOperationRequest extends BaseRequest {
    public static final String ORDER_RECEIVE = "order_receive";
    public static final String ORDER_CANCEL = "order_cancel";
    /**
     * Delete uses the short value "del", not an "order_"-prefixed value like the other two.
     */
    public static final String ORDER_DEL = "del";

    private String order_id;
    /**
     * Kept as a free string, so a value outside the three constants is not blocked here.
     */
    private String state_type;

    public OrderOperationRequest(Context context) {
        super(context);
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getState_type() {
        return state_type;
    }

    public void setState_type(String state_type) {
        this.state_type = state_type;
    }
}
