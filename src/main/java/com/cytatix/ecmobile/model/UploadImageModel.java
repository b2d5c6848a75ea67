/*
 * Uploads images and avatars by encoding a local image file into a request and handing it to
 * ImageModel, then passes the first value of ImageModel's callback on as an
 * ImageUploadResultEntity. A counter of uploaded comment images lets a caller tell when a batch
 * has finished.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.utils.BitmapUtils;
import com.cytatix.ecombile.request.ImageRequest;
import com.cytatix.ecombile.request.ImageRequestSpecifyRequest;
import com.braneza.BeeFramework.model.BaseModel;

public class UploadImageModel extends BaseModel {
    /**
     * Starts at 0 and only goes up through addUploadedImageCount; nothing in this class resets it,
     * so one instance counts only one batch.
     */
    private int mCommentImageUploadedCount = 0;

    public UploadImageModel(Context context) {
        super(context);
    }

    /**
     * Encodes the image at path with BitmapUtils into the request's name field, sets imgType and
     * uploads through ImageModel.updateFileByOtherWay.
     */
    public void uploadImage(String path, String imgType, final Callback callback) {
        ImageModel imageModel = new ImageModel(mContext);
        ImageRequestSpecifyRequest imageRequest = new com.cytatix.ecombile.request.ImageRequestSpecifyRequest(mContext);
        imageRequest.setImg_type(imgType);
        imageRequest.setName(BitmapUtils.bitmaptoString(BitmapUtils.getimage(path), 80));
        imageModel.updateFileByOtherWay(imageRequest, new Callback() {
            @Override
            public void callback(Object... obj) {
                // obj[0] is cast without a check, so an empty obj throws
                // ArrayIndexOutOfBoundsException and a value of another type throws
                // ClassCastException.
                ImageUploadResultEntity resultEntity = (ImageUploadResultEntity) obj[0];
                callback.callback(resultEntity);
            }
        });
    }

    public void addUploadedImageCount() {
        mCommentImageUploadedCount++;
    }

    /**
     * Returns true only on an exact match: with totalCount 3 it is false after two adds, true
     * after three and false again after a fourth.
     */
    public boolean uploadedAllCommentImage(int totalCount) {
        return mCommentImageUploadedCount == totalCount;
    }

    /**
     * Encodes the image the same way as uploadImage but sends a plain ImageRequest with no image
     * type through ImageModel.uploadAvatar.
     */
    public void uploadAvatar(String path, final com.cytatix.com.ecombile.interfaces.Callback callback) {
        ImageModel imageModel = new ImageModel(mContext);
        ImageRequest imageRequest = new ImageRequest(mContext);
        imageRequest.setName(BitmapUtils.bitmaptoString(BitmapUtils.getimage(path), 80));
        imageModel.uploadAvatar(imageRequest, new com.cytatix.com.ecombile.interfaces.Callback() {
            @Override
            public void callback(Object... obj) {
                ImageUploadResultEntity resultEntity = (ImageUploadResultEntity) obj[0];
                callback.callback(resultEntity);
            }
        });
    }

    public int getUploadedCount() {
        return mCommentImageUploadedCount;
    }
}
