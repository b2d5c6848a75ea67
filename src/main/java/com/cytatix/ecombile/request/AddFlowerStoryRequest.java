package com.cytatix.ecombile.request;

import android.content.Context;

/**
 * Posts a flower story: the text and the uploaded image names.
 */
public class AddFlowerStoryRequest extends BaseRequest {
    private String content;
    private String images;

    public AddFlowerStoryRequest(Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
