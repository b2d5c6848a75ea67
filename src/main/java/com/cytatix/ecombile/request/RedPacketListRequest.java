package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Red packets: type picks the state, page by page.
 */
public class RedPacketListRequest extends PageRequest {
    private String type;

    public RedPacketListRequest(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }
}
