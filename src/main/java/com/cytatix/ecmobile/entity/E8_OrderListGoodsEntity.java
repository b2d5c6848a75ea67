/*
 * Describes one goods line of an order. Id, image, name, a high and a low price, quantity and a
 * remind text are stored as strings, alongside a list of B2_ProductDetailPropertiesEntity
 * attributes and a list of ShopCarEntity.ShopCartMatchEntity extras. E8_OrderListGroupGoodsEntity
 * collects these objects in its group_goods list. Every field simply stores what its setter
 * receives.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * 订单商品
 */
public class E8_OrderListGoodsEntity extends BaseEntity {

    private String goods_id;
    private String goods_image;
    private String goods_name;
    /**
     * Both price bounds are strings, and nothing in this class checks that goods_high_price is not
     * below goods_low_price.
     */
    private String goods_high_price;
    private String goods_low_price;
    private String goods_num;
    /**
     * Either list may be null if it was never set.
     */
    private List<B2_ProductDetailPropertiesEntity> goods_attr;
    private List<ShopCarEntity.ShopCartMatchEntity> goods_extra;
    private String remind;

    /**
     * handleMatch is a primitive, so it reads false until setHandleMatch(true) is called. It is
     * not filled from goods_extra or any other field here.
     */
    private boolean handleMatch;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_high_price() {
        return goods_high_price;
    }

    public void setGoods_high_price(String goods_high_price) {
        this.goods_high_price = goods_high_price;
    }

    public String getGoods_low_price() {
        return goods_low_price;
    }

    public void setGoods_low_price(String goods_low_price) {
        this.goods_low_price = goods_low_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public List<B2_ProductDetailPropertiesEntity> getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(List<B2_ProductDetailPropertiesEntity> goods_attr) {
        this.goods_attr = goods_attr;
    }

    public List<ShopCarEntity.ShopCartMatchEntity> getGoods_extra() {
        return goods_extra;
    }

    public void setGoods_extra(List<ShopCarEntity.ShopCartMatchEntity> goods_extra) {
        this.goods_extra = goods_extra;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public boolean isHandleMatch() {
        return handleMatch;
    }

    public void setHandleMatch(boolean handleMatch) {
        this.handleMatch = handleMatch;
    }
}
