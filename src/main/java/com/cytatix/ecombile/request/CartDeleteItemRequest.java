package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Removes goods from the cart: goods_type "2" a group, "1" a single goods.
 */
public class CartDeleteItemRequest extends BaseRequest {
    private String goods_id;
    private String goods_type;

    public CartDeleteItemRequest(Context context) {
        super(context);
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }
}
