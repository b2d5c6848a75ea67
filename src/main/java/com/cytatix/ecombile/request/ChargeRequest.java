package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Tops up the balance: the amount and the payment used.
 */
public class ChargeRequest extends BaseRequest {
    private String amount;
    private String payment_code;

    public ChargeRequest(Context context) {
        super(context);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
