/*
 * Request holding the content, avatar and images of an invitation card, each a string set through
 * its own setter, on top of the Context-built base request.
 */
package com.cytatix.ecombile.request;

import android.content.Context;

public class InviteFlowerRequest extends BaseRequest {
    private String invite_content;// 邀请卡片内容
    private String invite_avatar;// 邀请卡片头像
    /**
     * Held as one String, the same as the avatar field.
     */
    private String invite_images;

    public InviteFlowerRequest(Context context) {
        super(context);
    }

    public String getInvite_content() {
        return invite_content;
    }

    public void setInvite_content(String invite_content) {
        this.invite_content = invite_content;
    }

    public String getInvite_avatar() {
        return invite_avatar;
    }

    public void setInvite_avatar(String invite_avatar) {
        this.invite_avatar = invite_avatar;
    }

    public String getInvite_images() {
        return invite_images;
    }

    public void setInvite_images(String invite_images) {
        this.invite_images = invite_images;
    }
}
