/*
 * Shows a full-screen splash, fetches ad settings from a server, and then either plays a splash
 * interstitial or goes straight on to NavigationBar_StartActivity. On newer Android versions it
 * first needs both storage permissions. Once they are held, getdata_Snaptube and starttimer run
 * side by side. The server reply is appended to the static list MyApp.videoplayer_data, and the
 * first entry's check_ad_splash picks AdMob, Facebook or no ad. The one-shot timer is a fallback.
 * The reply cancels it before loading an ad, and the isTimerStarted flag tells the reply that the
 * timer has already moved on, so no ad is shown then.
 */
package com.telrimex.simplenavigation.Local_Ad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.telrimex.simplenavigation.Main_Manager.AdManager;
import com.telrimex.simplenavigation.Main_Manager.AdManager2;
import com.telrimex.simplenavigation.NavigationBar_StartActivity;
import com.telrimex.simplenavigation.R;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class NavigationBar_Splash_Screen extends AppCompatActivity {
    /**
     * Passed with the storage request and matched in onRequestPermissionsResult; results carrying
     * any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set only by starttimer. onSuccess cancels it before loading an ad, and onFailure cancels it
     * before navigating, so the fallback task does not start NavigationBar_StartActivity a second
     * time.
     */
    private Timer timer;
    private Context mContext;
    LinearLayout showingAd;
    private AdManager adManager;
    private AdManager2 adManager2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set to true by the timer task when it runs, and read by onSuccess to skip the splash ad
     * because the task has already navigated. It is reset to false in onCreate and onResume.
     */
    boolean isTimerStarted;


    private com.facebook.ads.InterstitialAd interstitialAd;  //  facebook

    /**
     * Overwritten for each parsed entry, so it ends up holding the value of the last entry in
     * "data".
     */
    boolean check_localad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.navigatiobar_splash_screen);
        mContext = this;


        isTimerStarted=false;
        // Any exception from the permission check or from starting the fetch and timer is
        // swallowed, which leaves the screen open with nothing scheduled.
        try {


            // On API 21 and below the storage permissions come with the install, so nothing is
            // requested and the fetch and timer start at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !checkPermission()) {
                requestPermission();
            } else {
                getdata_Snaptube();
                starttimer();
            }
        }catch (Exception e){}

    }


    // get data from server
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * The server's status flag. Only 1 leads to parsing. Any other value makes onSuccess do
     * nothing, so the timer alone decides what happens next.
     */
    int success=0;

    /**
     * Posts the app's package name and returns at once. The reply arrives later through the
     * handler callbacks, so the ordering against the 3500 ms timer depends on network time.
     */
    private void getdata_Snaptube() {

        RequestParams params = new RequestParams();
        params.put("packagename", mContext.getPackageName() );
        client_snaptube.post("http://appserver.example/adservice/get_pixel_media_app.php",params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());

                try {
                    success = response.getInt("success");


                    if (success==1){

                        JSONArray jsonArray = response.getJSONArray("data");
                        // Each entry is copied into a NavigationBar_Snaptube_Model and appended to
                        // the shared static list. The list is not cleared here, so entries added
                        // earlier in the same process stay in front of the new ones.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobj = jsonArray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jobj);

                         check_localad = jobj.getBoolean("check_localad");
                            String admob_interid = jobj.getString("admob_interid");
                            String admob_appid = jobj.getString("admob_appid");
                            String check_ad_banner = jobj.getString("check_ad_banner");
                            String check_ad_native = jobj.getString("check_ad_native");
                            String check_ad_splash = jobj.getString("check_ad_splash");
                            String check_ad_share_btn = jobj.getString("check_ad_share_btn");
                            String check_ad_rate_btn = jobj.getString("check_ad_rate_btn");
                            String check_ad_start_btn = jobj.getString("check_ad_start_btn");
                            String check_ad_theme_btn = jobj.getString("check_ad_theme_btn");
                            String check_ad_position_btn = jobj.getString("check_ad_position_btn");
                            String check_ad_ad_view_exit = jobj.getString("check_ad_ad_view_exit");
                            String fb_inter1 = jobj.getString("fb_inter1");
                            String fb_inter2 = jobj.getString("fb_inter2");
                            String fb_inter3 = jobj.getString("fb_inter3");
                            String native_banner1 = jobj.getString("native_banner1");
                            String native_banner2 = jobj.getString("native_banner2");
                            String native_banner3 = jobj.getString("native_banner3");
                            String fb_native1 = jobj.getString("fb_native1");
                            NavigationBar_Snaptube_Model item = new NavigationBar_Snaptube_Model();
                            item.setCheck_localad(check_localad);
                            item.setAdmob_interid(admob_interid);
                            item.setAdmob_appid(admob_appid);
                            item.setCheck_ad_banner(check_ad_banner);
                            item.setCheck_ad_native(check_ad_native);
                            item.setCheck_ad_splash(check_ad_splash);
                            item.setCheck_ad_share_btn(check_ad_share_btn);
                            item.setCheck_ad_rate_btn(check_ad_rate_btn);
                            item.setCheck_ad_start_btn(check_ad_start_btn);
                            item.setCheck_ad_theme_btn(check_ad_theme_btn);
                            item.setCheck_ad_position_btn(check_ad_position_btn);
                            item.setCheck_ad_ad_view_exit(check_ad_ad_view_exit);
                            item.setFb_inter1(fb_inter1);
                            item.setFb_inter2(fb_inter2);
                            item.setFb_inter3(fb_inter3);
                            item.setNative_banner1(native_banner1);
                            item.setNative_banner2(native_banner2);
                            item.setNative_banner3(native_banner3);
                            item.setFb_native1(fb_native1);

                            MyApp.videoplayer_data.add(item);
                        }

                        //=====Initialize Ads==============
                        MobileAds.initialize(NavigationBar_Splash_Screen.this, "ca-app-pub-0000000000000000~0000000000");
                        // Constructed before the splash choice because Admob_callSplashAd puts its
                        // listener on the static AdManager.mInterstitialAd.
                        adManager = new AdManager(NavigationBar_Splash_Screen.this);
                        adManager2 = new AdManager2(NavigationBar_Splash_Screen.this);


                        // Only the first entry is read here, even if the server returned several.
                        // With success==1 and an empty "data" array this get(0) throws
                        // IndexOutOfBoundsException, which the catch below ends like a parse error.
                        if (MyApp.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {

                            // Cancelled before the ad starts loading so that the 3500 ms fallback
                            // cannot navigate while the ad is still loading or showing.
                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }

                            // If the timer task has already run, it has already started
                            // NavigationBar_StartActivity, so no ad is requested.
                            if(!isTimerStarted){
                                Admob_callSplashAd();
                            }

                        }



                        else if (MyApp.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {

                            if (timer != null) {
                                timer.cancel();
                                timer.purge();
                            }

                            if(!isTimerStarted){
                                FB_callsplash();
                            }

                        }

                        else if (MyApp.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("off")) {

                            Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }

                        else{
                            Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }


                    }


                } catch (JSONException | IndexOutOfBoundsException e) {
                    // A missing key, a wrong type or an empty list stops parsing. No navigation
                    // happens then, and only the timer can move on.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                // On network or HTTP failure it navigates at once without waiting for the timer,
                // which is cancelled so that it does not start the activity again later.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                Log.e("Response : ", responseString);

            }

            // Only delegates to the superclass and adds no cleanup of its own.
            @Override
            public void onFinish() {
                super.onFinish();
            }


        });

    }


    /**
     * Builds a Facebook interstitial with fb_inter1 from the first list entry. Either a load error
     * or a dismissal starts NavigationBar_StartActivity and finishes this screen. A successful
     * load shows the ad after a 2000 ms delay.
     */
    private void FB_callsplash() {

        interstitialAd = new com.facebook.ads.InterstitialAd(NavigationBar_Splash_Screen.this, MyApp.videoplayer_data.get(0).fb_inter1 );
        interstitialAd.loadAd();

        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdLoaded(Ad ad) {


                    // A Handler built with no arguments posts to the looper of the thread running
                    // this callback. The show call therefore runs on that thread after 2 seconds.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            interstitialAd.show();
                        }
                    }, 2000);

                }

                // The click, impression and display callbacks are left empty, so only errors and
                // dismissal affect navigation.
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    Intent i = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    finish();
                }
            });
        }catch (Exception e){}

    }


    // ---------------------------------------Admob Interstial ad calling------------------------------------------------

    private void Admob_callSplashAd() {

        // The listener goes on the static interstitial held by AdManager, which the constructor
        // above is expected to have prepared.
        AdManager.mInterstitialAd.setAdListener(new AdListener() {

            // Shows the AdMob interstitial 5000 ms after it loads. With the timer already
            // cancelled, the user waits the load time plus 5 seconds, for example 1.2 s + 5 s =
            // 6.2 s after the reply.
            public void onAdLoaded() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        AdManager.mInterstitialAd.show();
                    }
                },5000);
            }

            // Closing the ad navigates with FLAG_ACTIVITY_CLEAR_TOP, where the other paths use
            // FLAG_ACTIVITY_NO_ANIMATION.
            public void onAdClosed() {

                Intent i = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }


            // A failed load moves on at once, so the user does not stay on the splash screen
            // waiting for an ad that will not come.
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Intent i = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

    }




    @Override
    protected void onResume() {
        super.onResume();
        // A return to the foreground clears the flag, so a later reply is no longer told that the
        // timer already ran.
        isTimerStarted = false;
    }

    /**
     * Left empty, so the back button cannot close the splash screen while the fetch or the ad is
     * pending.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Returns true only when both write and read storage are granted. One missing permission is
     * enough to trigger the request.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Schedules a single task 3500 ms ahead on the Timer's own background thread. For example, if
     * the reply comes at 4 s, the task has already navigated at 3.5 s with an empty list and set
     * isTimerStarted. onSuccess then skips the ad.
     */
    public void starttimer() {

        final TimerTask doAsynchronousTask = new TimerTask() {
            public void run() {

                // Set before anything else so that a reply handled from now on sees that the
                // fallback has taken over.
                isTimerStarted=true;

                // A null or empty list means no reply with data has been stored yet, and the else
                // branch navigates anyway.
                if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size()>0) {

                    // Only "admob" and "fb" navigate here. For "off" or other values the task does
                    // nothing, because onSuccess has already started the next activity for those.
                    if (MyApp.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("admob")) {

                        Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();

                    } else if (MyApp.videoplayer_data.get(0).check_ad_splash.equalsIgnoreCase("fb")) {

                        Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(intent);
                        finish();

                    }
                }

                else {
                    Intent intent = new Intent(NavigationBar_Splash_Screen.this, NavigationBar_StartActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }


            }
        };
        // A new Timer is created on each call. Only the most recent one is held in the field that
        // the server callbacks cancel.
        timer = new Timer();
        timer.schedule(doAsynchronousTask, 3500);

    }


    /**
     * Both storage permissions are requested together, and the answer arrives in
     * onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Both results must be granted to start the fetch and the timer. Any denial, or an
            // empty result array, finishes the activity without opening
            // NavigationBar_StartActivity.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                getdata_Snaptube();
                starttimer();
            } else {
                finish();

            }
        }
    }


}
