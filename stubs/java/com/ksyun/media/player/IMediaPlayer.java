// Stand-in for the KSYun player SDK's IMediaPlayer: the player as its listeners see it, and the
// listeners themselves (info and error codes as android.media.MediaPlayer gives them).
package com.ksyun.media.player;

public interface IMediaPlayer {

    /**
     * Length of the media in milliseconds; 0 until prepared.
     */
    long getDuration();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
