/*
 * Holds a goods item's special-price flag and the minimum quantity for a special-price purchase,
 * with a helper that reads the flag.
 */
package com.cytatix.ecmobile.entity;

public class GoodsSpecialInfo {

    // 1的时候，为特价商品
    private String good_special;
    // 特价购买最小数量
    private String good_min_nums;

    public String getGood_special() {
        return good_special;
    }

    public void setGood_special(String good_special) {
        this.good_special = good_special;
    }

    public String getGood_min_nums() {
        return good_min_nums;
    }

    public void setGood_min_nums(String good_min_nums) {
        this.good_min_nums = good_min_nums;
    }

    /**
     * True only for the exact string "1"; null or "0" gives false without throwing.
     */
    public boolean isSpecialGoods() {
        return "1".equals(good_special);
    }
}
