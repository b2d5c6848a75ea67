// Stand-in for the KSYun short-video SDK's ProbeMediaInfoTools: video frames through
// android.media.MediaMetadataRetriever.
package com.ksyun.media.shortvideo.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;
import java.util.HashMap;

public class ProbeMediaInfoTools {

    /**
     * The key frame nearest to timeMs (milliseconds) of the video at path (a file path or an http
     * URL), scaled to width x height, or at its own size when either is 0. Null when the video can't
     * be read.
     */
    public Bitmap getVideoThumbnailAtTime(String path, long timeMs, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame != null && width > 0 && height > 0) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            return frame;
        } catch (IllegalArgumentException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
    }
}
