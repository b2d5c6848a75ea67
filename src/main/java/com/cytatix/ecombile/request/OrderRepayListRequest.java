/*
 * Paged query for supplementary-payment requests that can filter by buyer phone and order number,
 * with replenish_from telling member-raised lists (FROM_DEFAULT) apart from merchant queries
 * (FROM_QUERY).
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class OrderRepayListRequest extends PageRequest {

    public static final String FROM_DEFAULT = "1";//默认来源为，会员主动发起的补款申请列表
    public static final String FROM_QUERY = "2";//默认来源为，商家主动查询补款申请列表

    private String buyer_mobile;//待补款商品的买家联系方式
    private String order_sn;//待补款商品的订单编号
    /**
     * It is not preset to FROM_DEFAULT and stays null until setReplenish_from is called, so a
     * caller that wants the default has to set it.
     */
    private String replenish_from;//来源 默认1 查询 2

    public OrderRepayListRequest(Context context) {
        super(context);
    }

    public String getReplenish_from() {
        return replenish_from;
    }

    public void setReplenish_from(String replenish_from) {
        this.replenish_from = replenish_from;
    }

    public String getBuyer_mobile() {
        return buyer_mobile;
    }

    public void setBuyer_mobile(String buyer_mobile) {
        this.buyer_mobile = buyer_mobile;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
