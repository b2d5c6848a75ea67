/*
 * Plays an audio track over a cover image, with a spinning icon that also acts as a pause/resume
 * toggle. isMusicPlaying records the toggle state, and every switch pairs an icon change
 * (loadAsBmp or loadAsGif) with pauseMusic or startMusic, so the icon and the flag stay in step.
 * onPause saves whether audio was really playing and then pauses. onResume restarts playback only
 * in that case, and onDestroy stops and releases the player.
 */
package com.cytatix.ecmobile.activity;

import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.CommonAction;
import com.cytatix.ecmobile.utils.Tools;
import com.braneza.BeeFramework.activity.BaseActivity;

public class B1_VoicePlayActivity extends BaseActivity {
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    private ImageView loadingImage;
    /**
     * Starts true because initView animates the icon, so the first tap pauses.
     */
    private boolean isMusicPlaying = true;
    /**
     * Taken in onPause from the player's real state, so that onResume does not start audio the
     * user had paused.
     */
    private boolean resumeOnReturn = false;
    private String mCoverImagePath;
    private String mResUrl;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_play);
        initGlobal();
        initView();
    }

    private void initGlobal() {
        mCoverImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        mResUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    private void initView() {
        setTopBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView bg = (ImageView) findViewById(R.id.voice_play_bg);
        loadingImage = (ImageView) findViewById(R.id.voice_play_loading);
        CommonAction.loadImage(this, bg, mCoverImagePath);

        // Created even when there is no URL, so the lifecycle methods have a player to call when
        // mResUrl is empty.
        mediaPlayer = new MediaPlayer();
        if(!TextUtils.isEmpty(mResUrl)){
            Tools.playMusic(B1_VoicePlayActivity.this, mediaPlayer, mResUrl);
        }
        loadAsGif();
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles: while playing it shows the static off icon and pauses; while
                // paused it shows the spinning icon and starts.
                if (isMusicPlaying){
                    loadAsBmp();
                    pauseMusic();
                }
                else {
                    loadAsGif();
                    startMusic();
                }
            }
        });
    }


    private void loadAsBmp() {
        loadingImage.setImageResource(R.drawable.ic_music_off);
        // Stopping the rotation leaves the off icon still.
        loadingImage.clearAnimation();
    }

    private void loadAsGif() {
        loadingImage.setImageResource(R.drawable.ic_voice_play);
        // The identity matrix clears any transform left on the image before the animation starts.
        Matrix matrix = new Matrix();
        loadingImage.setImageMatrix(matrix);
        matrix.reset();
        loadingImage.setImageMatrix(matrix);
        // Two full turns around the icon's centre every 5000 ms at constant speed, restarting
        // forever: 720° / 5 s = 144° per second.
        RotateAnimation animation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(5000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        loadingImage.startAnimation(animation);

    }
    private void pauseMusic(){
        isMusicPlaying = false;
        mediaPlayer.pause();
    }
    private void startMusic(){
        isMusicPlaying = true;
        mediaPlayer.start();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The icon shows the "off" state while the audio is paused; playback that was running is
        // resumed in onResume.
        resumeOnReturn = mediaPlayer.isPlaying();
        loadAsBmp();
        pauseMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeOnReturn) {
            resumeOnReturn = false;
            loadAsGif();
            startMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop is called only while playing; release frees the player either way, and the field is
        // cleared afterwards.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
        mediaPlayer = null;
    }
    /**
     * imagePath becomes the background, and path is the audio handed to Tools.playMusic.
     */
    public static void launch(BaseActivity from,String imagePath,String path){
        Bundle data = new Bundle();
        data.putString(EXTRA_IMAGE_PATH,imagePath);
        data.putString(EXTRA_URL,path);
        from.toActivity(B1_VoicePlayActivity.class, data);
    }
}
