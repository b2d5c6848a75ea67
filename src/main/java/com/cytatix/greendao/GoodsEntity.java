package com.cytatix.greendao;

/**
 * Entity mapped to table "GOODS_ENTITY".
 * A product seen by the user, keyed by its id.
 */
public class GoodsEntity {

    private Long id;
    private String goodId;
    private String imgUrl;

    public GoodsEntity() {
    }

    public GoodsEntity(Long id, String goodId, String imgUrl) {
        this.id = id;
        this.goodId = goodId;
        this.imgUrl = imgUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
