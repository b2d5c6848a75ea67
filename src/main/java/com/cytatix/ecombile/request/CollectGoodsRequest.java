/*
 * Request body for one goods id, null until set, carried along with the BaseRequest fields filled
 * from the context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class CollectGoodsRequest extends BaseRequest {

    private String goods_id ;

    public CollectGoodsRequest (Context context) {
        super(context);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

}
