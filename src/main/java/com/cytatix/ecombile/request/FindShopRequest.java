/*
 * Adds four set-only address strings on top of PageRequest; the same fields in
 * CheckOutPersonStoreInfoRequest come without paging. Unset fields stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Finds stores: the area and address searched, page by page.
 */
public class FindShopRequest extends PageRequest {
    private String address;
    private String area_id;
    private String city_id;
    private String province_id;

    public FindShopRequest(Context context) {
        super(context);
    }

    /**
     * The address text and the three ids are set separately, with no check that they agree.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }
}
