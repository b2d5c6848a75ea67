/*
 * Keeps a connectivity receiver registered for the whole life of the service. It registers it in
 * onCreate and unregisters it in onDestroy. The service tells the user only when a connectivity
 * change arrives and Tools.hasInternet then reports no connection.
 */
package com.braneza.BeeFramework.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.cytatix.ecmobile.R;
import com.cytatix.ecmobile.utils.ToastUtil;
import com.cytatix.ecmobile.utils.Tools;

/**
 * Runs while the main screen is up and tells the user when the network goes away.
 */
public class NetworkStateService extends Service {

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity broadcast also fires when a network comes up, so the toast shows
            // only when the check after the change finds no internet.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && !Tools.hasInternet(context)) {
                ToastUtil.showMessage(R.string.have_no_network);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning no binder means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // This pairs with the register in onCreate; a receiver left registered would outlive the
        // service.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
