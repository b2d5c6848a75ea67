package com.cytatix.ecmobile.model;

/**
 * One "what people think" tag of a goods' comments (cateroy in the comment reply): its id and the
 * text shown on the tag.
 */
public class CommentPeopleThinkModel {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
