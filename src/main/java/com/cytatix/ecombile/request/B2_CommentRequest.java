/*
 * Comment list request holding a goods id, a comment type id and a Pagination. Each is a plain
 * field that stays null until its setter runs.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

import com.cytatix.ecmobile.entity.Pagination;

public class B2_CommentRequest extends BaseRequest {
    public static final String TYPE_ALL = "";
    public static final String TYPE_PIC = "";
    private String goods_id;
    private Pagination pagination;
    private String comment_type_id;

    public String getComment_type_id() {
        return comment_type_id;
    }

    public void setComment_type_id(String comment_type_id) {
        this.comment_type_id = comment_type_id;
    }

    /**
     * Only BaseRequest uses the context, to fill the device, session and version fields.
     */
    public B2_CommentRequest(Context context) {
        super(context);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
