/*
 * Holds invoice details as four strings, each with both a getter and a setter, so one screen can
 * fill the object and another can read the same values back. Nothing is validated, and unset
 * fields stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Invoice details: title and where the invoice goes.
 */
public class InvoiceRequest extends BaseRequest {
    /**
     * Address, phone and name are free text with no format check.
     */
    private String inv_goto_addr;
    private String inv_rec_mobphone;
    private String inv_rec_name;
    private String inv_title;

    public InvoiceRequest(Context context) {
        super(context);
    }

    public String getInv_goto_addr() {
        return inv_goto_addr;
    }

    public void setInv_goto_addr(String inv_goto_addr) {
        this.inv_goto_addr = inv_goto_addr;
    }

    public String getInv_rec_mobphone() {
        return inv_rec_mobphone;
    }

    public void setInv_rec_mobphone(String inv_rec_mobphone) {
        this.inv_rec_mobphone = inv_rec_mobphone;
    }

    public String getInv_rec_name() {
        return inv_rec_name;
    }

    public void setInv_rec_name(String inv_rec_name) {
        this.inv_rec_name = inv_rec_name;
    }

    public String getInv_title() {
        return inv_title;
    }

    public void setInv_title(String inv_title) {
        this.inv_title = inv_title;
    }
}
