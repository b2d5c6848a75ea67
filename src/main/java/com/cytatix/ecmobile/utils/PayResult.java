package com.cytatix.ecmobile.utils;

/**
 * Posted when a payment ends; type is "1" paid, "0" failed, "-1" cancelled (see Constant.PAY_*).
 */
public class PayResult {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
