/*
 * Plain request bean that carries an act name, a Pagination and the SessionEntity directly instead
 * of extending BaseRequest, so the caller has to set the session itself.
 */
package com.cytatix.ecombile.request;

import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.greendao.SessionEntity;

public class HappinessRequest {
    private String act;
    private Pagination pagination;
    /**
     * Stays null until setSession is called.
     */
    private SessionEntity session;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public SessionEntity getSession() {
        return session;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }
}
