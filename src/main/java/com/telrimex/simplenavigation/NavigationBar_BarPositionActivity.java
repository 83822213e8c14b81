/*
 * Runs a settings screen where the user picks a bar position (left or right) and orientation
 * (vertical or horizontal), keeping each choice as a boolean in private SharedPreferences.
 * onCreate sets a fullscreen, keep-awake window, then init() binds the views, wires the four
 * choice icons and hides the task from recents, and resize() sizes the views through
 * VISHTECHNO_MyUtils. Each icon's click handler writes its boolean, commits, and calls
 * getPosition_Orientation, which redraws both pairs from the stored values. Last, the first entry
 * of MyApp.videoplayer_data chooses whether a Google or a Facebook native ad is loaded into the
 * layout.
 */
package com.telrimex.simplenavigation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.utils.VISHTECHNO_MyUtils;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar_BarPositionActivity extends AppCompatActivity {
    ImageView back;
    public FrameLayout flNativeAds;
    LinearLayout lay_left, lay_right, lay_horizontal, lay_vertical;
    ImageView left_icon, right_icon, horizontal_icon, vertical_icon;
    /**
     * Single editor obtained in init and shared by all four click handlers; each handler commits
     * its own write.
     */
    SharedPreferences.Editor settings_editor;
    ImageView rd_position_left, rd_position_right, rd_orient_horizental, rd_orient_vertical;
    /**
     * Read by getPosition_Orientation on every redraw, so the icons always reflect what is stored
     * rather than a cached field.
     */
    public SharedPreferences settings_checker;
    boolean app_orientation = true, app_position = true;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    boolean isRight = false, isLeft = false, isHorizontal = false, isVertical = false;

    /**
     * Initializes the Google Mobile Ads SDK and requests one native ad; only when it arrives is
     * the template view made visible and bound, so a failed request changes nothing on screen.
     */
    public void admob_native() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        findViewById(R.id.admobnativetemplate1).setVisibility(View.VISIBLE);
                        TemplateView template1 = findViewById(R.id.admobnativetemplate1);
                        template1.setNativeAd(unifiedNativeAd);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void loadNativeAd() {
        // get(0) is only reached through onCreate, which first checks that the list is non-null
        // and non-empty.
        nativeAd = new NativeAd(this, MyApp.videoplayer_data.get(0).fb_native1);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native Ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a callback for any ad other than the one currently held in the field,
                // e.g. if loadNativeAd ran again and replaced it.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflating Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native Ad impression
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native Ad media downloaded
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Builds the Facebook native ad view: clears any earlier view registration, inflates the ad
     * unit into the container, fills its fields from the ad, and registers the title and button as
     * click targets.
     */
    private void inflateAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        // Add the Ad view into the ad container.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.fb_ad_unit, nativeAdContainer, false);
        // The inflate call above does not attach (attachToRoot is false), so the view is added
        // here; the findViewById lookups below only find the ad's child views after this add.
        nativeAdContainer.addView(adView);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        adView.startAnimation(animation);
        // Create native UI using the ad metadata.
        AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        // Index 0 places the AdChoices view ahead of the ad view in the container.
        nativeAdContainer.addView(adChoicesView, 0);
        AdIconView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Media and icon views are handed over as the ad's media and icon slots; only the title
        // and call-to-action button respond to clicks.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.navigationbar_activity_position);
        // init must run before resize, which sizes the view fields that init assigns; reversed,
        // resize would work on null fields.
        init();
        resize();
        // A null or empty list, or any value other than "admob" or "fb", shows no ad.
        if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size() > 0) {
            if (MyApp.videoplayer_data.get(0).check_ad_native.equals("admob")) {
                admob_native();
            } else if (MyApp.videoplayer_data.get(0).check_ad_native.equals("fb")) {
                loadNativeAd();
            }
        }
    }

    /**
     * Records the display width and height in VISHTECHNO_MyUtils before the sizing calls; all four
     * rows share one size and margin set, as do the four icons and the four check marks.
     */
    private void resize() {
        VISHTECHNO_MyUtils.width = getResources().getDisplayMetrics().widthPixels;
        VISHTECHNO_MyUtils.height = getResources().getDisplayMetrics().heightPixels;
        VISHTECHNO_MyUtils.setSize(back, 68, 48);
        VISHTECHNO_MyUtils.setSize(lay_left, 980, 146);
        VISHTECHNO_MyUtils.setMargin(lay_left, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(lay_right, 980, 146);
        VISHTECHNO_MyUtils.setMargin(lay_right, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(lay_horizontal, 980, 146);
        VISHTECHNO_MyUtils.setMargin(lay_horizontal, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(lay_vertical, 980, 146);
        VISHTECHNO_MyUtils.setMargin(lay_vertical, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(left_icon, 96, 96);
        VISHTECHNO_MyUtils.setSize(right_icon, 96, 96);
        VISHTECHNO_MyUtils.setSize(horizontal_icon, 96, 96);
        VISHTECHNO_MyUtils.setSize(vertical_icon, 96, 96);
        VISHTECHNO_MyUtils.setSize(rd_position_left, 52, 52);
        VISHTECHNO_MyUtils.setSize(rd_position_right, 52, 52);
        VISHTECHNO_MyUtils.setSize(rd_orient_horizental, 52, 52);
        VISHTECHNO_MyUtils.setSize(rd_orient_vertical, 52, 52);
    }

    private void init() {
        left_icon = findViewById(R.id.left_icon);
        right_icon = findViewById(R.id.right_icon);
        horizontal_icon = findViewById(R.id.horizontal_icon);
        vertical_icon = findViewById(R.id.vertical_icon);
        lay_left = findViewById(R.id.lay_left);
        lay_right = findViewById(R.id.lay_right);
        lay_horizontal = findViewById(R.id.lay_horizontal);
        lay_vertical = findViewById(R.id.lay_vertical);
        // Same file and keys that getPosition_Orientation reads, so writes through settings_editor
        // show up on the next redraw.
        settings_checker = getSharedPreferences(VISHTECHNO_ShareConstant.share_pref, Context.MODE_PRIVATE);
        settings_editor = settings_checker.edit();
        app_position = settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_appPosition, VISHTECHNO_ShareConstant.default_appPosition);
        rd_position_left = findViewById(R.id.radio_position_left);
        rd_position_right = findViewById(R.id.radio_position_right);
        app_orientation = settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation, VISHTECHNO_ShareConstant.default_appOrientation);
        rd_orient_horizental = findViewById(R.id.radio_orientation_horizental);
        rd_orient_vertical = findViewById(R.id.radio_orientation_vertical);
        // Draws the stored state once before any listener exists, so the screen opens with the
        // saved choices checked.
        getPosition_Orientation();
        rd_orient_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vertical is stored as true and horizontal as false for the orientation key;
                // commit finishes the write before the redraw rereads it.
                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appOrientation, true);
                settings_editor.commit();
                getPosition_Orientation();
            }
        });
        rd_orient_horizental.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appOrientation, false);
                settings_editor.commit();
                getPosition_Orientation();
            }
        });
        rd_position_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right is stored as false and left as true for the position key.
                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appPosition, false);
                settings_editor.commit();
                getPosition_Orientation();
            }
        });
        rd_position_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings_editor.putBoolean(VISHTECHNO_ShareConstant.share_appPosition, true);
                settings_editor.commit();
                getPosition_Orientation();
            }
        });
        // Hides this app's first task from the recents list; getAppTasks exists only from API 21,
        // hence both version checks.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.AppTask> list = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list = manager.getAppTasks();
            }
            if (list != null && list.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                list.get(0).setExcludeFromRecents(true);
            }
        }
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Resets both icons of each pair to unchecked, then checks exactly one per pair: position true
     * checks left, false checks right; orientation true checks vertical, false checks horizontal.
     * A missing key falls back to the defaults in VISHTECHNO_ShareConstant.
     */
    public void getPosition_Orientation() {
        rd_position_left.setImageResource(R.drawable.uncheck);
        rd_position_right.setImageResource(R.drawable.uncheck);
        if (settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_appPosition, VISHTECHNO_ShareConstant.default_appPosition)) {
            rd_position_left.setImageResource(R.drawable.check);
        } else {
            rd_position_right.setImageResource(R.drawable.check);
        }
        rd_orient_horizental.setImageResource(R.drawable.uncheck);
        rd_orient_vertical.setImageResource(R.drawable.uncheck);
        if (settings_checker.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation, VISHTECHNO_ShareConstant.default_appOrientation)) {
            rd_orient_vertical.setImageResource(R.drawable.check);
        } else {
            rd_orient_horizental.setImageResource(R.drawable.check);
        }
    }
}
