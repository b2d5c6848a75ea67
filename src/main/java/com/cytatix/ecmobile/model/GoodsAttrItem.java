package com.cytatix.ecmobile.model;

import android.text.TextUtils;

/**
 * One value of a goods option (ProductDetailEntity.Option). A value that stands for another goods
 * carries that goods' id in option_id, and picking it opens that goods' detail.
 */
public class GoodsAttrItem {
    private String name;
    private String option_id;
    private int is_selected;

    public String getName() {
        return name;
    }

    public String getOption_id() {
        return option_id;
    }

    public boolean isSelected() {
        return is_selected == 1;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public boolean isToDetail() {
        return !TextUtils.isEmpty(option_id);
    }
}
