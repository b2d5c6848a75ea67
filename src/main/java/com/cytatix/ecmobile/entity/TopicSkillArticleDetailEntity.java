/*
 * Models a paged article-detail response. The outer entity holds one TopicArticleDetailData, which
 * carries the article text, image, author, counters and flags plus a list of TopicArticleDetailMsg
 * comments, each with its own list of replies typed from TopicArticleDetailEntity. All counts and
 * flags are kept as strings, and isZan and isMsged turn the flags into booleans. Both nested
 * classes are inner, non-static classes, so creating one needs an enclosing
 * TopicSkillArticleDetailEntity instance.
 */
package com.cytatix.ecmobile.entity;

import java.util.ArrayList;
import java.util.List;

/***
 * 设计师达人文章详情
 */
public class TopicSkillArticleDetailEntity extends PageEntity {

    /**
     * Null until setData is called; unlike getReplay below, getData does not create an empty
     * object.
     */
    private TopicArticleDetailData data;


    public TopicSkillArticleDetailEntity() {
    }

    public TopicArticleDetailData getData() {
        return data;
    }

    public void setData(TopicArticleDetailData data) {
        this.data = data;
    }

    /**
     * Inner class built as outer.new TopicArticleDetailData(), so each instance keeps a reference
     * to its enclosing entity.
     */
    public class TopicArticleDetailData {
        private String article_id;                      //文章ID
        private String admin_icon;         //第一个回复的管理员头像
        private String teacher;            //设计师达人
        private String article_image;      //文章图片
        private String article_content;    //文章内容
        private String article_time;       //文章发表时间
        private String is_hited;               //是否点赞
        private String is_msged;               //是否评论
        /**
         * Counters are stored as strings, so any arithmetic on them needs a parse, which null or
         * non-numeric values would fail.
         */
        private String hits_num;               //点赞数目
        private String msg_num;                //留言数目
        private String share_num;                //分享数目
        private String view_num;                //浏览数目

        /**
         * Element type is this file's TopicArticleDetailMsg, not the one nested in
         * TopicArticleDetailEntity; the list is null when never set.
         */
        private List<TopicArticleDetailMsg> msg_list;   //评论内容

        public TopicArticleDetailData() {
        }

        public String getView_num() {
            return view_num;
        }

        public void setView_num(String view_num) {
            this.view_num = view_num;
        }

        public String getArticle_id() {
            return article_id;
        }

        public String getShare_num() {
            return share_num;
        }

        public void setShare_num(String share_num) {
            this.share_num = share_num;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getAdmin_icon() {
            return admin_icon;
        }

        public void setAdmin_icon(String admin_icon) {
            this.admin_icon = admin_icon;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public String getArticle_time() {
            return article_time;
        }

        public void setArticle_time(String article_time) {
            this.article_time = article_time;
        }

        public String getArticle_image() {
            return article_image;
        }

        public void setArticle_image(String article_image) {
            this.article_image = article_image;
        }

        public String getArticle_content() {
            return article_content;
        }

        public void setArticle_content(String article_content) {
            this.article_content = article_content;
        }

        public String getIs_msged() {
            return is_msged;
        }

        public void setIs_msged(String is_msged) {
            this.is_msged = is_msged;
        }

        public String getIs_hited() {
            return is_hited;
        }

        public void setIs_hited(String is_hited) {
            this.is_hited = is_hited;
        }

        /**
         * Exact match on "1": null, "0", or "1" with surrounding spaces all give false.
         */
        public boolean isZan() {
            return "1".equals(is_hited);
        }

        /**
         * Same rule as isZan applied to is_msged: only the exact string "1" counts as commented.
         */
        public boolean isMsged() {
            return "1".equals(is_msged);
        }

        /**
         * Second accessor pair for the same article_id field as getArticle_id/setArticle_id; a
         * value written through either is visible through both.
         */
        public String getarticle_id() {
            return article_id;
        }

        public void setarticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getHits_num() {
            return hits_num;
        }

        public void setHits_num(String hits_num) {
            this.hits_num = hits_num;
        }

        public String getMsg_num() {
            return msg_num;
        }

        public void setMsg_num(String msg_num) {
            this.msg_num = msg_num;
        }

        /**
         * Returns the stored list itself, or null when never set; there is no lazy creation here.
         */
        public List<TopicArticleDetailMsg> getMsg_list() {
            return msg_list;
        }

        public void setMsg_list(List<TopicArticleDetailMsg> msg_list) {
            this.msg_list = msg_list;
        }


    }

    /**
     * Inner class like TopicArticleDetailData; its replies use the reply type nested in
     * TopicArticleDetailEntity rather than one defined in this file.
     */
    public class TopicArticleDetailMsg {
        private String msg_id;                         //评论ID
        private String article_id;             //文章ID
        private String icon;                   //头像
        private String name;                   //昵称
        private String content;                //评论内容
        private String time;                   //评论时间

        /**
         * May be null internally; read it through getReplay, which replaces null with an empty
         * list.
         */
        private List<TopicArticleDetailEntity.TopicArticleDetailMsgReply> replay;

        public TopicArticleDetailMsg() {
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<TopicArticleDetailEntity.TopicArticleDetailMsgReply> getReplay() {
            // a comment with no replies yet gets its list here, so the first reply can be added to it
            if (replay == null) replay = new ArrayList<TopicArticleDetailEntity.TopicArticleDetailMsgReply>();
            return replay;
        }

        /**
         * Passing null is allowed; the next getReplay call then installs a new empty list, and the
         * old list is dropped.
         */
        public void setReplay(List<TopicArticleDetailEntity.TopicArticleDetailMsgReply> replay) {
            this.replay = replay;
        }
    }
}
