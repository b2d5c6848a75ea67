/*
 * Request that adds one card_id string to the BaseRequest fields; nothing here checks it, and if
 * never set it stays null.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 贺卡编辑 request
 */
public class CardEditRequest extends BaseRequest
{
    private String card_id;


    public String getCard_id()
    {
        return card_id;
    }

    public void setCard_id(String card_id)
    {
        this.card_id = card_id;
    }

    public CardEditRequest(Context context)
    {
        super(context);
    }
}
