/*
 * Holds nothing beyond BaseRequest; its constructor only forwards the given context.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 发花 request
 */
public class SendFlowerRequest extends BaseRequest
{

    public SendFlowerRequest(Context context)
    {
        super(context);
    }
}
