/*
 * Adds no fields and only passes the context to OrderIdReqeust's constructor.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class B10_TouchReplyRequest extends OrderIdReqeust {
    public B10_TouchReplyRequest(Context context) {
        super(context);
    }
}
