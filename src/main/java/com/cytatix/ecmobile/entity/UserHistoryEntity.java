/*
 * Paged response whose data is a list of ProductItemInfo; the field is package-private and null
 * until set.
 */
package com.cytatix.ecmobile.entity;

import java.util.List;

public class UserHistoryEntity extends PageEntity {

    List<ProductItemInfo> data;

    public UserHistoryEntity() {
    }

    public List<ProductItemInfo> getData() {
        return data;
    }

    public void setData(List<ProductItemInfo> data) {
        this.data = data;
    }
}
