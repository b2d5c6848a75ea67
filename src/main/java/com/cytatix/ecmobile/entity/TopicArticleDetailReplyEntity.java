/*
 * Response wrapper carrying one TopicArticleDetailEntity.TopicArticleDetailMsgReply reply as data
 * on top of BaseEntity; it stays null until setData is called.
 */
package com.cytatix.ecmobile.entity;

public class TopicArticleDetailReplyEntity extends BaseEntity {

    private TopicArticleDetailEntity.TopicArticleDetailMsgReply data;

    public TopicArticleDetailReplyEntity() {
    }

    public TopicArticleDetailEntity.TopicArticleDetailMsgReply getData() {
        return data;
    }

    public void setData(TopicArticleDetailEntity.TopicArticleDetailMsgReply data) {
        this.data = data;
    }
}
