package com.ksyun.media.kmcfilter.STFilter;

import android.content.Context;

/**
 * Sets up what sticker filters need once the SenseTime materials are listed: the application
 * context, which ImgStickerFilter, made with a GLRender alone, asks the material service with.
 */
public class STFilterInitializer {
    private static Context appContext = null;

    private Context context;

    public STFilterInitializer(Context context) {
        this.context = context;
    }

    public void initialize() {
        appContext = context.getApplicationContext();
    }

    /**
     * Null until initialize has run.
     */
    static Context getContext() {
        return appContext;
    }
}
