/*
 * Wraps a single FlowerClaimItem in data, which is null until setData is called.
 */
package com.cytatix.ecmobile.entity;

public class FlowerClaimEntity extends BaseEntity {
    private FlowerClaimItem data;

    public FlowerClaimItem getData() {
        return data;
    }

    public void setData(FlowerClaimItem data) {
        this.data = data;
    }
}
