/*
 * Describes a refund for one order through ten set-only strings with no getters. The account comes
 * in two sets, alipay fields and bank fields. The class does not tie either set to refund_way, so
 * both can be filled or neither, and any unset field stays null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Asks for a refund: the reason, the way and the account the money goes back to.
 */
public class RefundRequest extends BaseRequest {
    private String alipay_account;
    private String alipay_account_name;
    private String bank_account;
    private String bank_account_name;
    /**
     * Bank address and bank name are free text; nothing checks them against bank_account.
     */
    private String bank_addr;
    private String bank_name;
    private String order_id;
    /**
     * A single string, not a list, kept as given.
     */
    private String refund_pic;
    private String refund_reason;
    private String refund_way;

    public RefundRequest(Context context) {
        super(context);
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public void setAlipay_account_name(String alipay_account_name) {
        this.alipay_account_name = alipay_account_name;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public void setBank_addr(String bank_addr) {
        this.bank_addr = bank_addr;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setRefund_pic(String refund_pic) {
        this.refund_pic = refund_pic;
    }

    public void setRefund_reason(String refund_reason) {
        this.refund_reason = refund_reason;
    }

    public void setRefund_way(String refund_way) {
        this.refund_way = refund_way;
    }
}
