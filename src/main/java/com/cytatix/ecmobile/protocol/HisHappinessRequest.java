/*
 * Names the order whose receiver page is wanted by id and order_id. Both are strings set through
 * setters and stay null until set.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * The receiver's happiness page of an order.
 */
public class HisHappinessRequest extends BaseRequest
{
    private String id;
    private String order_id;

    public HisHappinessRequest(Context context)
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
