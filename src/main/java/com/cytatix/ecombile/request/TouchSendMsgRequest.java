/*
 * Carries the order, the text and msg_id as three set-only strings with no getters or checks; any
 * value not set stays null.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * A message on an order, or a reply to one.
 */
public class TouchSendMsgRequest extends BaseRequest {
    private String content;
    private String msg_id;
    private String order_id;

    public TouchSendMsgRequest(Context context) {
        super(context);
    }

    /**
     * The text is stored as given, empty or not.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
