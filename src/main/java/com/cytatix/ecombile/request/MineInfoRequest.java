/*
 * Request for the user's own info that adds no fields to BaseRequest.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class MineInfoRequest extends BaseRequest {

    public MineInfoRequest(Context context) {
        super(context);
    }
}
