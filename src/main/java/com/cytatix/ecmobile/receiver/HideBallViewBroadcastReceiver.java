/*
 * Shows a toast with the number of entries in ActivityManagerModel.activities each time this
 * receiver gets a broadcast, and does nothing when that list is empty.
 */
package com.cytatix.ecmobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.braneza.BeeFramework.model.ActivityManagerModel;

public class HideBallViewBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ActivityManagerModel.activities.size() != 0) {
			Toast.makeText(context,"count:"+ActivityManagerModel.activities.size(),3000).show();
        }

    }
}
