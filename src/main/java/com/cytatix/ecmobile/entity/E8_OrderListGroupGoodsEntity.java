/*
 * Groups order goods under an optional name, using an integer is_group flag and a list of
 * E8_OrderListGoodsEntity.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

/**
 * 订单商品的分组
 */
public class E8_OrderListGroupGoodsEntity extends BaseEntity {
    private int is_group;
    private String group_name;
    private List<E8_OrderListGoodsEntity> group_goods;

    /**
     * True only when is_group == 1. The values 0 and 2 give false, and so does an unset field,
     * because an unset int defaults to 0.
     */
    public boolean isGroup() {
        return 1 == is_group;
    }

    public int getIs_group() {
        return is_group;
    }

    public void setIs_group(int is_group) {
        this.is_group = is_group;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<E8_OrderListGoodsEntity> getGroup_goods() {
        return group_goods;
    }

    public void setGroup_goods(List<E8_OrderListGoodsEntity> group_goods) {
        this.group_goods = group_goods;
    }

    /**
     * Returns null rather than throwing when group_goods is null or empty; otherwise it returns
     * the element at index 0.
     */
    public E8_OrderListGoodsEntity getFirstGoods() {
        return (group_goods != null && group_goods.size() > 0) ? group_goods.get(0) : null;
    }
}
