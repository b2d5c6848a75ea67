package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Article detail: the article or share, a comment text and the comment replied to.
 */
public class ArticleDetailRequest extends PageRequest {
    private String article_id;
    private String content;
    private String msg_id;
    private String share_id;

    public ArticleDetailRequest(Context context) {
        super(context);
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }
}
