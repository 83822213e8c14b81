/*
 * Robolectric tests for two flashlight services. VISHTECHNO_FL_Lollipop uses the camera2 torch
 * mode, checked through the shadow CameraManager, and VISHTECHNO_FlashlightService uses the old
 * Camera API, checked through that camera's parameters and shadow. Each test adds its fake cameras
 * before starting a service, so they exist when the service looks for them.
 */
package com.telrimex.simplenavigation.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {
    /**
     * JUnit makes a new instance for each test, so these fields are fetched again for every test
     * method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowCameraManager cams = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));

    /**
     * A null flash leaves FLASH_INFO_AVAILABLE unset, so reading that key gives null;
     * unknownFlashShowsToast relies on this.
     */
    private static CameraCharacteristics camera(Boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        if (flash != null) shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        return c;
    }

    /**
     * Runs onCreate, then onStartCommand with flags 0 and startId 1, on an intent whose "checker"
     * extra asks for the torch to be on.
     */
    private ServiceController<VISHTECHNO_FL_Lollipop> start() {
        Intent on = new Intent(app, VISHTECHNO_FL_Lollipop.class).putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
        return Robolectric.buildService(VISHTECHNO_FL_Lollipop.class, on).create().startCommand(0, 1);
    }

    // Job 13: torch on for the camera with a flash, off on destroy, each state broadcast once
    @Test
    public void torchOnOffWithBroadcast() {
        // Only camera "0" has a flash, so the torch must go to "0" and not to the first camera
        // listed.
        cams.addCamera("0", camera(true));
        cams.addCamera("1", camera(false));
        List<Integer> states = new ArrayList<>();
        // Records each "call_camera" extra, or -1 when it is missing, so a broadcast without the
        // extra also shows up in the list.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                states.add(i.getIntExtra("call_camera", -1));
            }
        }, new IntentFilter("com.in_so.event.cameraphone.detector"));
        ServiceController<VISHTECHNO_FL_Lollipop> c = start();
        assertTrue(cams.getTorchMode("0"));
        c.destroy();
        // LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so this runs
        // anything still queued before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cams.getTorchMode("0"));
        // The list must hold exactly 0 and then 1; a repeated or missing broadcast fails here.
        assertEquals(Arrays.asList(0, 1), states);
    }

    // Job 13: a start without the checker, or a sticky restart's null intent, turns the torch off
    @Test
    public void startWithoutCheckerTurnsOff() {
        cams.addCamera("0", camera(true));
        ServiceController<VISHTECHNO_FL_Lollipop> c = start();
        // Calls onStartCommand directly with a null intent, as the system does on a sticky
        // restart, because the controller always passes an intent.
        c.get().onStartCommand(null, 0, 2);
        assertFalse(cams.getTorchMode("0"));
        // Replaces the intent with one that has no extras, then starts with startId 3.
        c.withIntent(new Intent(app, VISHTECHNO_FL_Lollipop.class)).startCommand(0, 3);
        assertFalse(cams.getTorchMode("0"));
    }

    // Job 13: a camera without flash info gives the "Cannot start" toast, not a crash
    @Test
    public void unknownFlashShowsToast() {
        cams.addCamera("0", camera(null));
        start();
        // The expected text includes the trailing space.
        assertEquals("Cannot start FlashLight. ", ShadowToast.getTextOfLatestToast());
    }

    // Job 13 (pre-Marshmallow): torch and preview via the old camera API; off and released on destroy
    @Test
    public void legacyTorchOnOff() {
        Intent on = new Intent(app, VISHTECHNO_FlashlightService.class).putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
        ServiceController<VISHTECHNO_FlashlightService> c = Robolectric.buildService(VISHTECHNO_FlashlightService.class, on).create().startCommand(0, 1);
        // Reads the service's private field named camera, so renaming that field breaks this test.
        Camera cam = ReflectionHelpers.getField(c.get(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
        assertTrue(shadowOf(cam).isPreviewing());
        // The checks after destroy use the same Camera object captured before it.
        c.destroy();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.getParameters().getFlashMode());
        assertFalse(shadowOf(cam).isPreviewing());
        assertTrue(shadowOf(cam).isReleased());
    }
}
