/*
 * Shopping-cart list request that does not extend BaseRequest; it holds chcur and the
 * SessionEntity itself, so the caller must set the session.
 */
package com.cytatix.ecombile.request;

import com.cytatix.greendao.SessionEntity;

public class ShopCarListRequest {
    private String chcur;
    private SessionEntity session;

    public String getChcur() {
        return chcur;
    }

    public void setChcur(String chcur) {
        this.chcur = chcur;
    }

    public SessionEntity getSession() {
        return session;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }
}
