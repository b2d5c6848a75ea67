package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * A request that names one record by id.
 */
public class IdRequest extends BaseRequest {
    private String id;

    public IdRequest(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }
}
