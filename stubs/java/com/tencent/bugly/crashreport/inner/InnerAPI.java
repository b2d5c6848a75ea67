// Stand-in for bugly's obfuscated InnerAPI, which the served crashreport 4.1.9 lacks (it has
// InnerApi, without the field): a = the application context. Callers name activities with it and
// start them from it, so those two calls go to the application running now, and an activity
// started from it opens in a new task, as one started outside any activity must.
package com.tencent.bugly.crashreport.inner;

import android.app.ActivityThread;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class InnerAPI {

    public static Context a = new ContextWrapper(ActivityThread.currentApplication()) {
        @Override
        public String getPackageName() {
            return ActivityThread.currentApplication().getPackageName();
        }

        @Override
        public void startActivity(Intent intent) {
            ActivityThread.currentApplication().startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };
}
