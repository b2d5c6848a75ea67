/*
 * Holds the flower id and its order_id for a claim. Both are strings set through the setters, with
 * no getters, and they stay null until set.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * Claims a flower on the map.
 */
public class FlowerClaimRequst extends BaseRequest
{
    private String id;
    private String order_id;

    public FlowerClaimRequst(Context context)
    {
        super(context);
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }
}
