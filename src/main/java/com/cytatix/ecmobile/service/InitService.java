/*
 * Runs the app's one-time component setup on an IntentService worker thread, which keeps it off
 * the main thread. start() sends an intent carrying a private action, and onHandleIntent accepts
 * only that action. performInit then sets up push, sharing, maps, debug printing, crash reporting
 * and the bundled database, one after another.
 */
package com.cytatix.ecmobile.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.cytatix.ecmobile.EcmobileApp;
import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.GegionCopyDBUtils;
import com.cytatix.ecmobile.utils.Printer;
import com.baidu.mapapi.SDKInitializer;
import com.external.androidquery.util.AQUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.tfxk.framework.utils.Log;

public class InitService extends IntentService {

    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.cytatix.ecmobile.service.APPLICATION_INIT";

    public InitService() {
        super("InitService");
    }

    /**
     * Each call queues another intent. IntentService handles queued intents one at a time, so a
     * second call repeats the whole setup after the first one finishes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (ACTION_INIT_WHEN_APP_CREATE.equals(intent.getAction())) {
            performInit();
        }
    }

    /**
     * 在这里初始化各组件
     */
    private void performInit(){
        initConfig();
        // 初始化JPush推送组件, 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // 初始化ShareSDK分享组件
        ShareSDK.initSDK(this);
        // 初始化百度地图定位与地图组件
        SDKInitializer.initialize(getApplicationContext());
        // 初始化打印功能
        Printer.setPrinterEnable(EcmobileApp.getInstance().getDevelopeEnvironment());
        AQUtility.setDebug(Boolean.valueOf(EcmobileApp.getInstance().getDevelopeEnvironment()));
        // 初始化Bugly，实时捕获APP异常崩溃日志
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // 初始化的时候把数据库拷贝进去
        try {
            // Copies the raw region database resource into APK_DB_PATH as cytatix.db. A failure
            // here is only logged, and the timing log below still runs.
            GegionCopyDBUtils.copyRawDBToApkDb(this, R.raw.aihuajudb,
                    GegionCopyDBUtils.APK_DB_PATH, "cytatix.db", false);
        } catch (Exception e) {
            android.util.Log.e("InitService", "copy region db failed", e);
        }
        Log.d("InitService","after init:"+System.currentTimeMillis());
    }

    void initConfig(){
    }
}
