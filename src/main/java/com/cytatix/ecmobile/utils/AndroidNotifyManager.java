/*
 * Builds and posts a status-bar notification from the application context, so callers need no
 * Activity. On Android O and later it first registers the app's single channel. It then wraps the
 * given Intent in a PendingIntent and shows a big-text notification that clears itself when
 * tapped.
 */
package com.cytatix.ecmobile.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cytatix.ecmobile.EcmobileApp;

/**
 * Posts the app's notifications in the status bar.
 */
public class AndroidNotifyManager {

    private static final String CHANNEL_ID = "cytatix_notify";

    /**
     * A notification whose expanded form shows bigText with summary; a tap starts intent.
     */
    public static void sendPushBigTextNotification(int id, String title, String text, String bigText, String summary, Intent intent) {
        Context context = EcmobileApp.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists updates its name, so the channel's name
            // follows the title of the latest notification.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // id is also the request code, so different ids keep separate PendingIntents; with a
        // repeated id, FLAG_UPDATE_CURRENT swaps in the new intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText).setSummaryText(summary))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting with an id that is already shown replaces that notification instead of adding a
        // second one.
        manager.notify(id, builder.build());
    }
}
