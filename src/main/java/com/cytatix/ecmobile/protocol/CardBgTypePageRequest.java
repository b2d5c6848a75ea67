package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.PageRequest;

/**
 * Card backgrounds request: type picks pictures or music.
 */
public class CardBgTypePageRequest extends PageRequest
{
    private String type;

    public CardBgTypePageRequest(Context context)
    {
        super(context);
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
