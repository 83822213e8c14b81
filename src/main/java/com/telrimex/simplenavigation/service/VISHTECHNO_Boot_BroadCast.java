/*
 * Reacts only to the boot-completed broadcast. It first schedules a repeating alarm that starts
 * the controller service every minute, then starts the receiver and controller services directly.
 * On Android O and later both are launched as foreground services, because ordinary service starts
 * from the background are not allowed there.
 */
package com.telrimex.simplenavigation.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

public class VISHTECHNO_Boot_BroadCast extends BroadcastReceiver {

    Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            startServiceByAlarm(context);
            Log.e("XXX", "onReceive: start on boot");
            Intent controllerIntent = new Intent(context, VISHTECHNO_SystemController.class);
            // start service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // A service started this way must call startForeground soon after, or the system
                // stops the app.
                context.startForegroundService(new Intent(context, VISHTECHNO_RecieverService.class));
                context.startForegroundService(controllerIntent);
            } else {
                context.startService(new Intent(context, VISHTECHNO_RecieverService.class));
                context.startService(controllerIntent);
            }
        }
    }

    private void startServiceByAlarm(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, VISHTECHNO_SystemController.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so repeated boots
        // update the alarm rather than stacking new ones. Android 12 needs it marked immutable.
        PendingIntent pintent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // With the current time as first trigger the alarm fires at once; starting an already
        // running service only delivers it another start command.
        long firstWake = System.currentTimeMillis();
        Toast.makeText(context, "Start service use repeat alarm. ", Toast.LENGTH_LONG).show();
        Log.d("XXX", "Start service use repeat alarm. ");
        // every 60 seconds
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, firstWake, 60 * 1000, pintent);
    }
}
