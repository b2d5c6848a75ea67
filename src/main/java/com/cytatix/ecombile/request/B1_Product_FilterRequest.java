/*
 * Collects the goods search conditions as eight strings. Unlike the request classes, it has no
 * base class and no Context, so it can be built anywhere with its default constructor. Conditions
 * build up through the setters until clear() empties them all at once.
 */
package com.cytatix.ecombile.request;

/**
 * Goods filter: key "1" sales, "2" price, "3" combined; order "1" up, "2" down. Travels as JSON in
 * the "Filter" extra and inside B1_ProductListRequest.
 */
public class B1_Product_FilterRequest {
    private String attr_value_id;
    private String cate_id;
    private String key;
    private String keywords;
    /**
     * Prices stay strings; nothing checks that they are numbers or that min_price is at most
     * max_price.
     */
    private String max_price;
    private String min_price;
    private String order;
    private String other_cate_id;

    public String getAttr_value_id() {
        return attr_value_id;
    }

    public void setAttr_value_id(String attr_value_id) {
        this.attr_value_id = attr_value_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getMax_price() {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * No setter exists for this field, so the only assignment in this class is the null written by
     * clear().
     */
    public String getOther_cate_id() {
        return other_cate_id;
    }

    /**
     * Empties every condition.
     */
    public void clear() {
        // Every field goes to null rather than to a default, so a reused filter keeps no sort key,
        // order, price range or category.
        attr_value_id = null;
        cate_id = null;
        key = null;
        keywords = null;
        max_price = null;
        min_price = null;
        order = null;
        other_cate_id = null;
    }
}
