/*
 * Request that pairs an invitation ID with a goods ID, both as strings, on top of the
 * Context-built base request, for accepting goods through an invite.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class InviteAcceptGoodsRequest extends BaseRequest {
    private String invite_id;
    private String goods_id;

    public InviteAcceptGoodsRequest(Context context) {
        super(context);
    }

    public String getInvite_id() {
        return invite_id;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
