/*
 * Records a voice clip from the microphone into an AAC file while the user holds the record
 * button, plays the clip back on release, and lets the user pick a card background from images the
 * server returns. Pressing the button starts the recorder, or on later presses resets it and
 * records again to the same file path. Releasing the button, or the TimeCounter running out, stops
 * the recorder and plays the file. Each counter tick updates the progress bar and decides whether
 * the confirm button shows. Confirm saves the preview view as an image and launches
 * B1_VideoEditActivity with the audio path, image and background id.
 */
package com.cytatix.ecmobile.activity;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.entity.B1_CardBgEntity;
import com.cytatix.ecmobile.entity.B1_CardBgItemEntity;
import com.cytatix.ecmobile.model.CardModel;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;
import com.bumptech.glide.Glide;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.BeeFrameworkApp;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.tfxk.framework.adapter.CommonRecyclerViewAdapter;
import com.tfxk.framework.adapter.holder.RecyclerViewHolder;
import com.tfxk.framework.utils.TimeCounter;
import com.tfxk.framework.utils.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B1_VoiceRecordActivity extends BaseActivity implements BusinessResponse {
    private MediaRecorder mRecorder;
    private MediaPlayer mMediaPlayer;
    private ImageView recordAnimImageView;
    private ImageView recordImageView;
    private String mFilePath;
    private ProgressBar reocordProgress;
    private View confirmView;
    private CardModel mCardModel;
    /**
     * The value 40 is used both as the progress bar maximum and as the first argument to
     * TimeCounter.getTimeCounter, so progress is computed as 40 minus the counter's count.
     */
    private static final int MAX_TIME_IN_MS = 40;
    private TimeCounter timeCounter;
    private long mStartTime;
    /**
     * Written by the TimeCounter callback and read by mCounterRunnable on the UI thread.
     */
    public int mCountRemain;
    private long audioTimeStamp;
    private RecyclerView horizontalListView;
    private CommonRecyclerViewAdapter mDataAdapter;
    private LinearLayoutManager categoryLayoutManagerH;
    private ImageView mCardBgImageView;
    /**
     * Index into the adapter list of the chosen background; it starts at 0, so the first item is
     * highlighted and shown in the preview before any tap.
     */
    private int mBgChoosePosition = 0;
    /**
     * On API level 10 or later this gives a sample rate of 44100; below that it gives 8000.
     */
    public static final boolean AAC_SUPPORTED = Build.VERSION.SDK_INT >= 10;
    public static final int AUDIO_SAMPLE_RATE = AAC_SUPPORTED ? 44100 : 8000;
    /**
     * Stays false until the first press, so the first ACTION_DOWN calls startRecording and every
     * later one calls resumeRecording.
     */
    private boolean mIsRecorded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b1_voice_record);
        initGlobal();
        initView();
        // OnMessageResponse fills mDataAdapter, and initView creates that adapter, so the
        // background request is sent only after initView.
        mCardModel.getCardBgs("2");
    }

    private void initGlobal() {
        mCardModel = new CardModel(this);
        mMediaPlayer = new MediaPlayer();
        mCardModel.addResponseListener(this);

        // Must run before setOutputFile below, which reads mFilePath.
        setDefaultFilePath();

        //初始化MediaRecorder
        mRecorder = new MediaRecorder();
        // MediaRecorder requires this order: source, then output format, then encoder, then output
        // file, then prepare.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFilePath);

        // A failed prepare is only logged; the later start then throws IllegalStateException,
        // which startRecording catches.
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        setTopTitle(R.string.record_voice);
        setTopBack(mClickListener);
        setTopBackImageRes(R.drawable.video_close);

        recordAnimImageView = (ImageView) findViewById(R.id.voice_recording_img);
        recordImageView = (ImageView) findViewById(R.id.voice_start);
        reocordProgress = (ProgressBar) findViewById(R.id.voice_progress);

        recordImageView.setOnClickListener(mClickListener);
        findViewById(R.id.voice_delete).setOnClickListener(mClickListener);
        confirmView = findViewById(R.id.voice_confirm);
        confirmView.setOnClickListener(mClickListener);

        loadAsBitmap();


        // init data and set data begin
        horizontalListView = (RecyclerView) findViewById(R.id.voice_bg_recycler_view);
        mCardBgImageView = (ImageView) findViewById(R.id.pic_card_image);
        mDataAdapter = new CommonRecyclerViewAdapter<B1_CardBgItemEntity>(
                this,
                R.layout.list_item_pic_card_pic,
                R.drawable.default_image,
                new CommonRecyclerViewAdapter.IRecyclerViewAdapter<B1_CardBgItemEntity>() {
                    @Override
                    public void getView(RecyclerViewHolder viewHolder, final B1_CardBgItemEntity item) {
                        viewHolder.setImageUrl(R.id.list_item_pic, item.getImage());
                        viewHolder.getView(R.id.list_item_card_pic_wrapper)
                                .setBackgroundResource(viewHolder.getItemPosition() == mBgChoosePosition
                                        ? R.drawable.rectangle_red_shape_no_radius
                                        : R.color.transparent);
                        // Binding the chosen row also loads its image into the large preview, so
                        // the preview fills in as soon as the list first arrives.
                        if (viewHolder.getItemPosition() == mBgChoosePosition) {
                            CommonAction.loadImage(B1_VoiceRecordActivity.this, mCardBgImageView, item.getImage());
                        }
                        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The holder's current position is read at tap time, so the index
                                // stays correct after the views are recycled.
                                mBgChoosePosition = viewHolder.getItemPosition();
                                CommonAction.loadImage(B1_VoiceRecordActivity.this, mCardBgImageView, item.getImage());
                                // Rebinds every row so the red border moves from the old choice to
                                // the new one.
                                mDataAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                });
        horizontalListView.setHasFixedSize(true);
        categoryLayoutManagerH = new LinearLayoutManager(this);
        categoryLayoutManagerH.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(categoryLayoutManagerH);
        mDataAdapter.setOnClickListener(mClickListener);
        horizontalListView.setAdapter(mDataAdapter);
        // init data and set data end

        timeCounter = getNweTimeCounter();

        // Holding the button records and lifting it pauses, which gives press-and-hold recording.
        recordImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mIsRecorded) {
                            resumeRecording();
                        } else {
                            startRecording();
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        pauseRecording();
                        break;
                }

                // Returning true consumes every touch event, so the view's own click handling
                // never runs and the click listener set on recordImageView does not fire.
                return true;
            }
        });
    }

    /**
     * Shows the first frame of the recording drawable as a still image, used while not recording.
     */
    private void loadAsBitmap() {
        Glide.with(getApplicationContext())
                .load(R.drawable.voice_recording)
                .asBitmap()
                .into(recordAnimImageView);
    }

    /**
     * Plays the same drawable as an animated GIF while recording.
     */
    public void loadAsGif() {
        Glide.with(getApplicationContext())
                .load(R.drawable.voice_recording)
                .asGif()
                .into(recordAnimImageView);

    }


    /**
     * The file is named after the current time in milliseconds plus ".aac" under the framework's
     * voice folder. If createNewFile fails, the error is only logged and the path is still used.
     */
    private void setDefaultFilePath() {
        File file = new File(BeeFrameworkApp.getInstance().getRecordVoiceRootPath(),
                System.currentTimeMillis() + ".aac");
        if (!file.exists()) {
            try {
                file.createNewFile();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mFilePath = file.getAbsolutePath();
    }

    /**
     * Stops recording and playback, then closes the screen without launching the editor.
     */
    private void cancelRecord() {
        stopRecording();
        stopMusic();
        finish();
    }

    /**
     * Stops any running counter before starting the recorder, so the new recording's count starts
     * from the beginning.
     */
    private void startRecording() {
        recordImageView.setScaleX(0.9f);
        recordImageView.setScaleY(0.9f);
        loadAsGif();

        timeCounter.stop();
        try {
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mIsRecorded = true;
            return;
        }
        mStartTime = System.currentTimeMillis();
        recordImageView.setSelected(true);

        reocordProgress.setMax(MAX_TIME_IN_MS);
        reocordProgress.setProgress(0);

        // The counter is started only once the recorder has actually started, so progress and the
        // time-out follow real recording.
        if (!timeCounter.isRunning()) {
            timeCounter.start();
        }
        mIsRecorded = true;
    }

    /**
     * Pauses any playback of the previous take before recording again, so the speaker output does
     * not overlap the microphone.
     */
    private void resumeRecording() {
        recordImageView.setScaleX(0.9f);
        recordImageView.setScaleY(0.9f);
        resetMusic();
        loadAsGif();

        if (null != timeCounter) {
            timeCounter = null;
        }

        // A fresh counter means progress restarts at 0 on each take, matching setProgress(0)
        // below.
        timeCounter = getNweTimeCounter();

        // reset leaves the recorder idle: set up again as in onCreate and started as in startRecording
        mRecorder.reset();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        mStartTime = System.currentTimeMillis();
        recordImageView.setSelected(true);

        reocordProgress.setMax(MAX_TIME_IN_MS);
        reocordProgress.setProgress(0);

        if (!timeCounter.isRunning()) {
            timeCounter.start();
        }
    }

    /**
     * Assigns the new counter to the timeCounter field and also returns it; callers assign the
     * result to the same field.
     */
    private TimeCounter getNweTimeCounter() {
        timeCounter = TimeCounter.getTimeCounter(MAX_TIME_IN_MS, 500);
        timeCounter.setOnTimeListener(new TimeCounter.OnTimeListener() {
            @Override
            public void onTimesUp() {
                // The time-out callback may arrive off the UI thread, so pauseRecording, which
                // touches views and the recorder, is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pauseRecording();
                        ToastUtil.showMessage(R.string.record_voice_finished);
                    }
                });

            }

            @Override
            public void onTimeChange(int count) {
                // The count is stored in a field because the shared Runnable takes no arguments.
                mCountRemain = count;
                runOnUiThread(mCounterRunnable);
            }
        });
        return timeCounter;
    }

    private Runnable mCounterRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: a count of 34 gives progress 40 − 34 = 6, which shows confirm; a count of
            // 36 gives 4, which hides it.
            int progress = MAX_TIME_IN_MS - mCountRemain;
            if (progress >= 6) {
                confirmView.setVisibility(View.VISIBLE);
            } else {
                confirmView.setVisibility(View.INVISIBLE);
            }

            reocordProgress.setProgress(progress);
        }
    };

    /**
     * Used both for button release and for time-out; stop exceptions are caught because stop
     * throws when the recorder is not recording or has captured no data.
     */
    private void pauseRecording() {
        loadAsBitmap();
        recordImageView.setScaleX(1.0f);
        recordImageView.setScaleY(1.0f);
        recordImageView.setSelected(false);

        try {
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeCounter != null) {
            timeCounter.pause();
        }

        // Hands the player and the file just written to Tools.playMusic so the take is heard back
        // right away.
        Tools.playMusic(this, mMediaPlayer, mFilePath);
    }

    @Override
    protected void activityBack(boolean isFirst) {
        super.activityBack(isFirst);

        stopRecording();
        stopMusic();

        // Slide animations are applied only when isFirst is false, which is the case for the top
        // back button.
        if (!isFirst) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
    }

    /**
     * The player is stopped if it is playing and then released. After release it cannot be used again.
     */
    private void stopMusic() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Pauses the player rather than releasing it, so it can play the next take.
     */
    private void resetMusic() {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    private void stopRecording() {
        loadAsBitmap();
        recordImageView.setScaleX(1.0f);
        recordImageView.setScaleY(1.0f);
        recordImageView.setSelected(false);

        // Setting the field to null after release makes a later call skip this block. If stop
        // throws, the recorder is still released.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        if (timeCounter != null) {
            timeCounter.pause();
        }
    }

    /**
     * Shared by the top back button, delete, confirm and the adapter.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.voice_delete:
                    cancelRecord();
                    break;
                case R.id.top_view_back:
                    activityBack(false);
                    break;

                case R.id.voice_confirm:
                    // The list comes from the last server response; before any response arrives it
                    // may be null, and then the failure toast is shown.
                    ArrayList<B1_CardBgItemEntity> list = mDataAdapter.getList();
                    if (null != list) {
                        String bgID = list.get(mBgChoosePosition).getImage_id();

                        // image starts as the item's URL. It is replaced by the result of
                        // ViewUtil.saveViewToImage on the preview, and it stays the URL if that throws
                        // IOException.
                        String image = list.get(mBgChoosePosition).getImage();
                        try {
                            image = ViewUtil.saveViewToImage(mCardBgImageView, EcmobileApp.getPicRootPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The preview is captured before recording and playback are torn down,
                        // then the editor is launched and this screen is closed.
                        stopRecording();
                        stopMusic();
                        B1_VideoEditActivity.launch(B1_VoiceRecordActivity.this, mFilePath, image, "2", bgID);
                        finish();

                    } else {
                        ToastUtil.showMessage(R.string.card_failed);
                    }
                    break;
            }
        }

    };

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Responses are picked out by URL suffix; any other response this listener gets is
        // ignored.
        if (url.endsWith("spc/get_card_images")) {
            if (TextUtils.isEmpty(jo.toString().trim())) {
                return;
            }

            // The gson instance comes from the base activity; setList replaces the adapter's list,
            // and the binder then loads item mBgChoosePosition into the preview.
            B1_CardBgEntity entity = gson.fromJson(jo.toString(), B1_CardBgEntity.class);
            if (null != entity) {
                if (entity.getData() != null) {
                    mDataAdapter.setList(entity.getData());
                }
            }
        }


    }
}
