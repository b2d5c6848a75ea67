/*
 * Product list request that carries a list of chosen filter entries and a B1_Product_FilterRequest
 * on top of PageRequest. Both stay null until set.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.B8_ProductFiltrateInfo;
import com.cytatix.greendao.SessionEntity;

import java.util.List;

public class B1_ProductListRequest extends PageRequest {

    private List<B8_ProductFiltrateInfo> choose;
    private B1_Product_FilterRequest filter;

    public B1_ProductListRequest(Context context) {
        super(context);
    }

    public List<B8_ProductFiltrateInfo> getChoose() {
        return choose;
    }

    public void setChoose(List<B8_ProductFiltrateInfo> choose) {
        this.choose = choose;
    }

    public B1_Product_FilterRequest getFilter() {
        return filter;
    }

    public void setFilter(B1_Product_FilterRequest filter) {
        this.filter = filter;
    }

    /**
     * These overrides read and write the inherited session field directly and add no other logic.
     */
    @Override
    public SessionEntity getSession() {
        return session;
    }

    @Override
    public void setSession(SessionEntity session) {
        this.session = session;
    }
}
