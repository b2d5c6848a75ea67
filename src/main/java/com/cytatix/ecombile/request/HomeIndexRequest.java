/*
 * Request for the home index that adds an activity name and its sale-phase value to the base
 * request built from a Context.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class HomeIndexRequest extends BaseRequest {
    private String act;// 活动名称 eg:springsales 春节活动 doublemonth 双月
    /**
     * Kept as a raw string, and nothing here checks that it is one of the listed values.
     */
    private String springsales_state;// 预热阶段 值（yure） 热销阶段 值（resale）尾货阶段 值（unsold）

    public HomeIndexRequest(Context context) {
        super(context);
    }

    public String getSpringsales_state() {
        return springsales_state;
    }

    public void setSpringsales_state(String springsales_state) {
        this.springsales_state = springsales_state;
    }

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }
}
