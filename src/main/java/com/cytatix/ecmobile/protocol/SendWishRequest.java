/*
 * Carries a wish sent with flowers. id and order_id name the order, and wish_id and wish_num
 * describe the wish, all kept as strings. There are only setters, and a field left unset stays
 * null.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * Sends a wish with flowers.
 */
public class SendWishRequest extends BaseRequest
{
    private String id;
    private String order_id;
    private String wish_id;
    private String wish_num;

    public SendWishRequest(Context context)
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

    public void setWish_id(String wish_id)
    {
        this.wish_id = wish_id;
    }

    public void setWish_num(String wish_num)
    {
        this.wish_num = wish_num;
    }
}
