/*
 * Runs as a sticky foreground service whose only visible effect is an ongoing low-importance
 * notification; it refuses binding, and its destroy step takes the notification down again.
 */
package com.telrimex.simplenavigation.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.telrimex.simplenavigation.R;

/**
 * Keeps the app running while the bar is on: a sticky service in the foreground with an ongoing
 * notification. The boot receiver starts it with startForegroundService from Android 8.
 */
public class VISHTECHNO_RecieverService extends Service {
    private static final String CHANNEL_ID = "navigation_bar";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; creating one whose ID already exists
        // leaves it in place, so repeated starts are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.circle_a_new)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Navigation bar is on")
                .setOngoing(true)
                .build();
        // This call has to follow a foreground start promptly or the system stops the app, and the
        // notification ID must be non-zero.
        startForeground(1, notification);
        // After a kill the system recreates the service with a null intent, which does no harm
        // here because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }
}
