/*
 * Carries one payment as three set-only strings with no checks; unset values stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Payment details: the pay number, the payment and the pay password.
 */
public class PayInfoRequest extends BaseRequest {
    /**
     * Held exactly as passed in; this class neither hashes nor clears the pay password.
     */
    private String pay_pwd;
    private String pay_sn;
    private String payment_code;

    public PayInfoRequest(Context context) {
        super(context);
    }

    public void setPay_pwd(String pay_pwd) {
        this.pay_pwd = pay_pwd;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }
}
