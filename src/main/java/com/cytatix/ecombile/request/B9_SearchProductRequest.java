/*
 * Adds nothing to BaseRequest and carries only the fields filled from the context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class B9_SearchProductRequest extends BaseRequest {
    public B9_SearchProductRequest(Context context) {
        super(context);
    }
}
