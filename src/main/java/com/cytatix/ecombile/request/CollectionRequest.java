/*
 * Paged request holding two int codes, key_type and order_type, set through plain accessors with
 * no range check.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class CollectionRequest extends PageRequest {
    /**
     * Both int fields default to 0, which matches none of these constants, so an unset request
     * carries 0.
     */
    public final static int ORDER_SORT_BY_TIME = 1;
    public final static int ORDER_SORT_BY_PRICE = 2;
    public final static int ORDER_SORT_BY_HOT = 3;
    public final static int SORT_ASC = 1;
    public final static int SORT_DESC = 2;
    private int key_type;
    private int order_type;
    public CollectionRequest(Context context) {
        super(context);
    }
    public int getKey_type() {
        return key_type;
    }
    public void setKey_type(int key_type) {
        this.key_type = key_type;
    }
    public int getOrder_type() {
        return order_type;
    }
    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

}
