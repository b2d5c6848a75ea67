/*
 * Carries an answer to a wish. id and order_id name the order, reply_id names the reply and
 * content holds its text. All four are strings with setters only and stay null until set.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * Answers a wish: the reply and its text.
 */
public class HisHappinessWishEvaluateRequest extends BaseRequest
{
    private String content;
    private String id;
    private String order_id;
    private String reply_id;

    public HisHappinessWishEvaluateRequest(Context context)
    {
        super(context);
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOrder_id(String order_id)
    {
        this.order_id = order_id;
    }

    public void setReply_id(String reply_id)
    {
        this.reply_id = reply_id;
    }
}
