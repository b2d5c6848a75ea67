/*
 * Invoice request that adds one inv_id string, null until set, to the BaseRequest fields filled
 * from the context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class CheckOutInvoiceRequest extends BaseRequest {

    public CheckOutInvoiceRequest(Context context) {
        super(context);
    }

    private String inv_id;

    public String getInv_id() {
        return inv_id;
    }

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

}
