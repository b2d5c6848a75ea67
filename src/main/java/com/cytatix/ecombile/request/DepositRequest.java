/*
 * Describes a withdrawal through nine set-only strings, named in camelCase unlike most sibling
 * requests. It has no getters and no checks.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Withdraws balance: amount, bank account and where the bank is, with the pay password.
 */
public class DepositRequest extends BaseRequest {
    /**
     * Where the bank is goes both as ids and as areaInfo text, set independently.
     */
    private String areaId;
    private String areaInfo;
    private String bacount;
    private String bname;
    private String cityId;
    /**
     * The pay password is held as the plain string passed in; this class neither hashes nor clears
     * it.
     */
    private String password;
    private String provinceId;
    /**
     * The amount is text, so nothing here rejects non-numbers, zero or negative values.
     */
    private String tamount;
    private String tbank;

    public DepositRequest(Context context) {
        super(context);
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public void setBacount(String bacount) {
        this.bacount = bacount;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setTamount(String tamount) {
        this.tamount = tamount;
    }

    public void setTbank(String tbank) {
        this.tbank = tbank;
    }
}
