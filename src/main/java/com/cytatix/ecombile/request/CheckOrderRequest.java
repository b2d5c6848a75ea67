/*
 * Order check request with an address id, a bonusidname string and an AcqureFlowerAbleAccept
 * object. Its fields are public and also have accessors, so callers can use either, and the
 * constructor sets none of them.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.AcqureFlowerAbleAccept;

public class CheckOrderRequest extends BaseRequest {
    public String address_id;
    public String bonusidname;
    public AcqureFlowerAbleAccept order_appinvite;
    public AcqureFlowerAbleAccept getOrder_appinvite() {
        return order_appinvite;
    }

    public void setOrder_appinvite(AcqureFlowerAbleAccept order_appinvite) {
        this.order_appinvite = order_appinvite;
    }
    public String getBonusidname() {
        return bonusidname;
    }
    public void setBonusidname(String bonusidname) {
        this.bonusidname = bonusidname;
    }
    /**
     * Only BaseRequest's context-derived fields are filled here.
     */
    public CheckOrderRequest(Context context) {
        super(context);
    }
    public String getAddress_id() {
        return address_id;
    }
    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
