/*
 * Posts an image to one of two upload paths, a general one and one for the avatar, and reads the
 * reply here rather than through OnMessageResponse. Each upload serializes its request into the
 * "json" form field and posts it through the inherited aq query. When the reply arrives, the
 * model's callback runs first, then parseResult turns the reply into an ImageUploadResultEntity,
 * and the caller's Callback is invoked once with that entity or null.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.entity.DataEntity;
import com.cytatix.ecmobile.entity.ImageUploadResultEntity;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.ImageRequest;
import com.cytatix.ecombile.request.ImageRequestSpecifyRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads one image, sent as text in the request's name field. The reply goes to the given
 * Callback as an ImageUploadResultEntity, or null when no reply could be read. Callers may run on
 * a worker thread, so no dialog is shown.
 */
public class ImageModel extends BaseModel {

    public ImageModel(Context context) {
        super(context);
    }

    //上传图片（评论、退款、投诉、文章等）
    public void updateFileByOtherWay(ImageRequestSpecifyRequest request, final Callback resultCallback) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ImageModel.this.callback(url, jo, status);
                // resultCallback is called for every reply, failed or not, so it must not be null
                // and must handle a null result.
                resultCallback.callback(parseResult(jo));
            }

        };
        // If serializing the request throws, the trace is printed and the upload is posted without
        // the json field.
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/upload/img")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    //上传头像
    public void uploadAvatar(ImageRequest request, final Callback resultCallback) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ImageModel.this.callback(url, jo, status);
                // The avatar reply is read by the same parseResult as the general upload, so both
                // callers get the same entity type.
                resultCallback.callback(parseResult(jo));
            }

        };
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/upload/avatar")).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }

    /**
     * Decrypts the reply the way BaseModel does for its listeners.
     */
    private ImageUploadResultEntity parseResult(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        try {
            // The reply text is trimmed and read as a DataEntity whose data field holds the
            // encrypted payload; that is decrypted with the inherited aesCrypt, and the plain JSON
            // is read as the upload result.
            DataEntity dataEntity = gson.fromJson(jo.toString().trim(), DataEntity.class);
            String str = aesCrypt.decrypt(dataEntity.getData());
            return gson.fromJson(str, ImageUploadResultEntity.class);
        } catch (Exception e) {
            // Any failure, from malformed JSON to a failed decryption, returns null after printing
            // the trace, so the caller sees the same null as when no reply arrived.
            e.printStackTrace();
            return null;
        }
    }
}
