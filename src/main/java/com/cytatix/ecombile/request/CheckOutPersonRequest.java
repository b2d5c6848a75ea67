package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Consignee of an order: the consignee id and the store.
 */
public class CheckOutPersonRequest extends BaseRequest {
    private String id;
    private String storeId;

    public CheckOutPersonRequest(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
