/*
 * Request to pay an extra amount on an order, holding the order, the payment method code, the
 * amount paid and the replenishment type, all as strings.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class OrderRepayRequest extends BaseRequest {

    private String order_id;//待补款的订单编号
    private String payment_code;//支付方式（支付宝：ali_wap 微信：wx_saoma）
    /**
     * Because this is a String, the amount is held as text and no number format or range is
     * checked here.
     */
    private String replenish_amount;//用户提交的补单金额，即实付款
    private String replenishment_type;//补款类型，0为正常补款，等于客服手动改价补款必传字段

    public OrderRepayRequest(Context context) {
        super(context);
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReplenishment_type() {
        return replenishment_type;
    }

    public void setReplenishment_type(String replenishment_type) {
        this.replenishment_type = replenishment_type;
    }

    public String getReplenish_amount() {
        return replenish_amount;
    }

    public void setReplenish_amount(String replenish_amount) {
        this.replenish_amount = replenish_amount;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
