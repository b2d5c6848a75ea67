/*
 * Filter request for a product category, where cate_id names the category and choose holds the
 * picked B8_ProductFiltrateInfo entries, on top of the Context-built base request.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;

import java.util.List;

/**
 * 商品分类的筛选请求
 */

public class ProductFiltrateRequest extends BaseRequest {
    private String cate_id;
    /**
     * Null until setChoose is called; the list is stored as given, not copied.
     */
    private List<B8_ProductFiltrateInfo> choose;

    public ProductFiltrateRequest(Context context) {
        super(context);
    }

    public List<B8_ProductFiltrateInfo> getChoose() {
        return choose;
    }

    public void setChoose(List<B8_ProductFiltrateInfo> choose) {
        this.choose = choose;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }
}
