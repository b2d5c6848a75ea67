/*
 * Declares no fields of its own; it carries only what BaseRequest holds, built from the given
 * context.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 用户鲜花资料 request
 */
public class FlowerRobberPersonInfoRequest extends BaseRequest
{

    public FlowerRobberPersonInfoRequest(Context context)
    {
        super(context);
    }
}
