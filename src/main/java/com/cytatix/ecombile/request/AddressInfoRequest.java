/*
 * Holds one delivery address as ten string fields. Most have both a getter and a setter, so a
 * screen can fill the object, pass it on and read the same values back later. Two fields break the
 * pattern: address_id can only be read and id can only be written. Nothing is validated, and unset
 * fields stay null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * A delivery address: sent when an address is saved and read back from the address list.
 */
public class AddressInfoRequest extends BaseRequest {
    private String address;
    /**
     * No setter exists for this field, so nothing in this class gives it a value; getAddress_id
     * returns null unless it is filled some other way.
     */
    private String address_id;
    private String area_id;
    private String area_info;
    private String city_id;
    private String is_default;
    private String provice_id;
    private String shou_name;
    private String show_tel;
    /**
     * Set-only: unlike most fields here, it has no getter.
     */
    private String id;

    public AddressInfoRequest(Context context) {
        super(context);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress_id() {
        return address_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getProvice_id() {
        return provice_id;
    }

    public void setProvice_id(String provice_id) {
        this.provice_id = provice_id;
    }

    public String getShou_name() {
        return shou_name;
    }

    public void setShou_name(String shou_name) {
        this.shou_name = shou_name;
    }

    public String getShow_tel() {
        return show_tel;
    }

    public void setShow_tel(String show_tel) {
        this.show_tel = show_tel;
    }

    public void setId(String id) {
        this.id = id;
    }
}
