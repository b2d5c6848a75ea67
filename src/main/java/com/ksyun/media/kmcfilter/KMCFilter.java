/*
 * Wraps one of two material filters behind a fixed pair of pin adapters, so the outer graph keeps
 * the same pins while the inner filter changes. Frames enter inputAdapter and leave outputAdapter;
 * with no inner filter the two are linked directly and frames pass through unchanged.
 * startShowingMaterial runs only while KMCAuthManager reports authorization: it unlinks the
 * current chain, builds a filter for the authorized module and splices that filter between the
 * adapters.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;

import com.ksyun.media.kmcfilter.FuFilter.ImgFaceunityFilter;
import com.ksyun.media.kmcfilter.STFilter.ImgStickerFilter;
import com.ksyun.media.streamer.framework.ImgTexFrame;
import com.ksyun.media.streamer.framework.PinAdapter;
import com.ksyun.media.streamer.framework.SinkPin;
import com.ksyun.media.streamer.framework.SrcPin;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KMCFilter extends BaseMaterialFilter {
    private static final String TAG = "KMCFilter";

    private final Context context;
    private final GLRender glRender;
    private BaseMaterialFilter filter;

    private PinAdapter<ImgTexFrame> inputAdapter;
    private PinAdapter<ImgTexFrame> outputAdapter;

    public KMCFilter(Context context, GLRender glRender) {
        this.context = context;
        this.glRender = glRender;
        inputAdapter = new PinAdapter<>();
        outputAdapter = new PinAdapter<>();
        // Starts as a direct pass-through link.
        inputAdapter.mSrcPin.connect(outputAdapter.mSinkPin);
    }

    @Override
    public int getSinkPinNum() {
        // Reports the inner filter's pin count, but getSinkPin returns the single input adapter
        // whatever the index.
        return filter != null ? filter.getSinkPinNum() : 1;
    }

    @Override
    public SinkPin<ImgTexFrame> getSinkPin(int index) {
        return inputAdapter.mSinkPin;
    }

    @Override
    public SrcPin<ImgTexFrame> getSrcPin() {
        return outputAdapter.mSrcPin;
    }

    @Override
    public void startShowingMaterial(KMCArMaterial material) {
        // While authorization is missing or expired, the call does nothing and the current chain
        // stays in place.
        if (KMCAuthManager.getInstance().isAuthorized()) {
            inputAdapter.mSrcPin.disconnect(false);
            if (filter != null) {
                filter.getSrcPin().disconnect(false);
            }
            if (null == material) {
                filter = null;
            } else {
                // A new inner filter is created for every non-null material; a null material or an
                // unmatched module restores the pass-through link.
                filter = createFilter();
            }
            if (null == filter) {
                inputAdapter.mSrcPin.connect(outputAdapter.mSinkPin);
            } else {
                inputAdapter.mSrcPin.connect(filter.getSinkPin());
                filter.getSrcPin().connect(outputAdapter.mSinkPin);
                filter.startShowingMaterial(material);
            }
        }
    }

    private BaseMaterialFilter createFilter() {
        BaseMaterialFilter filter = null;
        String module = KMCAuthManager.getInstance().getAuthModule();
        if (module.equals("SenseTime")) {
            filter = new ImgStickerFilter(glRender);
        } else if (module.equals("Faceunity")) {
            filter = new ImgFaceunityFilter(context, glRender);
        }
        return filter;
    }
}
