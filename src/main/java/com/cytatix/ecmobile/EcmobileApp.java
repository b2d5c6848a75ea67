/*
 * The app's Application, built on BeeFrameworkApp, whose onCreate stores the instance that
 * getInstance casts back. It holds three shared DisplayImageOptions sets; screens pick one by
 * picture kind, and options is also the image loader's default. Its onCreate runs in a fixed
 * order: the parent first, so the instance is set, then ImageLoader setup, then the SDK work
 * handed to InitService.
 */
package com.cytatix.ecmobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import com.braneza.BeeFramework.BeeFrameworkApp;
import com.cytatix.ecmobile.service.InitService;
import com.cytatix.ecmobile.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;

/**
 * The app's Application. Sets up the image loader and starts InitService for the SDKs.
 */
public class EcmobileApp extends BeeFrameworkApp {

    /** Goods pictures: square placeholder. */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image)
            .showImageForEmptyUri(R.drawable.default_image)
            .showImageOnFail(R.drawable.default_image)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** Banners and shop pictures: wide placeholder. */
    public static DisplayImageOptions optionsRectangle = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_image_rectangle)
            .showImageForEmptyUri(R.drawable.default_image_rectangle)
            .showImageOnFail(R.drawable.default_image_rectangle)
            .cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /** Avatars: round, with the default head. */
    public static DisplayImageOptions options_head = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_head)
            .showImageForEmptyUri(R.drawable.default_head)
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public static EcmobileApp getInstance() {
        // The cast holds only while this class is the running Application. Before the parent's
        // onCreate has set the instance this returns null, and getContext then throws a
        // NullPointerException.
        return (EcmobileApp) BeeFrameworkApp.getInstance();
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    /**
     * Folder where pictures made by the app are saved, made if missing.
     */
    public static String getPicRootPath() {
        File dir = new File(Constant.FILEPATH, "picture");
        if (!dir.exists()) {
            // mkdirs also makes any missing parent folders under Constant.FILEPATH.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True for a debuggable build; logging follows it.
     */
    public boolean getDevelopeEnvironment() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, which follows the build's
        // debuggable setting.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    public void onCreate() {
        // super must run first so the shared instance exists before anything below calls
        // getInstance.
        super.onCreate();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader has to be initialised once before any image is displayed; calls that pass no
        // options fall back to options.
        ImageLoader.getInstance().init(config);
        InitService.start(this);
    }
}
