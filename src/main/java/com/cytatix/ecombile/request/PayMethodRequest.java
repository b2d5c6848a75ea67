/*
 * Asks for payment methods with two set-only strings. The amount is text, so nothing here checks
 * that it is a number or positive.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Payment methods: the amount and what is paid for.
 */
public class PayMethodRequest extends BaseRequest {
    private String order_amount;
    private String order_type;

    public PayMethodRequest(Context context) {
        super(context);
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }
}
