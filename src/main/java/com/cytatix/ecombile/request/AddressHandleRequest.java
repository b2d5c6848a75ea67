package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Names one address to delete, make default or load.
 */
public class AddressHandleRequest extends BaseRequest {
    private String id;

    public AddressHandleRequest(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }
}
