/*
 * Upload request whose img_type names the purpose of an image and is chosen from the TYPE_
 * constants, with a file name and a multi_media field for the flower-sharing upload.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class ImageRequestSpecifyRequest extends BaseRequest {
    public static final String TYPE_MEMBER = "member";// 会员头像
    public static final String TYPE_COMPLAIN = "complain";// 投诉图片
    public static final String TYPE_REFUND = "refund";// 退款图片
    /**
     * Comment images send the value "store", not "comment", so pass this constant rather than a
     * literal.
     */
    public static final String TYPE_COMMENT = "store";// 评论图片
    public static final String TYPE_ARTICLE = "article";
    public static final String TYPE_INVITE = "invite"; // 回礼的图片
    public static final String TYPE_MULTI_MEDIA  = "multi_media";//送花并分享服务，上传文件时的类型

    private String name;
    private String img_type;//图片类型 会员头像 member 退款图片 refund 投诉 complain 评论 store 投诉 complain 文章 article
    /**
     * Separate from img_type; for a multi-media upload, set it to TYPE_MULTI_MEDIA as its comment
     * says.
     */
    private String multi_media ;//送花并分享服务，上传文件时指定值为multi_media

    public String getMulti_media() {
        return multi_media;
    }

    public void setMulti_media(String multi_media) {
        this.multi_media = multi_media;
    }

    public ImageRequestSpecifyRequest(Context context) {
        super(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_type() {
        return img_type;
    }

    public void setImg_type(String img_type) {
        this.img_type = img_type;
    }
}
