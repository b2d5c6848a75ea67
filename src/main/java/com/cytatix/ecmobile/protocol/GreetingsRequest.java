/*
 * No fields beyond BaseRequest; the constructor only hands the context to the parent.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 祝福语 request
 */
public class GreetingsRequest extends BaseRequest
{

    public GreetingsRequest(Context context)
    {
        super(context);
    }
}
