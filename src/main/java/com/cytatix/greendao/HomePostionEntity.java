package com.cytatix.greendao;

/**
 * Entity mapped to table "HOME_POSTION_ENTITY".
 * The last position on the home page, one row (id 1).
 */
public class HomePostionEntity {

    private Long id;
    private int postion;

    public HomePostionEntity() {
    }

    public HomePostionEntity(Long id, int postion) {
        this.id = id;
        this.postion = postion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

}
