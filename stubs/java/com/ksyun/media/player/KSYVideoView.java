// Stand-in for the KSYun player SDK's KSYVideoView: a SurfaceView that plays through a
// KSYMediaPlayer (so through android.media.MediaPlayer), showing the picture once its surface exists.
package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class KSYVideoView extends SurfaceView implements SurfaceHolder.Callback {

    private final KSYMediaPlayer mMediaPlayer = new KSYMediaPlayer();

    public KSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(null);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener);
    }

    /**
     * MediaPlayer buffers by itself; the most to buffer (seconds) is not handed on.
     */
    public void setBufferTimeMax(float seconds) {
    }

    /**
     * MediaPlayer keeps its own network timeouts; the prepare and read timeouts (seconds) are not
     * handed on.
     */
    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mMediaPlayer.setDataSource(context, uri);
    }

    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void release() {
        mMediaPlayer.release();
    }

    public void seekTo(long msec) {
        mMediaPlayer.seekTo(msec);
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public void setVideoScalingMode(int mode) {
        mMediaPlayer.setVideoScalingMode(mode);
    }
}
