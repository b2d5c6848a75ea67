package com.ksyun.media.kmcfilter.FuFilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.BaseMaterialFilter;
import com.ksyun.media.kmcfilter.KMCArMaterial;
import com.ksyun.media.kmcfilter.KMCFilterManager;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

import java.io.File;

/**
 * Faceunity item filter with one input. An item is taken only from a material that KMCFilterManager
 * has downloaded; the Faceunity renderer is not part of the app, so frames pass on unchanged.
 */
public class ImgFaceunityFilter extends BaseMaterialFilter {
    private static final String TAG = "ImgFaceunityFilter";

    private PinAdapter<ImgTexFrame> adapter = new PinAdapter<>();
    private String itemPath = null;

    public ImgFaceunityFilter(Context context, GLRender glRender) {
    }

    @Override
    public int getSinkPinNum() {
        return 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return adapter.mSinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return adapter.mSrcPin;
    }

    @Override
    public void startShowingMaterial(KMCArMaterial material) {
        String path = null;
        if (material != null) {
            path = KMCFilterManager.getInstance().getDownloadedPath(material);
        }
        if (path != null && new File(path).isFile()) {
            itemPath = path;
        } else {
            itemPath = null;
        }
    }
}
