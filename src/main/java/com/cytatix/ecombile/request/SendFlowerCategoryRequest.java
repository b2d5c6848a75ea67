/*
 * Request that selects a flower category by one attribute value ID, held as a string, on top of
 * the Context-built base request.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class SendFlowerCategoryRequest extends BaseRequest {
    private String attr_value_id;

    public SendFlowerCategoryRequest(Context context) {
        super(context);
    }

    public String getAttr_value_id() {
        return attr_value_id;
    }

    public void setAttr_value_id(String attr_value_id) {
        this.attr_value_id = attr_value_id;
    }
}
