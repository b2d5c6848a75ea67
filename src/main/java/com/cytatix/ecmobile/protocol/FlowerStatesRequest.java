/*
 * Names the flower by id and order_id and carries in type the state it should take. All three are
 * strings with setters only and stay null until set.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * Changes the state of a sent flower.
 */
public class FlowerStatesRequest extends BaseRequest
{
    private String id;
    private String order_id;
    private String type;

    public FlowerStatesRequest(Context context)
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

    public void setType(String type)
    {
        this.type = type;
    }
}
