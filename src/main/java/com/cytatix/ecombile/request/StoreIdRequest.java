/*
 * Paged request that adds one store ID string to the Pagination that PageRequest creates with the
 * object.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class StoreIdRequest extends PageRequest {
    private String storeId;

    public StoreIdRequest(Context context) {
        super(context);
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

}
