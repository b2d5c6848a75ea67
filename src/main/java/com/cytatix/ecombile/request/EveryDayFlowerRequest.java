/*
 * Paged request with an act string that does not extend BaseRequest. It carries no device or
 * version, and its session stays null until the caller sets it.
 */
package com.cytatix.ecombile.request;

import com.cytatix.ecmobile.entity.Pagination;
import com.cytatix.greendao.SessionEntity;

public class EveryDayFlowerRequest {
    private Pagination pagination;
    private String act;
    private SessionEntity session;
    public SessionEntity getSession() {
        return session;
    }
    public void setSession(SessionEntity session) {
        this.session = session;
    }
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

}
