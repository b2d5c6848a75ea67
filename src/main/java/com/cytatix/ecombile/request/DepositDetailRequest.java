/*
 * Adds one pdc_sn string, null until set, to the fields BaseRequest fills from the context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class DepositDetailRequest extends BaseRequest {

    private String pdc_sn ;

    public String getPdc_sn() {
        return pdc_sn;
    }

    public void setPdc_sn(String pdc_sn) {
        this.pdc_sn = pdc_sn;
    }

    public DepositDetailRequest (Context context) {
        super(context);
    }

}
