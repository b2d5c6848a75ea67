package com.cytatix.ecmobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the SDK keys that the manifest carries as application meta-data.
 */
public class EcmobileManager {

    private static final String META_PUSH_KEY = "JPUSH_APPKEY";
    private static final String META_UMENG_KEY = "UMENG_APPKEY";

    /**
     * The push SDK key, or null when the manifest has none.
     */
    public static String getPushKey(Context context) {
        return getMetaData(context, META_PUSH_KEY);
    }

    /**
     * The statistics SDK key, or null when the manifest has none.
     */
    public static String getUmengKey(Context context) {
        return getMetaData(context, META_UMENG_KEY);
    }

    private static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(name);
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
