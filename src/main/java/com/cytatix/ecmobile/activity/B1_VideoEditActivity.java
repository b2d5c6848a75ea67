/*
 * Lets the user give a title to a picture, a voice recording or a recorded video and upload it as
 * a card. The type string from the launch extras ("1" picture, "2" voice, "3" video) decides how
 * onCreate prepares the preview, what the play area opens and which save method runs. Each save
 * method checks the title, shows a progress dialog and uploads through UploadFileModel. The
 * response JSON then has its "data" field decrypted with AESCrypt, and the result goes to a
 * handler that opens the share screen and finishes. For video, the save button stays disabled
 * until a background task has extracted and stored a cover frame.
 */
package com.cytatix.ecmobile.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B1_CardMakeEntity;
import com.cytatix.ecmobile.model.UploadFileModel;
import com.cytatix.ecmobile.protocol.UploadFileRequest;
import com.cytatix.ecmobile.utils.AESCrypt;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.GreenDaoInstance;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.ksyun.media.shortvideo.utils.ProbeMediaInfoTools;
import com.tfxk.framework.utils.FileUtils;
import com.tfxk.framework.utils.InternetUtil;
import com.tfxk.framework.utils.Log;
import com.tfxk.framework.utils.StringUtils;
import com.tfxk.framework.utils.ViewUtil;

import java.io.IOException;

import org.json.JSONObject;

public class B1_VideoEditActivity extends BaseActivity {

    /**
     * Key under which launch stores the type code and initGlobal reads it back; the other extras
     * use literal keys that must match between launch and initGlobal.
     */
    private static final String EXTRA_TYPE = "type";
    //video type =3  pic type=1  voice type=2
    private String mType = "3";

    /**
     * Value of the "path" extra: the picture for type 1, the cover image for type 2 (loaded as the
     * preview and passed to the voice player as its image), and the video file for type 3.
     */
    private String mVideoPath;
    /**
     * Value of the "voice_id" extra, which launch fills from its imageId argument. It is sent as
     * the image id for voice uploads and as the voice id for picture uploads, and it is left off
     * when empty.
     */
    private String mVoiceId;
    /**
     * Value of the "voice_path" extra; it is empty when the activity is started through either of
     * the shorter launch overloads.
     */
    private String mVoiceRecordFilePath;
    /**
     * Position in the video at which the cover frame is taken, from "cover_time". None of the
     * launch overloads here put that extra, so through them it is 0.
     */
    private long mVedioThumbTime;

    private ImageView mCoverThumbImageView;
    /**
     * Frame decoded in initVideo's background task and shown in onPostExecute.
     */
    private Bitmap mBitmap;
    //获取缩略图
    private ProbeMediaInfoTools mImageSeekTools;
    //点击事件监听

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches the back button, the play area and the save button, which all share this
            // one listener registered in initView.
            switch (v.getId()) {
                case R.id.top_view_back:
                    activityBack();
                    break;
                // Types 1 and 2 both open the voice player, with mVideoPath as the background
                // image and the recording as the audio. Type 3 opens the video player on the file
                // itself.
                case R.id.edit_video_to_play:
                    switch (mType) {
                        case "1"://图片上传
                            B1_VoicePlayActivity.launch(B1_VideoEditActivity.this, mVideoPath, mVoiceRecordFilePath);
                            break;
                        case "2"://录音录制上传
                            B1_VoicePlayActivity.launch(B1_VideoEditActivity.this, mVideoPath, mVoiceRecordFilePath);
                            break;
                        case "3"://视频录制上传
                            CommonAction.toVideoPlay(B1_VideoEditActivity.this, mVideoPath);
                            break;
                    }

                    break;
                case R.id.video_save:
                    // When the stored user entity's is_exit flag is set, the user is sent to login
                    // and nothing is uploaded.
                    if (GreenDaoInstance.getGreenDaoInstance(getApplicationContext())
                            .getUserEntity().getIs_exit()) {
                        CommonAction.toLogin(B1_VideoEditActivity.this);
                    } else {
                        // Maps the type string to a save action: "1"→2 (picture), "2"→1 (voice),
                        // "3"→0 (video). Any other string leaves -1, which the default branch
                        // ignores. Example: a voice card has type "2", so type becomes 1 and
                        // saveVoice runs.
                        int type = -1;
                        switch (mType) {
                            case "1":
                                type = 2;
                                break;
                            case "2":
                                type = 1;
                                break;
                            case "3":
                                type = 0;
                                break;

                        }
                        switch (type) {
                            case 0:
                                saveVideo();
                                break;
                            case 1:
                                saveVoice();
                                break;
                            case 2:
                                savePicCard();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    };
    private View mVideoToPlayView;
    private EditText mVideoTitleView;
    /**
     * Path of the cover frame written in initVideo. It stays null until that task saves the file,
     * and it is sent both with the video upload and to the share screen.
     */
    private String mCoverImagePath;
    private UploadFileModel uploadFileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit_activity);
        initGlobal();
        initView();
        // By this point mType holds the extra read in initGlobal, so initGlobal must run first. A
        // type outside "1" to "3" gets no preview setup.
        switch (mType) {
            case "1":
                initPic();
                break;
            case "2":
                initVoice();
                break;
            case "3":
                initVideo();
                break;
        }

    }

    /**
     * Shows the play icon and loads mVideoPath as the cover picture; the image load is skipped
     * when the path is empty.
     */
    private void initVoice() {
        findViewById(R.id.edit_video_to_play_img).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mVideoPath)) {
            CommonAction.loadImage(this, mCoverThumbImageView, mVideoPath);
        }
    }

    /**
     * Same preview setup as initVoice, used for picture cards.
     */
    private void initPic() {

        findViewById(R.id.edit_video_to_play_img).setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mVideoPath)) {
            CommonAction.loadImage(this, mCoverThumbImageView, mVideoPath);
        }

    }

    private void initGlobal() {
        uploadFileModel = new UploadFileModel(this);
        mImageSeekTools = new ProbeMediaInfoTools();
        // Replaces the field's default "3" with the launch extra.
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mVideoPath = getIntent().getStringExtra("path");
        mVoiceId = getIntent().getStringExtra("voice_id");
        mVoiceRecordFilePath = getIntent().getStringExtra("voice_path");
        mVedioThumbTime = getIntent().getLongExtra("cover_time", 0);
        Log.d("B1_VideoEditAct", "path:" + mVideoPath + ",time:" + mVedioThumbTime+",voice_id:"+mVoiceId);
    }

    private void initView() {
        setTopTitle(R.string.add_info);
        setTopBack(mClickListener);
        mCoverThumbImageView = (ImageView) findViewById(R.id.thumb_image);
        mVideoTitleView = (EditText) findViewById(R.id.edit_video_input);
        int width = ViewUtil.getScreenWidth(this);
        // Keeps the thumbnail at a 4:3 ratio of the screen width; a screen 1080 pixels wide gives
        // 1080 by 810.
        ViewUtil.setViewSize(mCoverThumbImageView, width, (int) (width * 0.75));
        mVideoToPlayView = findViewById(R.id.edit_video_to_play);
        // Hidden by default; each type's init method makes it visible again.
        findViewById(R.id.edit_video_to_play_img).setVisibility(View.GONE);
        mVideoToPlayView.setOnClickListener(mClickListener);
        findViewById(R.id.video_save).setOnClickListener(mClickListener);
    }


    private void initVideo() {
        findViewById(R.id.edit_video_to_play_img).setVisibility(View.VISIBLE);
        // Disabled so that saveVideo cannot run before the task below has written mCoverImagePath.
        findViewById(R.id.video_save).setEnabled(false);
        InternetUtil.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                // Decoding and writing the frame run off the UI thread. The results land in the
                // fields that onPostExecute and saveVideo read.
                mBitmap = mImageSeekTools.getVideoThumbnailAtTime(mVideoPath, mVedioThumbTime, 0, 0);
                try {
                    // Saved under the app's picture root as "/<current millis>.jpg". On
                    // IOException the trace is printed and mCoverImagePath keeps its previous
                    // value.
                    mCoverImagePath = FileUtils.saveBitmap(mBitmap, EcmobileApp.getPicRootPath(), "/" + System.currentTimeMillis() + ".jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                mCoverThumbImageView.setImageBitmap(mBitmap);
                // Re-enabled whether or not the file save succeeded.
                findViewById(R.id.video_save).setEnabled(true);
            }
        });
    }

    @Override
    protected void activityBack() {
        super.activityBack();
    }

    /**
     * Takes the decrypted JSON. On a success status it passes the card id and redirect values to
     * the share screen, together with the picture path and the recording path, and then closes
     * this screen. Otherwise it toasts the server's error text.
     */
    private void makeVoiceCardSuccess(String result,String content) {
        B1_CardMakeEntity entity = gson.fromJson(result, B1_CardMakeEntity.class);
        if (entity.getStatus().isSuccess()) {
            ToastUtil.showMessage(R.string.upload_success);
            B1_CardMakeEntity.Data data = entity.getData();
            B1_CardShareActivity.launch(this, data.getCard_id(), mVideoPath, mVoiceRecordFilePath,content, mType, data.getRedict_uri(), data.getRedict_img());
            finish();
        } else {
            ToastUtil.showMessage(entity.getStatus().getError_desc());
        }
    }

    /**
     * Same flow as makeVoiceCardSuccess, called from savePicCard.
     */
    private void makePicCardSuccess(String result,String content) {
        B1_CardMakeEntity entity = gson.fromJson(result, B1_CardMakeEntity.class);
        if (entity.getStatus().isSuccess()) {
            ToastUtil.showMessage(R.string.upload_success);
            B1_CardMakeEntity.Data data = entity.getData();
            B1_CardShareActivity.launch(this, data.getCard_id(), mVideoPath, mVoiceRecordFilePath,content, mType, data.getRedict_uri(), data.getRedict_img());
            finish();
        } else {
            ToastUtil.showMessage(entity.getStatus().getError_desc());
        }
    }


    /**
     * Differs from the two handlers above only in passing the saved cover image and the video file
     * as the share screen's two paths.
     */
    private void saveVideoCardSuccess(String result,String content) {
        B1_CardMakeEntity entity = gson.fromJson(result, B1_CardMakeEntity.class);
        if (entity.getStatus().isSuccess()) {
            ToastUtil.showMessage(R.string.upload_success);
            B1_CardMakeEntity.Data data = entity.getData();
            B1_CardShareActivity.launch(this, data.getCard_id(), mCoverImagePath, mVideoPath,content, mType, data.getRedict_uri(), data.getRedict_img());
            finish();
        } else {
            ToastUtil.showMessage(entity.getStatus().getError_desc());
        }
    }

    /**
     * Voice upload. It returns early with a hint toast when the title is blank; otherwise the
     * recording goes in the first file slot and the second slot is empty.
     */
    private void saveVoice() {
        final String videoTitle = mVideoTitleView.getText().toString();
        if (StringUtils.isBlank(videoTitle)) {
            ToastUtil.showMessage(R.string.hint_card_title);
            return;
        }

        final MyProgressDialog myProgressDialog = new MyProgressDialog(this, getString(R.string.card_making));
        myProgressDialog.show();

        UploadFileRequest fileUploadRequest = new UploadFileRequest(EcmobileApp.getContext());
        // The server type codes match mType's values: "2" for voice here, and "1" for picture and
        // "3" for video in the other save methods.
        fileUploadRequest.setType("2");
        fileUploadRequest.setTitle(videoTitle);
        if (!TextUtils.isEmpty(mVoiceId)) {
            fileUploadRequest.setImage_id(mVoiceId);
        }
        // The toast and the success handler inside this callback are posted with runOnUiThread, so
        // they run on the UI thread whichever thread calls back.
        uploadFileModel.uploadFile(mVoiceRecordFilePath, "", fileUploadRequest,
                new com.cytatix.com.ecombile.interfaces.Callback() {
                    @Override
                    public void callback(Object... objects) {

                        // objects[0] is the success flag. On failure objects[1] is the
                        // exception text; on success it is the response body.
                        final boolean isSuccess = (Boolean) objects[0];
                        // Dismissed before either outcome is handled, so the dialog closes on
                        // failure as well.
                        myProgressDialog.dismiss();
                        if (!isSuccess) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showMessage(R.string.error_desc);
                                }
                            });
                        }
                        else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        String result = (String) objects[1];
                                        JSONObject jsonObject = new JSONObject(result);
                                        String jsonData = jsonObject.optString("data");
                                        // The response's "data" string is AES-encrypted. Any JSON
                                        // or decryption error is only printed.
                                        String data = new AESCrypt().decrypt(jsonData);
                                        makeVoiceCardSuccess(data,videoTitle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Picture upload. The image path goes in the second file slot with an empty first slot, and
     * mVoiceId is sent as a voice id when present.
     */
    private void savePicCard() {
        final String videoTitle = mVideoTitleView.getText().toString();
        if (StringUtils.isBlank(videoTitle)) {
            ToastUtil.showMessage(R.string.hint_card_title);
        } else {

            final MyProgressDialog myProgressDialog = new MyProgressDialog(this, getString(R.string.card_making));
            myProgressDialog.show();

            UploadFileRequest fileUploadRequest = new UploadFileRequest(EcmobileApp.getContext());
            fileUploadRequest.setType("1");
            fileUploadRequest.setTitle(videoTitle);
            if(!TextUtils.isEmpty(mVoiceId)){
                fileUploadRequest.setVoice_id(mVoiceId);
            }

            uploadFileModel.uploadFile("", mVideoPath,
                    fileUploadRequest, new com.cytatix.com.ecombile.interfaces.Callback() {
                        @Override
                        public void callback(Object... objects) {
                            // objects[1] is parsed as the response body, and a parse or decrypt
                            // error is only printed.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = (String) objects[1];
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String data = jsonObject.optString("data");
                                        String jsonData = new AESCrypt().decrypt(data);
                                        makePicCardSuccess(jsonData,videoTitle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                            // Dismissed on the callback's thread right after the parse is posted,
                            // not after the parse finishes.
                            myProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Video upload. It sends the video as the first file and the cover frame from initVideo as the
     * second, with no voice or image id.
     */
    private void saveVideo() {
        final String videoTitle = mVideoTitleView.getText().toString();
        if (StringUtils.isBlank(videoTitle)) {
            ToastUtil.showMessage(R.string.hint_card_title);
        } else {

            final MyProgressDialog myProgressDialog = new MyProgressDialog(this, getString(R.string.card_making));
            myProgressDialog.show();

            UploadFileRequest fileUploadRequest = new UploadFileRequest(EcmobileApp.getContext());
            fileUploadRequest.setType("3");
            fileUploadRequest.setTitle(videoTitle);

            uploadFileModel.uploadFile(mVideoPath, mCoverImagePath,
                    fileUploadRequest, new com.cytatix.com.ecombile.interfaces.Callback() {
                        @Override
                        public void callback(Object... objects) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = (String) objects[1];
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String data = jsonObject.optString("data");
                                        String jsonData = new AESCrypt().decrypt(data);
                                        saveVideoCardSuccess(jsonData,videoTitle);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            myProgressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Shortest overload; it supplies an empty image id and an empty audio path.
     */
    public static void launch(BaseActivity from, String filePath,String type) {
        launch(from, filePath,type,"");
    }

    /**
     * Supplies an empty audio path.
     */
    public static void launch(BaseActivity from, String filePath,String type,String imageId) {
        launch(from,"", filePath,type,imageId);
    }

    /**
     * Packs the extras that initGlobal reads. imageId is stored under "voice_id" and read back as
     * mVoiceId.
     */
    public static void launch(BaseActivity from, String audioPath, String filePath,String type, String imageId) {
        Bundle data = new Bundle();
        data.putString("voice_path", audioPath);
        data.putString("path", filePath);
        data.putString(EXTRA_TYPE, type);
        data.putString("voice_id", imageId);
        from.toActivity(B1_VideoEditActivity.class,data);
    }

}
