/*
 * Plays a video from the url intent extra in a KSY player view and drives a small custom
 * controller: a play/pause button, a seek bar, and elapsed and total time labels. startPlay
 * registers the player listeners and starts asynchronous preparation. onPrepared starts playback
 * and sizes the seek bar to the duration in milliseconds, the unit shared by the bar, the time
 * labels and seekTo. isPlaying and mIsComplete together decide what the play button does, and
 * completion, seeking and the button keep them in step. onDestroy detaches the listeners, then
 * stops and releases the player.
 */
package com.cytatix.ecmobile.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cytatix.com.ecombile.interfaces.Callback;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.DialogUtils;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYVideoView;
import com.tfxk.framework.utils.Log;

import java.util.Locale;

public class VideoPlayerActivityKs extends BaseActivity implements View.OnClickListener {

    private KSYVideoView mVideoView;
    private ImageView mPlayView;
    private View mLoadingView;
    private SeekBar mSeekBar;
    /**
     * isPlaying follows whether playback was last started or paused here. mIsComplete is set on
     * completion and cleared by a seek or a restart.
     */
    private boolean isPlaying;
    private boolean mIsComplete;
    private TextView mEndTime, mCurrentTime;
    private long mDuration;
    private long newposition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_ks);
        initView();
        startPlay(getIntent().getStringExtra("url"));
    }

    private void initView() {
        setTopBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoadingView = findViewById(R.id.buffering_indicator);
        mSeekBar = (SeekBar) findViewById(R.id.media_controller_seekbar);
        mPlayView = (ImageView) findViewById(R.id.media_controller_tv_play);
        mVideoView = (KSYVideoView) findViewById(R.id.video_view);
        mPlayView.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        mEndTime = (TextView) findViewById(R.id.media_controller_time_total);
        mCurrentTime = (TextView) findViewById(R.id.media_controller_time_current);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player and detaches its listeners before releasePlay frees it.
        stopPlay();
        releasePlay();
    }

    private void startPlay(String path) {
        mVideoView.setOnBufferingUpdateListener(mBufferUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5, 30);
        try {
            if (path.contains("http://")) {
                mVideoView.setDataSource(this, Uri.parse(path));
            } else {
                mVideoView.setDataSource(path);
            }
            mVideoView.prepareAsync();
            mLoadingView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            mOnErrorListener.onError(null, 0, 0);
        }
        Log.d("VideoPlayActivityKs", "startPlay");
    }

    private Runnable mUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            long position = mVideoView.getCurrentPosition();
            mCurrentTime.setText(generateTime(position));
            mSeekBar.setProgress((int) position);
        }
    };
    /**
     * 播放完成
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer arg0) {
            // Completion pauses playback and pins the bar to its end. The flag makes the next play
            // tap restart from zero instead of resuming.
            mIsComplete = true;
            pausePlay();
            mSeekBar.setProgress(mSeekBar.getMax());
            ToastUtil.showMessage(R.string.play_finished);
        }
    };
    /**
     * 准备完毕
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d("VideoPlayActivityKs", "onPrepared");
            mVideoView.setVideoScalingMode(2);
            Log.d("VideoPlayActivityKs", "onPrepared-setScalingMode");
            mVideoView.start();
            Log.d("VideoPlayActivityKs", "onPrepared-started");
            isPlaying = true;
            // The duration is in milliseconds, so the bar's max, its progress and seekTo all share
            // that unit.
            mDuration = mp.getDuration();
            mSeekBar.setMax((int) mDuration);
            mEndTime.setText(generateTime(mDuration));
            mPlayView.setImageResource(R.drawable.pause);
            mLoadingView.setVisibility(View.GONE);
            startScanVideoChange();
        }
    };
    private void startScanVideoChange() {
    }
    /**
     * 缓冲更新
     */
    private IMediaPlayer.OnBufferingUpdateListener mBufferUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Scales the buffered percent to the bar's range in long arithmetic, so max times
            // percent cannot overflow int. For example, max 600000 and percent 50 give 300000.
            mSeekBar.setSecondaryProgress((int) ((long) mSeekBar.getMax() * percent / 100));
        }
    };
    /**
     * 异常监听
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer arg0, int i, int arg2) {
            Log.d("VideoPlayActivityKs", "onError-i:" + i);
            // Confirming the dialog finishes the activity.
            DialogUtils.showCommonDialog(VideoPlayerActivityKs.this, R.string.tips, R.string.video_play_error, R.string.confirm, new Callback() {

                @Override
                public void callback(Object... params) {
                    finish();
                }
            });
            return false;
        }
    };
    /**
     * 其他情况监听
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer arg0, int i, int arg2) {
            // Info codes other than the three below fall through with no action.
            switch (i) {
                case 3: // 开始渲染
                    Log.d("VideoPlayActivityKs", "mOnInfoListener-Rendering_start");
                    break;
                case 701: // 开始缓冲
                    mLoadingView.setVisibility(View.VISIBLE);
                    break;
                case 702: // 缓冲结束
                    mLoadingView.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    };

    /**
     * Rounds milliseconds to the nearest second and drops the hours field when it is zero. For
     * 3725400 ms, 3725.4 + 0.5 truncates to 3725 s, which is 1 h 2 min 5 s, giving "01:02:05".
     * 59600 ms rounds to 60 s and gives "01:00". Locale.US keeps the digits ASCII.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) ((position / 1000.0) + 0.5);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }


    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the finger is lifted. It then always resumes playback, even after
            // completion or a pause, and clears the completion flag.
            mVideoView.seekTo(seekBar.getProgress());
            mIsComplete = false;
            resumePlay();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            newposition = (mDuration * progress) / 1000;
            // progress is already in milliseconds, so the elapsed label follows the thumb while it
            // is dragged.
            String time = generateTime(progress);
            mCurrentTime.setText(time);
        }
    };

    private void stopPlay() {
        // Listeners are detached before stop, so callbacks set in startPlay no longer reach this
        // activity while it is destroyed.
        mVideoView.setOnCompletionListener(null);
        mVideoView.setOnPreparedListener(null);
        mVideoView.setOnInfoListener(null);
        mVideoView.setOnErrorListener(null);
        mVideoView.stop();
        mPlayView.setImageResource(R.drawable.play);
        isPlaying = false;
    }

    /**
     * Restarts after completion: seeks to zero, starts again and puts both flags back in the
     * playing state.
     */
    private void resetPlay() {
        mIsComplete = false;
        isPlaying = true;
        mVideoView.seekTo(0L);
        mVideoView.start();
        mPlayView.setImageResource(R.drawable.pause);
    }

    private void pausePlay() {
        mVideoView.pause();
        isPlaying = false;
        mPlayView.setImageResource(R.drawable.play);
    }

    private void resumePlay() {
        mVideoView.start();
        isPlaying = true;
        mPlayView.setImageResource(R.drawable.pause);
    }

    private void releasePlay() {
        mVideoView.release();
        mPlayView.setImageResource(R.drawable.play);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button cycles through three cases: pause while playing, restart from zero after
            // completion, otherwise resume.
            case R.id.media_controller_tv_play:
                if (isPlaying) {
                    pausePlay();
                } else if (mIsComplete) {
                    resetPlay();
                } else {
                    resumePlay();
                }
                break;
        }
    }


}
