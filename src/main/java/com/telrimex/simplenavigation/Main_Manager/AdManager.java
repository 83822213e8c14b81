/*
 * Creates an interstitial ad and starts loading it as soon as an instance is built. The ad sits in
 * a static field, so the static reload method works on whichever ad the latest instance made.
 */
package com.telrimex.simplenavigation.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    public static InterstitialAd mInterstitialAd;
    private Context ctx;
    public AdManager(Context context){
        this.ctx = context;
        createAd();
    }
    public void createAd(){
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
    }
    /**
     * Calling this before any constructor has run finds the field null and throws.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                // Add your test devices. Check your Logcat to get your device id
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
