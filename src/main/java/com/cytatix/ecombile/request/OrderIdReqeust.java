/*
 * Paged request that adds one order ID string, while paging comes from the Pagination that
 * PageRequest creates with the object.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class OrderIdReqeust extends PageRequest {
    /**
     * order_id : 12
     */
    private String order_id;

    public OrderIdReqeust(Context context) {
        super(context);
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

}
