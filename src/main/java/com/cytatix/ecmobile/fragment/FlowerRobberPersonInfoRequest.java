/*
 * A request type that adds nothing to BaseRequest; it only passes the context on to the
 * BaseRequest constructor.
 */
package com.cytatix.ecmobile.fragment;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

public class FlowerRobberPersonInfoRequest extends BaseRequest {
    public FlowerRobberPersonInfoRequest(Context context) {
        super(context);
    }
}
