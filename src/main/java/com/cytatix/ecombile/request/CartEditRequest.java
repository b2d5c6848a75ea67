/*
 * Describes one cart change through four setters, with no getters and no checks; unset fields stay
 * null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.AcqureFlowerAbleAccept;

/**
 * Changes the cart: goods_type "2" a group, "1" a single goods; op_type the change.
 */
public class CartEditRequest extends BaseRequest {
    private String goods_id;
    private String goods_type;
    private String op_type;
    /**
     * The only field that is an object rather than text; it is stored as given and stays null if
     * setOrder_appinvite is never called.
     */
    private AcqureFlowerAbleAccept order_appinvite;

    public CartEditRequest(Context context) {
        super(context);
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setOp_type(String op_type) {
        this.op_type = op_type;
    }

    public void setOrder_appinvite(AcqureFlowerAbleAccept order_appinvite) {
        this.order_appinvite = order_appinvite;
    }
}
