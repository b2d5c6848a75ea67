/*
 * Pairs an other-category id, a filter type id and a display name with the product filter request
 * they select. All four fields start null and change only through the setters.
 */
package com.cytatix.ecmobile.entity;

import com.cytatix.ecombile.request.B1_Product_FilterRequest;

public class TopCateEntity {

    private String other_cate_id;      //其他分类id
    private String filter_type_id;            //筛选分类id
    private String filter_name;                //筛选分类名称

    /**
     * Held by reference, so changes made to the object returned by getFilter show up in this
     * entity.
     */
    private B1_Product_FilterRequest filter;   //筛选条件

    public TopCateEntity() {
    }

    public String getOther_cate_id() {
        return other_cate_id;
    }

    public void setOther_cate_id(String other_cate_id) {
        this.other_cate_id = other_cate_id;
    }

    public String getFilter_type_id() {
        return filter_type_id;
    }

    public void setFilter_type_id(String filter_type_id) {
        this.filter_type_id = filter_type_id;
    }

    public String getFilter_name() {
        return filter_name;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public B1_Product_FilterRequest getFilter() {
        return filter;
    }

    public void setFilter(B1_Product_FilterRequest filter) {
        this.filter = filter;
    }
}
