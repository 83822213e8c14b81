/*
 * Builds an interstitial ad and requests its first load from the constructor. The static field is
 * this class's own, so each new instance replaces the ad that the static reload method acts on.
 */
package com.telrimex.simplenavigation.Main_Manager;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager3 {
    public static InterstitialAd mInterstitialAd;
    public Context ctx;
    public AdManager3(Context context){
        this.ctx = context;
        createAd();
    }
    public void createAd(){
        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        requestNewInterstitial();
    }
    /**
     * Needs an earlier constructor call to have set the field.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
}
