/*
 * Saves the last AuthInfo under fixed keys in a private SharedPreferences file and rebuilds it on
 * load. KEY_UPDATE_TIME acts as the marker for whether anything was saved.
 */
package com.ksyun.media.kmcfilter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last AuthInfo in SharedPreferences, so it survives a restart of the app.
 */
public class AuthInfoCache {
    /**
     * All keys below live in this one file, opened in private mode.
     */
    private static final String PREFS_NAME = "kmc_auth_info";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_MODULE = "module";
    private static final String KEY_LICENSE = "license";
    private static final String KEY_INTERVAL = "interval";
    private static final String KEY_TIMEOUT = "timeout";
    /**
     * Only this key is tested in load, so its presence alone means a save has happened.
     */
    private static final String KEY_UPDATE_TIME = "update_time";

    private SharedPreferences prefs;

    public AuthInfoCache(Context context) {
        // Uses the application context, so holding this cache does not hold an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when nothing has been saved yet.
     */
    public AuthInfo load() {
        // The update time is written on every save, so its absence means nothing was saved.
        if (!prefs.contains(KEY_UPDATE_TIME)) {
            return null;
        }
        // A key that is missing despite the marker gives null for strings and 0 for the interval
        // and timeout.
        AuthInfo info = new AuthInfo(prefs.getString(KEY_APP_ID, null),
                prefs.getString(KEY_APP_KEY, null),
                prefs.getString(KEY_MODULE, null),
                prefs.getString(KEY_LICENSE, null),
                prefs.getInt(KEY_INTERVAL, 0),
                prefs.getInt(KEY_TIMEOUT, 0));
        // Set after construction because the AuthInfo constructor takes no update time.
        info.updateTime = prefs.getLong(KEY_UPDATE_TIME, 0);
        return info;
    }

    /**
     * Replaces what was saved before; written at once, so a load right after sees it.
     */
    public void save(AuthInfo info) {
        // commit writes to disk before returning, unlike apply, which writes in the background.
        prefs.edit()
                .putString(KEY_APP_ID, info.appId)
                .putString(KEY_APP_KEY, info.appKey)
                .putString(KEY_MODULE, info.module)
                .putString(KEY_LICENSE, info.licenseString)
                .putInt(KEY_INTERVAL, info.accessInterval)
                .putInt(KEY_TIMEOUT, info.accessTimeout)
                .putLong(KEY_UPDATE_TIME, info.updateTime)
                .commit();
    }
}
