/*
 * Cart-add request body holding a goods id, a quantity and several flag and id fields. All of them
 * are Strings with no parsing or checks, so the caller supplies each one in its final text form.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class CartCreateRequest extends BaseRequest {
    private String goods_id;
    // 商品数量
    private String num;
    /**
     * These flag and id fields stay null until set, because nothing here gives them defaults or
     * checks their values.
     */
    private String is_direct;
    private String is_pintuan;
    private String goupby_id;
    private String tp;
    private String is_picked;
    public String getIs_picked() {
        return is_picked;
    }
    public void setIs_picked(String is_picked) {
        this.is_picked = is_picked;
    }
    public String getTp() {
        return tp;
    }
    public void setTp(String tp) {
        this.tp = tp;
    }
    public String getGoupby_id() {
        return goupby_id;
    }
    public void setGoupby_id(String goupby_id) {
        this.goupby_id = goupby_id;
    }
    public String getIs_pintuan() {
        return is_pintuan;
    }
    public void setIs_pintuan(String is_pintuan) {
        this.is_pintuan = is_pintuan;
    }
    /**
     * Only the context goes to BaseRequest, so every field declared here must be set separately
     * after construction.
     */
    public CartCreateRequest(Context context) {
        super(context);
    }
    public String getGoods_id() {
        return goods_id;
    }
    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
    public String getNum() {
        return num;
    }
    public void setNum(String num) {
        this.num = num;
    }
    public String getIs_direct() {
        return is_direct;
    }
    public void setIs_direct(String is_direct) {
        this.is_direct = is_direct;
    }
}
