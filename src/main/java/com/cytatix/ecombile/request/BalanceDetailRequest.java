package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Balance records: record_type picks which records come back.
 */
public class BalanceDetailRequest extends BaseRequest {
    private String record_type;

    public BalanceDetailRequest(Context context) {
        super(context);
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }
}
