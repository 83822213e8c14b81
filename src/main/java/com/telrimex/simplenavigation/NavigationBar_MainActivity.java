/*
 * Drives the settings screen of a navigation-bar overlay. It reads and writes switches and
 * long-press choices in one SharedPreferences file, starts or stops the two background services,
 * and sends the user to the accessibility and overlay settings when those grants are missing.
 * onCreate builds the UI through init, sizes the views with resize, and wires ads only when
 * MyApp.videoplayer_data has an entry. The theme and position buttons set the admob and facebook
 * flags before showing an interstitial, and the ad-closed listeners read those flags to open the
 * matching screen. Long-press choices flow from the two dialogs into setLonOnstart and
 * setApOnLaunch, which save and redraw each row.
 */
package com.telrimex.simplenavigation;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Main_Manager.AdManager3;
import com.telrimex.simplenavigation.service.VISHTECHNO_RecieverService;
import com.telrimex.simplenavigation.service.VISHTECHNO_SystemController;
import com.telrimex.simplenavigation.utils.VISHTECHNO_MyUtils;
import com.telrimex.simplenavigation.utils.VISHTECHNO_PickAppDialog;
import com.telrimex.simplenavigation.utils.VISHTECHNO_PickAppListener;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick handles the theme and position buttons, the three
 * long-press rows and the three select-app links, dispatching on the view id.
 */
public class NavigationBar_MainActivity extends AppCompatActivity implements View.OnClickListener {



    LinearLayout enable_container, lay_general, lay_long_press;
    ImageView back;
    LinearLayout ly_position;

    /**
     * Every write in this class goes through settings_editor, the single Editor created in init,
     * and is flushed with commit, which writes synchronously before returning.
     */
    public SharedPreferences settings_checker;
    SharedPreferences.Editor settings_editor;

    Context mContext;
    ImageView img_on_off;

    /**
     * isVibrate and isSwap mirror the stored preferences. The checkbox handlers flip them, redraw
     * the image and persist the new value.
     */
    boolean isVibrate;
    boolean isSwap;

    ImageView txt_navigation_bar_theme;
    ImageView iv_check_vibrate, iv_check_swap;
    ImageView txt_navigation_bar_position;

    /**
     * 767 marks "no pending permission request" for btn_installer and which_installer. Before
     * requesting permissions, a dialog row stores the long-press slot here and the action code in
     * which_installer. onRequestPermissionsResult applies that pair and then resets both fields to
     * 767.
     */
    int btn_installer = 767;
    boolean doubleBackToExitPressedOnce = false;
    int num_opened = 1;

    LinearLayout ly_sizeColor;





    LinearLayout ly_longback, ly_longhome, ly_longrecent;
    TextView longback_action, longhome_action, longrecent_action;
    /**
     * Reassigned on every showDialog_ActionSelection call. The row listeners dismiss whatever
     * dialog this field holds at the moment of the click.
     */
    Dialog action_dia;

    LinearLayout ly_backappcontainer, ly_homeappcontainer, ly_recentcontainer;
    ImageView longbackImg_appIcon;
    TextView longbacktxt_appName, longbacktxt_selectapp;
    ImageView longhomeImg_appIcon;
    TextView longhometxt_appName, longhometxt_selectapp;
    ImageView longrecentImg_appIcon;
    TextView longrecenttxt_appName, longrecenttxt_selectapp;


    /**
     * The two request codes must differ for onActivityResult to tell the results apart. This one
     * is 1, and ACCESSIBILITY_PERMISSION_REQ_CODE is never assigned, so it keeps the int default of
     * 0.
     */
    public static int OVERLAY_PERMISSION_REQ_CODE=1;
    public static int ACCESSIBILITY_PERMISSION_REQ_CODE;
    String[] permissions_ab={
            "Manifest.permission.CAMERA"
    };

    /**
     * Mirrors the stored on/off switch. The toggle handler and onActivityResult read it, and
     * setImageonOff draws it.
     */
    boolean share_appToggle=true;
    int which_installer= 767;

    private InterstitialAd interstitialAd;

    /**
     * Made visible only after an AdMob native ad has loaded into it.
     */
    private TemplateView admobnativetemplate;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adView;
    /**
     * Holds the newest Facebook banner request; onAdLoaded compares the loaded ad against it.
     */
    private NativeBannerAd nativeBannerAd;

    /**
     * Set to 1 or 2 by onClick just before an interstitial is shown. The matching close or dismiss
     * listener opens the theme screen for 1 and the position screen for 2. For the initial 0 it
     * opens nothing.
     */
    int admob, facebook;


    /**
     * Initialises the Mobile Ads SDK and requests one unified native ad; the load callback reveals
     * the template view and binds the ad with a default style. No failure callback is registered,
     * so after a failed load the template keeps whatever visibility the layout gives it. onCreate
     * calls this only when check_ad_banner is "admob".
     */
    public void loadBanner()
    {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // admobnativetemplate is assigned in onCreate before loadBanner runs, so
                        // the field is set by the time this callback fires.
                        admobnativetemplate.setVisibility(View.VISIBLE);
                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();

                        // Looked up by the same id as admobnativetemplate, so this is the view
                        // that was just made visible.
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Needs MyApp.videoplayer_data to hold at least one entry, because get(0) throws otherwise;
     * onCreate checks this before calling. Errors, clicks and impressions are ignored, and only a
     * successful load leads to inflateAd.
     */
    public void loadnative_bannerad() {
        nativeBannerAd = new NativeBannerAd(this, MyApp.videoplayer_data.get(0).native_banner1);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
            @Override
            public void onError(Ad ad, AdError adError) {

            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Drops a callback that belongs to an earlier request. If this method ran again,
                // nativeBannerAd now points to the newer ad, so the older ad's load is ignored.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }
            @Override
            public void onAdClicked(Ad ad) {

            }

        });
        // request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the banner inside native_banner_ad_container from native_banner_ad_layout, fills its
     * text from the ad's metadata and hands the views to the SDK for click and impression
     * tracking.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        // The view is inflated with attachToRoot false and added here explicitly, so each call
        // appends one more child to the container.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        // Emptied first so that only one AdOptionsView sits in the choices container, placed at
        // index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when the
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are registered as clickable. The icon view
        // is passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }


    /**
     * Builds the interstitial from fb_inter3 of the first config entry and starts loading it; like
     * loadnative_bannerad, it needs MyApp.videoplayer_data to be non-empty. The listener does the
     * navigation: when the user dismisses the ad, it opens the screen chosen by the facebook flag
     * and loads a fresh ad.
     */
    public void loadfbinter() {
        interstitialAd = new InterstitialAd(this, MyApp.videoplayer_data.get(0).fb_inter3);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad)
                {
                    if(facebook==1)
                    {
                        startActivity(new Intent(getApplicationContext(), NavigationBar_ThemeSetting.class));
                        // Reloading right after the dismissal is what lets isAdLoaded report true
                        // on the next tap in onClick.
                        interstitialAd.loadAd();
                    }

                    if(facebook==2) {
                        startActivity(new Intent(getApplicationContext(), NavigationBar_BarPositionActivity.class));
                        interstitialAd.loadAd();
                    }

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        }catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws. The window
        // is made fullscreen and kept on while this activity is shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.navigationbar_activity_main);
        mContext=NavigationBar_MainActivity.this;

        // init must run before resize, because resize sizes the views that init looks up and would
        // otherwise hit null fields.
        init();
        resize();

        admobnativetemplate = findViewById(R.id.admobnativetemplate);

        // All ad wiring depends on the remote config list. With no entry, no listener is attached
        // and onClick opens the screens directly.
        if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size() > 0) {

            // Replaces the listener on the shared AdManager3 interstitial. Closing the ad then
            // leads to the screen chosen by the admob flag, after which AdManager3 is asked for
            // the next ad.
            AdManager3.mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }
                @Override
                public void onAdClosed() {

                    if(admob==1)
                    {
                        startActivity(new Intent(getApplicationContext(), NavigationBar_ThemeSetting.class));
                        // A fresh interstitial is requested after navigating, so isLoaded can be
                        // true on the next tap.
                        AdManager3.requestNewInterstitial();
                    }

                    if(admob==2) {
                        startActivity(new Intent(getApplicationContext(), NavigationBar_BarPositionActivity.class));
                        AdManager3.requestNewInterstitial();
                    }
                }
            });


            // Whenever config exists, the Facebook interstitial is prepared, whichever network the
            // buttons are set to use.
            loadfbinter();


            // check_ad_banner picks at most one banner source. Any value other than "admob" or
            // "fb" loads no banner.
            if (MyApp.videoplayer_data.get(0).check_ad_banner.equals("admob")) {
                loadBanner();
            }

            if (MyApp.videoplayer_data.get(0).check_ad_banner.equals("fb")) {
                loadnative_bannerad();
            }

        }
    }

    /**
     * Stores the screen size in VISHTECHNO_MyUtils' static width and height ahead of every setSize
     * and setMargin call below. It then applies fixed sizes and margins to the header, the switch
     * card, the general card and the long-press card.
     */
    private void resize() {

        VISHTECHNO_MyUtils.width = getResources().getDisplayMetrics().widthPixels;
        VISHTECHNO_MyUtils.height = getResources().getDisplayMetrics().heightPixels;

        VISHTECHNO_MyUtils.setSize(back, 68, 48);
        VISHTECHNO_MyUtils.setSize(enable_container, 980, 146);
        VISHTECHNO_MyUtils.setMargin(enable_container, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(img_on_off, 86, 52);


        VISHTECHNO_MyUtils.setSize(lay_general, 980, ViewGroup.LayoutParams.WRAP_CONTENT);
        VISHTECHNO_MyUtils.setMargin(lay_general, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(txt_navigation_bar_theme, 412, 120);
        VISHTECHNO_MyUtils.setMargin(txt_navigation_bar_theme, 25, 55, 25, 0);
        VISHTECHNO_MyUtils.setSize(txt_navigation_bar_position, 412, 120);
        VISHTECHNO_MyUtils.setMargin(txt_navigation_bar_position, 25, 55, 25, 0);
        VISHTECHNO_MyUtils.setSize(lay_long_press, 980, ViewGroup.LayoutParams.WRAP_CONTENT);
        VISHTECHNO_MyUtils.setMargin(lay_long_press, 50, 20, 50, 0);


        VISHTECHNO_MyUtils.setSize(iv_check_vibrate, 60, 60);
        VISHTECHNO_MyUtils.setSize(iv_check_swap, 60, 60);
    }

    /**
     * Looks up every view, loads the stored switches and long-press actions from
     * SharedPreferences, draws them and installs all click handlers. It ends by prompting for the
     * accessibility and overlay grants when they are missing, and by marking the app's task as
     * excluded from recents.
     */
    private void init() {
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        enable_container = findViewById(R.id.enable_container);
        lay_general = findViewById(R.id.lay_general);
        lay_long_press = findViewById(R.id.lay_long_press);

        txt_navigation_bar_theme = findViewById(R.id.txt_navigation_bar_theme);
        txt_navigation_bar_position = findViewById(R.id.txt_navigation_bar_position);


        iv_check_vibrate = findViewById(R.id.ch_vibrat);
        iv_check_swap = findViewById(R.id.ch_swap);


        // Opens the MODE_PRIVATE file named by share_pref. The Editor made here is kept for the
        // activity's lifetime and shared by every handler.
        settings_checker=getSharedPreferences(VISHTECHNO_ShareConstant.share_pref,MODE_PRIVATE);
        settings_editor=settings_checker.edit();


        num_opened=settings_checker.getInt(VISHTECHNO_ShareConstant.share_num_opened, VISHTECHNO_ShareConstant.default_num_opened);
        ly_sizeColor = findViewById(R.id.lay_navigation_bar_theme_m);
        ly_position = findViewById(R.id.lay_navigation_bar_position_m);
        ly_longback = findViewById(R.id.lay_backlongpress);
        ly_longhome = findViewById(R.id.lay_homelongpress);
        ly_longrecent = findViewById(R.id.lay_recentlongpress);

        longback_action = findViewById(R.id.txt_backbutton_action);
        longhome_action = findViewById(R.id.txt_homebutton_action);
        longrecent_action = findViewById(R.id.txt_recentbutton_action);

        // The defaults from VISHTECHNO_ShareConstant apply on first launch, before anything has
        // been saved.
        isVibrate = settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_vibration, VISHTECHNO_ShareConstant.default_vibrate);
        isSwap = settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_swap, VISHTECHNO_ShareConstant.default_swap);

        share_appToggle=settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_appToggle, VISHTECHNO_ShareConstant.default_appToggle);




        img_on_off=findViewById(R.id.main_enabler_to);

        isAccessibilityServiceEnabled(mContext,VISHTECHNO_SystemController.class);

        // Draws the toggle from the stored flag only; it does not check whether the services are
        // actually running.
        setImageonOff();

        img_on_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Turning off persists false and stops both services. Turning on first requires
                // the accessibility service to be enabled for VISHTECHNO_SystemController.
                if(share_appToggle)
                {
                    share_appToggle=false;


                    img_on_off.setImageResource(R.drawable.toggle_off);
                    settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appToggle,false);
                    settings_editor.commit();

                    stopService(new Intent(mContext,VISHTECHNO_RecieverService.class));
                    stopService(new Intent(mContext,VISHTECHNO_SystemController.class));


                }else {
                    boolean accessibilityservice_check=isAccessibilityServiceEnabled(mContext,VISHTECHNO_SystemController.class);

                    if(accessibilityservice_check)
                    {

                        // The receiver service, stopped by the switch-off, is started again; the
                        // controller only when VISHTECHNO_SystemController is not already listed
                        // as running.
                        startService(new Intent(mContext, VISHTECHNO_RecieverService.class));
                        if(!isMyServiceRunning(VISHTECHNO_SystemController.class))
                        {
                            startService(new Intent(mContext,VISHTECHNO_SystemController.class));
                        }

                        share_appToggle=true;

                        img_on_off.setImageResource(R.drawable.toggle_on);
                        settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appToggle,true);
                        settings_editor.commit();
                    }else {

                        // Without the grant, the toggle stays off and the user is sent to the
                        // accessibility settings. onActivityResult handles the return under
                        // request code 0.
                        Toast.makeText(mContext,"Please Provide Accessibility Service",Toast.LENGTH_SHORT).show();
                        Intent i=new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivityForResult(i,ACCESSIBILITY_PERMISSION_REQ_CODE);
                    }
                }

            }
        });

        iv_check_vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the in-memory flag, redraws the checkbox and commits the new value, so the
                // stored setting matches the image.
                isVibrate = !isVibrate;

                Log.e("isVibrate", String.valueOf(isVibrate));

                if (isVibrate) {
                    iv_check_vibrate.setImageResource(R.drawable.check);
                } else {
                    iv_check_vibrate.setImageResource(R.drawable.uncheck);
                }
                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_vibration, isVibrate);
                settings_editor.commit();

            }
        });

        // Initial drawing uses the values read above; after that, the click handlers keep image
        // and preference in step.
        if (isVibrate) {
            iv_check_vibrate.setImageResource(R.drawable.check);
        } else {
            iv_check_vibrate.setImageResource(R.drawable.uncheck);
        }


        if (isSwap) {
            iv_check_swap.setImageResource(R.drawable.check);
        } else {
            iv_check_swap.setImageResource(R.drawable.uncheck);
        }


        iv_check_swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSwap = !isSwap;

                Log.e("isSwap", String.valueOf(isSwap));

                if (isSwap) {
                    iv_check_swap.setImageResource(R.drawable.check);
                } else {
                    iv_check_swap.setImageResource(R.drawable.uncheck);
                }

                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_swap, isSwap);
                settings_editor.commit();
            }
        });




        // These five views share this activity's onClick, which dispatches on the view id.
        txt_navigation_bar_theme.setOnClickListener(this);
        txt_navigation_bar_position.setOnClickListener(this);
        ly_longback.setOnClickListener(this);
        ly_longrecent.setOnClickListener(this);
        ly_longhome.setOnClickListener(this);

        ly_backappcontainer=findViewById(R.id.long_backappcontainer);
        ly_homeappcontainer=findViewById(R.id.long_homeappcontainer);
        ly_recentcontainer=findViewById(R.id.long_recentappcontainer);

        // The app-picker rows start collapsed. setLonOnstart below expands the row of any slot
        // whose stored action is 1.
        makelayoutVisible(ly_backappcontainer,false);
        makelayoutVisible(ly_homeappcontainer,false);
        makelayoutVisible(ly_recentcontainer,false);

        longbackImg_appIcon=findViewById(R.id.long_backappicon);
        longbacktxt_appName=findViewById(R.id.long_backappname);
        longbacktxt_selectapp=findViewById(R.id.long_backselectapp);
        longbacktxt_selectapp.setOnClickListener(this);

        longhomeImg_appIcon=findViewById(R.id.long_homeappicon);
        longhometxt_appName=findViewById(R.id.long_homeappname);
        longhometxt_selectapp=findViewById(R.id.long_homeselectapp);
        longhometxt_selectapp.setOnClickListener(this);

        longrecentImg_appIcon=findViewById(R.id.long_recentappicon);
        longrecenttxt_appName=findViewById(R.id.long_recentappname);
        longrecenttxt_selectapp=findViewById(R.id.long_recentselectapp);
        longrecenttxt_selectapp.setOnClickListener(this);




        // Checked on every creation of the activity: if the accessibility service is off, the
        // settings screen opens right away.
        boolean accessibilityservice_check=isAccessibilityServiceEnabled(mContext, VISHTECHNO_SystemController.class);

        if(!accessibilityservice_check)
        {
            Toast.makeText(mContext,"Please Provide Accessibility Service",Toast.LENGTH_SHORT).show();
            Intent i=new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivityForResult(i,ACCESSIBILITY_PERMISSION_REQ_CODE);
        }



        // Stored actions index the label list in setLonOnstart, so they must stay within 0–6.
        int value_backlong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_backLong, VISHTECHNO_ShareConstant.default_longbtAction);
        int value_homelong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_homeLong, VISHTECHNO_ShareConstant.default_longbtAction);
        int value_recentlong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_recentLong, VISHTECHNO_ShareConstant.default_longbtAction);


        // With onStart true, only the labels and app rows are redrawn; nothing is written back to
        // the preferences.
        setLonOnstart(value_backlong,0,true);
        setLonOnstart(value_homelong,1,true);
        setLonOnstart(value_recentlong,2,true);


        // The overlay grant exists from Android 6.0 (API 23) on, so older versions get no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            checkPermissionOverlay();


        // exclude the app's task from recents
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // getAppTasks needs API 21. Only the first returned task is marked as excluded from
        // recents.
        if (am != null) {
            List<ActivityManager.AppTask> tasks = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                tasks = am.getAppTasks();
            if (tasks != null && tasks.size() > 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    tasks.get(0).setExcludeFromRecents(true);
        }
    }

    /**
     * Reads the colon-separated ENABLED_ACCESSIBILITY_SERVICES setting, turns each entry back into
     * a ComponentName and compares it with one built from this app's package and the given class.
     * For example, "com.x/.Svc:pkg/pkg.Other" splits into two entries, and unflattenFromString
     * expands ".Svc" with the package "com.x" before comparing. A missing setting returns false.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {


        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            // An entry that fails to parse gives null and is skipped instead of ending the loop.
            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    /**
     * Theme and position taps set both ad flags first, so whichever interstitial the user
     * dismisses opens the right screen. If the configured network has a loaded ad, it is shown and
     * navigation waits for its listener; otherwise the screen opens at once. Long-press rows open
     * the action dialog with the stored value marked, and the select-app links open the picker for
     * slot 0 (back), 1 (home) or 2 (recent).
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_navigation_bar_theme) {

                facebook=1;
                admob=1;

                if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size() > 0) {

                    if (MyApp.videoplayer_data.get(0).check_ad_theme_btn.equals("admob")) {

                        // The AdManager3 listener was set in onCreate under the same config check,
                        // so closing this ad leads on to the theme screen.
                        if (AdManager3.mInterstitialAd.isLoaded()) {
                            AdManager3.mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, NavigationBar_ThemeSetting.class));
                        }

                    } else if (MyApp.videoplayer_data.get(0).check_ad_theme_btn.equals("fb")) {

                        // An ad that is not loaded yet, or is still loading, does not delay the
                        // user: the screen opens immediately.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(this, NavigationBar_ThemeSetting.class));
                        }

                    } else if (MyApp.videoplayer_data.get(0).check_ad_theme_btn.equals("off")) {
                        startActivity(new Intent(this, NavigationBar_ThemeSetting.class));
                    }

                    else
                    {
                        startActivity(new Intent(this, NavigationBar_ThemeSetting.class));
                    }
                }

                else
                {
                    startActivity(new Intent(this, NavigationBar_ThemeSetting.class));
                }

        } else if (id == R.id.txt_navigation_bar_position) {


                facebook=2;
                admob=2;

                if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size() > 0) {

                    if (MyApp.videoplayer_data.get(0).check_ad_position_btn.equals("admob")) {

                        if (AdManager3.mInterstitialAd.isLoaded()) {
                            AdManager3.mInterstitialAd.show();
                        } else {
                            startActivity(new Intent(this, NavigationBar_BarPositionActivity.class));
                        }

                    } else if (MyApp.videoplayer_data.get(0).check_ad_position_btn.equals("fb")) {

                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        } else {
                            startActivity(new Intent(this, NavigationBar_BarPositionActivity.class));
                        }

                    } else if (MyApp.videoplayer_data.get(0).check_ad_position_btn.equals("off")) {
                        startActivity(new Intent(this, NavigationBar_BarPositionActivity.class));
                    }

                    else
                    {
                        startActivity(new Intent(this, NavigationBar_BarPositionActivity.class));
                    }
                }

                else
                {
                    startActivity(new Intent(this, NavigationBar_BarPositionActivity.class));
                }

        } else if (id == R.id.lay_backlongpress) {

                // The stored action code, not the label, is passed so the dialog can mark the
                // current choice; slot 0 is the back button.
                int backLong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_backLong, VISHTECHNO_ShareConstant.default_longbtAction);
                showDialog_ActionSelection(backLong,0);

        } else if (id == R.id.lay_homelongpress) {

                int homeLong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_homeLong, VISHTECHNO_ShareConstant.default_longbtAction);
                showDialog_ActionSelection(homeLong,1);
        } else if (id == R.id.lay_recentlongpress) {

                int recentLong=settings_checker.getInt(VISHTECHNO_ShareConstant.share_recentLong, VISHTECHNO_ShareConstant.default_longbtAction);
                showDialog_ActionSelection(recentLong,2);

        } else if (id == R.id.long_backselectapp) {

                showPickAppDialog(0);

        } else if (id == R.id.long_homeselectapp) {

                showPickAppDialog(1);

        } else if (id == R.id.long_recentselectapp) {
                showPickAppDialog(2);
        }
    }


    /**
     * Opens the app picker. The callback stores the slot number as text under the slot's LongApp
     * key and the package under its Package key, commits, and redraws that row through
     * setApOnLaunch. The slot written is this method's argument, not the grid position the
     * callback receives.
     */
    public void showPickAppDialog(int longpress)
    {
        VISHTECHNO_PickAppDialog pickAppDialog=new VISHTECHNO_PickAppDialog(mContext, new VISHTECHNO_PickAppListener() {
            @Override
            public void onAppPicked(String packageName, int position) {

                if(longpress==0)
                {
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_backLongApp,String.valueOf(longpress));
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_backLongPackage,packageName);
                }

                else if(longpress==1)
                {
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_homeLongApp,String.valueOf(longpress));
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_homeLongPackage,packageName);
                }

                else if(longpress==2)
                {
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_recentLongApp,String.valueOf(longpress));
                    settings_editor.putString(VISHTECHNO_ShareConstant.share_recentLongAppPackage,packageName);
                }

                settings_editor.commit();
                setApOnLaunch(longpress);

            }
        });

        // Transparent background, fullscreen flag, full-size window and the DialogAnim animation
        // are all set before show.
        pickAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pickAppDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pickAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pickAppDialog.getWindow().setWindowAnimations(R.style.DialogAnim);
        pickAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        pickAppDialog.show();

        // Applied after show, this last setLayout leaves the window full width but only as tall as
        // its content.
        pickAppDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }



    /**
     * Shows the action picker for one long-press slot (0 back, 1 home, 2 recent) with btn_action,
     * the stored action, marked. Action codes are 0 none, 1 application, 2 power, 3 split, 4
     * quick, 5 flash and 6 notifications. Any other value leaves every radio image as the layout
     * draws it. Picking a row saves through setLonOnstart and closes the dialog.
     */
    public void showDialog_ActionSelection(int btn_action, int longpress_id) {

        // A new Dialog is built each time; action_dia keeps the latest one, so the row handlers
        // dismiss the dialog that is on screen.
        action_dia = new Dialog(mContext);
        action_dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        action_dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        action_dia.setContentView(R.layout.navigationbar_dialog_pick_action);
        action_dia.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        action_dia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        LinearLayout popupAction=action_dia.findViewById(R.id.popup_action);

        LinearLayout layout_no_action=action_dia.findViewById(R.id.layout_no_action);
        LinearLayout layout_app=action_dia.findViewById(R.id.layout_app);
        LinearLayout layout_split=action_dia.findViewById(R.id.layout_split);
        LinearLayout layout_power=action_dia.findViewById(R.id.layout_power);


        ImageView rb_no_action=action_dia.findViewById(R.id.rb_no_action);
        ImageView rb_app=action_dia.findViewById(R.id.rb_app);
        ImageView rb_split=action_dia.findViewById(R.id.rb_split);
        ImageView rb_power=action_dia.findViewById(R.id.rb_power);


        //extra
        LinearLayout layout_noti=action_dia.findViewById(R.id.layout_noti);
        ImageView rb_flash=action_dia.findViewById(R.id.rb_flash);

        LinearLayout layout_quick=action_dia.findViewById(R.id.layout_quick);
        ImageView rb_quick=action_dia.findViewById(R.id.rb_quick);

        LinearLayout layout_flash=action_dia.findViewById(R.id.layout_flash);
        ImageView rb_noti=action_dia.findViewById(R.id.rb_noti);


        // Sizes are given for a 1080×1920 reference and scaled to the real screen; multiplying
        // before dividing keeps integer precision. On a 720×1280 screen, the panel is
        // 720*1030/1080 = 686 px wide and 1280*700/1920 = 466 px tall.
        int dialog_width=1030;
        int dialog_height=700;
        int icon_width=66;
        int icon_height=66;

        int displaywidth=getResources().getDisplayMetrics().widthPixels;
        int displayheight=getResources().getDisplayMetrics().heightPixels;

        // The panel is anchored to the bottom centre of its RelativeLayout parent.
        RelativeLayout.LayoutParams rl_param=new RelativeLayout.LayoutParams((displaywidth * dialog_width) / 1080, (displayheight * dialog_height) / 1920);

        rl_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        popupAction.setLayoutParams(rl_param);


        // Both icon sides scale from the display width, so the radio images stay square:
        // 720*66/1080 = 44 px each on a 720-wide screen.
        LinearLayout.LayoutParams list_item_params=new LinearLayout.LayoutParams((displaywidth * icon_width ) /1080,(displaywidth * icon_height)/1080);

        rb_no_action.setLayoutParams(list_item_params);
        rb_app.setLayoutParams(list_item_params);
        rb_split.setLayoutParams(list_item_params);
        rb_power.setLayoutParams(list_item_params);

        rb_flash.setLayoutParams(list_item_params);
        rb_quick.setLayoutParams(list_item_params);
        rb_noti.setLayoutParams(list_item_params);



        // For each known code, exactly one radio image is set to selected and the other six to
        // unselected.
        if(btn_action==0)
        {
            rb_no_action.setImageResource(R.drawable.select_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);


            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);


        }

        else if(btn_action==1)
        {
            rb_app.setImageResource(R.drawable.select_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);

            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);
        }

        else if(btn_action==2)
        {
            rb_power.setImageResource(R.drawable.select_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);

            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);
        }

        else if(btn_action==3)
        {
            rb_split.setImageResource(R.drawable.select_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);

            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);
        }

        else if(btn_action==4)
        {
            rb_quick.setImageResource(R.drawable.select_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);

            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);
        }

        else if(btn_action==5)
        {
            rb_flash.setImageResource(R.drawable.select_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);

            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
            rb_noti.setImageResource(R.drawable.unselect_radiobutton);
        }

        else if(btn_action==6)
        {
            rb_noti.setImageResource(R.drawable.select_radiobutton);
            rb_split.setImageResource(R.drawable.unselect_radiobutton);
            rb_power.setImageResource(R.drawable.unselect_radiobutton);
            rb_app.setImageResource(R.drawable.unselect_radiobutton);
            rb_no_action.setImageResource(R.drawable.unselect_radiobutton);

            rb_flash.setImageResource(R.drawable.unselect_radiobutton);
            rb_quick.setImageResource(R.drawable.unselect_radiobutton);
        }


        // Each row handler compares btn_action, the action stored when the dialog opened, with 4,
        // rather than checking its own code. Only on that path does checkPermissions decide
        // between saving at once and making a permission request.
        layout_no_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_action!=4)
                {
                    setLonOnstart(0,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(0,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        // For a request, the chosen code and slot are parked in which_installer
                        // and btn_installer. onRequestPermissionsResult applies them once the
                        // request returns with every permission granted.
                        which_installer=0;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }



            }
        });
        layout_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(btn_action!=4)
                {
                    setLonOnstart(1,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(1,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=1;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }

            }
        });

        layout_split.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(btn_action!=4)
                {
                    // The split row saves code 3 and the power row code 2, matching the positions
                    // in setLonOnstart's label list.
                    setLonOnstart(3,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(3,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=3;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }
            }
        });
        layout_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(btn_action!=4)
                {
                    setLonOnstart(2,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(2,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=2;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }
            }
        });


        // The flash row saves code 5, the quick row 4 and the notifications row 6.
        layout_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_action!=4)
                {
                    setLonOnstart(5,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(5,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=5;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }
            }
        });

        layout_quick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(btn_action!=4)
                {
                    setLonOnstart(4,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(4,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=4;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }
            }
        });

        layout_noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(btn_action!=4)
                {
                    setLonOnstart(6,longpress_id, false);
                    action_dia.dismiss();
                }

                else {
                    if(!checkPermissions())
                    {
                        setLonOnstart(6,longpress_id, false);
                        action_dia.dismiss();
                    }

                    else {
                        which_installer=6;
                        btn_installer=longpress_id;
                        requestPermission();
                        action_dia.dismiss();
                    }
                }
            }
        });

        action_dia.show();
    }


    /**
     * Returns true only when every entry of permissions_ab is granted to this app; an empty array
     * would also return true.
     */
    public boolean checkPermissions(){
        List<String> listPermission=new ArrayList<>();

        for(String permission:permissions_ab)
        {
            if(ContextCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED){
                listPermission.add(permission);
            }
        }

        if(!listPermission.isEmpty()){
            return false;
        }

        return true;
    }

    /**
     * Request code 1000 is the code onRequestPermissionsResult matches.
     */
    public void requestPermission(){
        ActivityCompat.requestPermissions(this,permissions_ab,1000);
    }


    /**
     * Recomputes the grant state with checkSelfPermission instead of reading grantResults. When
     * nothing is missing, it saves the parked action for the parked slot and resets both fields to
     * 767. If a permission is still denied, the parked values stay in place.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(requestCode==1000)
        {
            List<String> listPermission=new ArrayList<>();

            for(String permission:permissions_ab)
            {
                if(ContextCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED){
                    listPermission.add(permission);
                }
            }

            if(listPermission.isEmpty()){
                setLonOnstart(which_installer,btn_installer,false);
                which_installer= 767;
                btn_installer= 767;
            }
        }
    }


    public void setImageonOff() {
        if(share_appToggle)
            img_on_off.setImageResource(R.drawable.toggle_on);
        else img_on_off.setImageResource(R.drawable.toggle_off);
    }

    /**
     * Scans at most 300 running services and matches on class name alone. From Android 8.0 on,
     * getRunningServices reports only the caller's own services, which covers the class checked
     * here.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(300)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Opens the overlay permission screen only when the grant is missing. The result returns to
     * onActivityResult under code 1.
     */
    public void checkPermissionOverlay(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if(!Settings.canDrawOverlays(this)){
                Intent i = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivityForResult(i, OVERLAY_PERMISSION_REQ_CODE);
            }
    }

    /**
     * Hides a row by shrinking it to 0×0 layout params and shows it by restoring full width and
     * wrap-content height. The view's visibility flag is never changed here.
     */
    public void makelayoutVisible(LinearLayout ll, boolean visible){
        if(visible)
            ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        else ll.setLayoutParams(new LinearLayout.LayoutParams(0,0));
    }



    /**
     * Returning from the overlay settings starts VISHTECHNO_SystemController once overlays are
     * allowed. Returning from the accessibility settings with the service enabled shows a toast
     * and starts the service only if the stored toggle is on. Otherwise the toggle image is
     * redrawn and stays off, and the user taps it again to switch on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    startService(new Intent(this, VISHTECHNO_SystemController.class));
                }
            }
        }else if(requestCode == ACCESSIBILITY_PERMISSION_REQ_CODE){
            boolean accessibilityservice_check=isAccessibilityServiceEnabled(mContext,VISHTECHNO_SystemController.class);

            if(accessibilityservice_check)
            {
                Toast.makeText(this,"Accesibility Enabled",Toast.LENGTH_LONG).show();

                if(share_appToggle)
                {
                    startService(new Intent(this, VISHTECHNO_SystemController.class));
                }
                else {
                    share_appToggle=false;
                    setImageonOff();
                }

            }
        }
    }

    /**
     * Shows the label for action code longpress on slot which (0 back, 1 home, 2 recent),
     * expanding that slot's app row for code 1 and collapsing it otherwise. With onStart false, it
     * also stores the code and commits once at the end; with onStart true, it only redraws.
     * longpress must be 0–6, or the array lookup throws.
     */
    public void setLonOnstart(int longpress, int which, boolean onStart) {

        String[] longpress_list=new String[]{"None","Application","Power Dialog","Split Screen", "Power Dialog", "Toggle Flashlight", "Notifications"};

        if (which == 0) {
            longback_action.setText(longpress_list[longpress]);

            if(!onStart)
            {
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_backLong, longpress);
            }

        } else if (which == 1) {
            longhome_action.setText(longpress_list[longpress]);

            if(!onStart)
            {
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_homeLong, longpress);
            }

        } else if (which == 2) {
            longrecent_action.setText(longpress_list[longpress]);

            if(!onStart)
            {
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_recentLong, longpress);
            }

        }

        // Code 1 means launch an app, so the row is expanded and filled from the stored package.
        // For example, setLonOnstart(1, 2, false) expands the recent row and shows its saved app.
        if(longpress == 1 && which==0){

            makelayoutVisible(ly_backappcontainer,true);
            setApOnLaunch(0);
        }else if(longpress == 1 && which==1){
            makelayoutVisible(ly_homeappcontainer,true);
            setApOnLaunch(1);
        }else if(longpress == 1 && which==2){
            makelayoutVisible(ly_recentcontainer,true);
            setApOnLaunch(2);
        }else if(longpress !=1 && which==0){
            makelayoutVisible(ly_backappcontainer,false);
        }else if(longpress !=1 && which==1){
            makelayoutVisible(ly_homeappcontainer,false);
        }else if(longpress !=1 && which==2){
            makelayoutVisible(ly_recentcontainer,false);
        }

        // One commit covers the putInt above. The app details written by showPickAppDialog were
        // already committed there.
        if(!onStart)
        {
            settings_editor.commit();
        }
    }

    /**
     * Fills the icon and label of slot which from the stored name and package; which must be 0–2.
     * Nothing is drawn while either stored value equals default_app, ignoring case, which is the
     * state before any app is picked. The label shown comes from PackageManager, not from the
     * stored name.
     */
    public void setApOnLaunch(int which){
        String appName="", appPackage="";
        ImageView img_app_launch = null;
        TextView txt_app_launch = null;

        if(which==0){
            appName=settings_checker.getString(VISHTECHNO_ShareConstant.share_backLongApp, VISHTECHNO_ShareConstant.default_app);
            appPackage=settings_checker.getString(VISHTECHNO_ShareConstant.share_backLongPackage, VISHTECHNO_ShareConstant.default_app);

            txt_app_launch = longbacktxt_appName;
            img_app_launch = longbackImg_appIcon;
        }else if(which==1){
            appName=settings_checker.getString(VISHTECHNO_ShareConstant.share_homeLongApp, VISHTECHNO_ShareConstant.default_app);
            appPackage=settings_checker.getString(VISHTECHNO_ShareConstant.share_homeLongPackage, VISHTECHNO_ShareConstant.default_app);

            txt_app_launch = longhometxt_appName;
            img_app_launch = longhomeImg_appIcon;
        }else if(which==2){
            appName=settings_checker.getString(VISHTECHNO_ShareConstant.share_recentLongApp, VISHTECHNO_ShareConstant.default_app);
            appPackage=settings_checker.getString(VISHTECHNO_ShareConstant.share_recentLongAppPackage, VISHTECHNO_ShareConstant.default_app);

            txt_app_launch = longrecenttxt_appName;
            img_app_launch = longrecentImg_appIcon;
        }


        if(!appName.equalsIgnoreCase(VISHTECHNO_ShareConstant.default_app) && !appPackage.equalsIgnoreCase(VISHTECHNO_ShareConstant.default_app)){

            try {
                img_app_launch.setImageDrawable(getPackageManager().getApplicationIcon(appPackage));
                txt_app_launch.setText(getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(appPackage, PackageManager.GET_META_DATA)));

            } catch (PackageManager.NameNotFoundException e) {
                // For a package that is no longer installed, the previous icon stays and this text
                // replaces the label.
                txt_app_launch.setText("App Uninstalled");
                e.printStackTrace();
            }

        }
    }
}
