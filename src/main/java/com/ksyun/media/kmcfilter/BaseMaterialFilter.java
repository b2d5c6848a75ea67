package com.ksyun.media.kmcfilter;

import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;

/**
 * A filter that frames enter through its sink pins and leave through its source pin, showing the
 * material it was last given.
 */
public abstract class BaseMaterialFilter {

    public abstract int getSinkPinNum();

    public abstract SinkPin<ImgTexFrame> getSinkPin(int index);

    /**
     * The first sink pin.
     */
    public SinkPin<ImgTexFrame> getSinkPin() {
        return getSinkPin(0);
    }

    public abstract SrcPin<ImgTexFrame> getSrcPin();

    /**
     * A null material stops showing any.
     */
    public abstract void startShowingMaterial(KMCArMaterial material);
}
