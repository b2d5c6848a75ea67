/*
 * Request with one settable goods_type string on top of BaseRequest; if never set it stays null,
 * and nothing here checks its value.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 商城分类二级页面的请求，用goods_type来区分
 */
public class ClassifyContentRequest extends BaseRequest
{
    private String goods_type;

    public String getGoods_type()
    {
        return goods_type;
    }

    public void setGoods_type(String goods_type)
    {
        this.goods_type = goods_type;
    }

    public ClassifyContentRequest(Context context)
    {
        super(context);
    }
}
