/*
 * Response wrapper that adds a single TopicArticleDetailEntity.TopicArticleDetailMsg comment as
 * data on top of BaseEntity; data stays null until set.
 */
package com.cytatix.ecmobile.entity;

public class TopicArticleDetailCommentEntity extends BaseEntity {

    private TopicArticleDetailEntity.TopicArticleDetailMsg data;

    public TopicArticleDetailCommentEntity() {
    }

    public TopicArticleDetailEntity.TopicArticleDetailMsg getData() {
        return data;
    }

    public void setData(TopicArticleDetailEntity.TopicArticleDetailMsg data) {
        this.data = data;
    }
}
