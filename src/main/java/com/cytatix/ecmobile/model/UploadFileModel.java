/*
 * Uploads an e-card as a multipart POST through OkHttp and loads card data through the
 * BeeFramework query. uploadFile joins the serialized request with an optional video file and an
 * optional image file and reports the outcome to the caller's Callback as a boolean and a string.
 * loadCards is separate: it posts a PageRequest to spc/cardetlic and routes the reply through the
 * model's callback and then OnMessageResponse.
 */
package com.cytatix.ecmobile.model;

import android.content.Context;
import android.text.TextUtils;

import com.cytatix.ecmobile.protocol.UploadFileRequest;
import com.cytatix.ecmobile.utils.Tools;
import com.cytatix.ecombile.request.PageRequest;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.model.BeeQuery;
import com.tfxk.framework.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileModel extends BaseModel {

    public UploadFileModel(Context context) {
        super(context);
    }

    /**
     * Either path may be null or empty and is then left out. The caller's callback receives
     * (false, exception text) when the request fails, or (true, body text) when a response
     * arrives.
     */
    public void uploadFile(String video_url, String image_url, UploadFileRequest uploadFileRequest, final com.cytatix.com.ecombile.interfaces.Callback callback) {
        // The path from Tools.jointUrl goes in as the url query value after the host prefix.
        String url = BeeQuery.withServerSetting("http://www.flowershop.example/apps/index.php?url=") + Tools.jointUrl("spc/add_ecard");
        File video_file = null;
        // TextUtils.isEmpty treats null and "" alike, so either one means no video part.
        if (!TextUtils.isEmpty(video_url)) {
            video_file = new File(video_url);
        }

        File image_file = null;

        if (!TextUtils.isEmpty(image_url)) {
            image_file = new File(image_url);
        }
        Log.d("UploadFileModel", "imageFile:" + image_url);

        RequestBody body1 = null;
        if (image_file != null) {
            // Each file is sent as raw application/octet-stream bytes read from disk; only a path
            // that is present gets a body.
            body1 = RequestBody.create(MediaType.parse("application/octet-stream"), image_file);
        }
        RequestBody body2 = null;
        if (video_file != null) {
            body2 = RequestBody.create(MediaType.parse("application/octet-stream"), video_file);
        }

        // multipart form: the request json plus the optional video and image parts
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("json", Tools.transformSubmitData(uploadFileRequest));
        if (body2 != null) {
            // The video goes in the multi_media part and the image in multi_img, each named after
            // its file's own name, for example clip.mp4.
            builder.addFormDataPart("multi_media", video_file.getName(), body2);
        }
        if (body1 != null) {
            builder.addFormDataPart("multi_img", image_file.getName(), body1);
        }
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // A new client is built for each upload, with a 10-second connect timeout and a 15-second
        // read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once and OkHttp calls back on a background thread, so the Callback
        // must switch to the main thread before it touches views.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A connection failure or timeout reaches the caller as false plus the exception's
                // toString.
                callback.callback(false, e.toString());
                Log.e("UploadFileModel", "uploadMultiFile() e=" + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // OkHttp calls onResponse for any HTTP status, so true means only that a body
                // arrived; a 500 error page is passed on as true with its text.
                String str = response.body().string();
                callback.callback(true, str);
                Log.i("UploadFileModel", "uploadMultiFile() response=" + str);
            }
        });
    }

    /**
     * Posts the caller's PageRequest to spc/cardetlic without a progress dialog; OnMessageResponse
     * is called even when jo is null.
     */
    public void loadCards(PageRequest request) {
        BeeCallback<JSONObject> callback = new BeeCallback<JSONObject>() {

            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                UploadFileModel.this.callback(url, jo, status);
                try {
                    OnMessageResponse(url, jo, status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };

        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("json", Tools.transformSubmitData(request));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = Tools.jointUrl("spc/cardetlic");
        callback.url(url).type(JSONObject.class).params(params);
        aq.ajax(callback);
    }
}
