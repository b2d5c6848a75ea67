package com.ksyun.media.kmcfilter.STFilter;

import android.content.Context;

import java.io.File;

/**
 * Process-wide holder of the SenseTime face action model that stickers track faces with.
 */
public class STModelManager {
    private static STModelManager instance;

    private String modelPath = null;

    public static synchronized STModelManager getInstance() {
        if (instance == null) {
            instance = new STModelManager();
        }
        return instance;
    }

    private STModelManager() {
    }

    /**
     * Takes the model file at path; a missing file leaves no model loaded.
     */
    public synchronized void loadModel(String path, Context context) {
        if (path != null && new File(path).isFile()) {
            modelPath = path;
        } else {
            modelPath = null;
        }
    }

    public synchronized boolean isModelLoaded() {
        return modelPath != null;
    }
}
