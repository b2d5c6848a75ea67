package com.ksyun.media.kmcfilter.STFilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.BaseMaterialFilter;
import com.ksyun.media.kmcfilter.KMCArMaterial;
import com.ksyun.media.kmcfilter.KMCFilterManager;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;
import com.sensetime.sensear.SenseArMaterial;
import com.sensetime.sensear.SenseArMaterialService;

/**
 * SenseTime sticker filter with one input. A sticker is taken only when the face model is loaded
 * and the material service has the material downloaded; the SenseAR renderer is not part of the
 * app, so frames pass on unchanged.
 */
public class ImgStickerFilter extends BaseMaterialFilter {
    private static final String TAG = "ImgStickerFilter";

    private PinAdapter<ImgTexFrame> adapter = new PinAdapter<>();
    private SenseArMaterial sticker = null;

    public ImgStickerFilter(GLRender glRender) {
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
        SenseArMaterial senseMaterial = null;
        if (material != null) {
            senseMaterial = KMCFilterManager.getInstance().findSenseMaterial(material);
        }
        Context context = STFilterInitializer.getContext();
        if (senseMaterial != null && context != null && STModelManager.getInstance().isModelLoaded()
                && SenseArMaterialService.shareInstance().isMaterialDownloaded(context, senseMaterial)) {
            sticker = senseMaterial;
        } else {
            sticker = null;
        }
    }
}
