/*
 * Names goods to drop from the favourites by a single set-only goods_id string, which stays null
 * until set.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Removes goods from the favourites.
 */
public class CollectDeleteRequest extends BaseRequest {
    private String goods_id;

    public CollectDeleteRequest(Context context) {
        super(context);
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
