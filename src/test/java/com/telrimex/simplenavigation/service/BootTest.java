/*
 * Covers the boot receiver twice. A direct onReceive with a non-boot action must start no service
 * and schedule no alarm. A real boot broadcast through the application must start the receiver
 * service and then the system controller, and must set one repeating alarm. That alarm's
 * PendingIntent starts the system controller as a service.
 */
package com.telrimex.simplenavigation.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    // Job 12: boot broadcast starts both services and the one-minute repeating alarm; other actions do nothing
    @Test
    public void bootStartsServicesAndAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Called directly, skipping the manifest filter, so only the receiver's own action check
        // keeps this from acting.
        new VISHTECHNO_Boot_BroadCast().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertNull(shadowOf(app).peekNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the delivery of the broadcast posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedService removes intents in start order, so these two lines also check the
        // order of the starts.
        assertEquals(VISHTECHNO_RecieverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(VISHTECHNO_SystemController.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm a = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
        assertEquals(60000, a.getIntervalMs());
        // The alarm's PendingIntent must be a service intent that names the controller, not an
        // activity or a broadcast.
        Intent target = shadowOf(a.operation).getSavedIntent();
        assertTrue(shadowOf(a.operation).isServiceIntent());
        assertEquals(VISHTECHNO_SystemController.class.getName(), target.getComponent().getClassName());
    }
}
