/*
 * Has no fields of its own; construction only forwards the context to BaseRequest.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 我的鲜花 request
 */
public class MyFlowerRequest extends BaseRequest
{

    public MyFlowerRequest(Context context)
    {
        super(context);
    }
}
