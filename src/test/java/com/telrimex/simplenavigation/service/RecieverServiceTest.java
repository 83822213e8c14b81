/*
 * Runs the keep-alive service through create, start and destroy. It checks that the start command
 * returns START_STICKY and posts an ongoing foreground notification whose channel exists, and that
 * destroy both leaves the foreground state and removes the notification.
 */
package com.telrimex.simplenavigation.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RecieverServiceTest {
    // Keep-alive service: sticky, foreground with an ongoing notification on its channel, removed on destroy
    @Test
    public void stickyForegroundWithOngoingNotification() {
        ServiceController<VISHTECHNO_RecieverService> c = Robolectric.buildService(VISHTECHNO_RecieverService.class).create();
        VISHTECHNO_RecieverService s = c.get();
        // Called directly after create(), with flags 0 and start id 1.
        assertEquals(Service.START_STICKY, s.onStartCommand(new Intent(), 0, 1));
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Navigation bar is on", shadowOf(n).getContentText());
        // The notification's channel must be registered with the NotificationManager, since on
        // Android 8 and above a notification on an unknown channel is not shown.
        assertNotNull(((NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(n.getChannelId()));
        c.destroy();
        // Both flags are needed: leaving the foreground state can keep the notification unless
        // removal is requested.
        assertTrue(shadowOf(s).isForegroundStopped());
        assertTrue(shadowOf(s).getNotificationShouldRemoved());
    }
}
