/*
 * Turns the torch of every flash-capable camera on or off and announces each change through a
 * local broadcast. onStartCommand sets the changer flag. toggleFlashLight then applies that flag
 * to each camera with a flash and calls sendMessage once per such camera. onDestroy clears the
 * flag and reapplies it, so stopping the service switches the torch off.
 */
package com.telrimex.simplenavigation.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * setTorchMode exists only from API 23, hence the M requirement.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class VISHTECHNO_FL_Lollipop extends Service {
    public VISHTECHNO_FL_Lollipop() {
    }
    public static final String ACTION_TURN_ON = "com.inso.backNavigation.TURN_ON";
    public static final String ACTION_TURN_OFF = "com.inso.backNavigation.TURN_OFF";
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        changer = false;
        toggleFlashLight();
    }

    /**
     * Target torch state that toggleFlashLight reads; it is never flipped there, so repeated calls
     * with one value change nothing.
     */
    boolean changer = false;
    public void toggleFlashLight(){
        try {
            CameraManager camManager = (CameraManager) getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
            for (String id : camManager.getCameraIdList()) {
                CameraCharacteristics characteristics = camManager.getCameraCharacteristics(id);
                // A null FLASH_INFO_AVAILABLE unboxes into a NullPointerException, which ends in
                // the toast below.
                boolean flashAvailable = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (flashAvailable) {
                    camManager.setTorchMode(id, changer);
                    sendMessage(changer);
                }
            }
        }catch (Exception f){
            // Any failure ends the loop; cameras already handled keep their new state.
            Toast.makeText(getApplicationContext(), "Cannot start FlashLight. ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Expects a "checker" string extra; any other value, including ACTION_TURN_OFF, a missing
        // extra and the null intent of a sticky restart, turns the torch off.
        final String actionON = intent != null ? intent.getStringExtra("checker") : null;
        if(ACTION_TURN_ON.equals(actionON)){
            changer = true;
            toggleFlashLight();
        }else{
            changer = false;
            toggleFlashLight();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * On maps to extra value 0 and off to 1, e.g. turning on with two flash cameras sends two
     * broadcasts carrying 0.
     */
    private void sendMessage(boolean status) {
        Intent intent = new Intent("com.in_so.event.cameraphone.detector");

        if(status){
            intent.putExtra("call_camera", 0);
        }else{
            intent.putExtra("call_camera", 1);
        }

        // send broadcast
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
