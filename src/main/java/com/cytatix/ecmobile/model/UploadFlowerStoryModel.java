/*
 * Commits a story with its text and images by posting an AddFlowerStoryRequest to /share/commit.
 * The class extends UploadImageModel, so the same object can upload the images first and then send
 * the story.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.AddFlowerStoryRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFlowerStoryModel extends UploadImageModel {
    public UploadFlowerStoryModel(Context context) {
        super(context);
    }

    /**
     * images goes into the request unchanged; content and images are serialized under "json", and
     * only a non-null reply reaches OnMessageResponse.
     */
    public void addStory(String content, String images) {
        AddFlowerStoryRequest addStoryResquest = new AddFlowerStoryRequest(mContext);
        addStoryResquest.setContent(content);
        addStoryResquest.setImages(images);

        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                UploadFlowerStoryModel.this.callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(addStoryResquest));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.url(Tools.jointUrl("/share/commit")).type(JSONObject.class).params(params);
        MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
        aq.progress(pd.dialog).ajax(callback);
    }
}
