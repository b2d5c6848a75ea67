package com.braneza.BeeFramework;

import android.app.Application;

import java.io.File;

/**
 * The framework's Application: keeps the running instance and the folders the framework writes to.
 */
public class BeeFrameworkApp extends Application {

    private static BeeFrameworkApp instance;

    public static BeeFrameworkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Folder for recorded voice files, made if missing.
     */
    public String getRecordVoiceRootPath() {
        File dir = new File(getExternalFilesDir(null), "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
