/*
 * Adds nothing to BaseRequest; the constructor only passes the context up to the parent.
 */
package com.cytatix.ecmobile.protocol;

import android.content.Context;

import com.cytatix.ecombile.request.BaseRequest;

/**
 * 留言评论 request
 *
 */
public class MessageCommentRequest extends BaseRequest
{
    public MessageCommentRequest(Context context)
    {
        super(context);
    }

}
