/*
 * Order submit request body that does not extend BaseRequest. It therefore carries no device,
 * version or source value, and its session starts null until the caller sets it. Its fields are
 * package-private and have public accessors.
 */
package com.cytatix.ecombile.request;

import com.cytatix.greendao.SessionEntity;

public class CheckOrderSubmitRequest {

    String pay_id, kf, card_message, user_name;
    SessionEntity session;

    public String getCard_message() {
        return card_message;
    }

    public void setCard_message(String card_message) {
        this.card_message = card_message;
    }

    public String getKf() {
        return kf;
    }

    public void setKf(String kf) {
        this.kf = kf;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public SessionEntity getSession() {
        return session;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

}
