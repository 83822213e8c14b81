/*
 * Lets the user choose one of nine styles shown as preview images, a background colour with a
 * transparency level, and width and height values, and saves each choice in the shared preferences
 * named VISHTECHNO_ShareConstant.share_pref. onCreate reads the stored values, sets the seek bars,
 * radio images and preview tints from them, and attaches listeners. Each seek-bar move, style tap
 * or confirmed colour is written at once through the single settings_editor. getradio redraws the
 * radio images from share_style, and setbgforui tints every preview from alphabg and bgselector.
 * Depending on the first entry of MyApp.videoplayer_data, onCreate also requests either an AdMob
 * native template ad or a Facebook native banner ad, and it finally scales the views through
 * VISHTECHNO_MyUtils.
 */
package com.telrimex.simplenavigation;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.service.VISHTECHNO_SystemController;
import com.telrimex.simplenavigation.utils.VISHTECHNO_MyUtils;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the activity itself can handle the colour-swatch tap; the
 * other controls use their own anonymous listeners.
 */
public class NavigationBar_ThemeSetting extends AppCompatActivity implements View.OnClickListener {

    protected Toolbar toolbar;
    ImageView back;
    LinearLayout lay1, lay2, lay3, lay4, lay5, lay6, lay7, lay8, lay9, bg_color_select, lay_size;
    ImageView lay_style_a, lay_style_b, lay_style_c, lay_style_d, lay_style_e, lay_style_f, lay_style_g, lay_style_h, lay_style_i, color_picker;
    ImageView btn_style_a, btn_style_b, btn_style_c, btn_style_d, btn_style_e, btn_style_f, btn_style_g, btn_style_h, btn_style_i;
    /**
     * Index into VISHTECHNO_ShareConstant.alphaHexcon, which gives the alpha prefix of every
     * preview colour; it is replaced by the stored value in onCreate and must stay within that
     * array's bounds.
     */
    int alphabg = 10;
    /**
     * Hex RGB digits with no leading '#' and no alpha part; setbgforui puts '#' and the alpha
     * prefix in front before parsing.
     */
    String bgselector = "";
    int width = 15;
    int height = 9;
    int old_style_to_unload_u = 0;
    int new_style_to_load_u = 0;
    boolean reward_for_update = false;
    private FrameLayout adContainerView;
    private LinearLayout adView;
    /**
     * A single editor shared by every listener; each commit writes all pending puts synchronously
     * before returning.
     */
    SharedPreferences.Editor settings_editor;
    public SharedPreferences settings_checker;
    int share_bg = VISHTECHNO_ShareConstant.default_appBackground;
    /**
     * Selected style number: 1 to 9 map to the radio images a to i in getradio.
     */
    int share_style = VISHTECHNO_ShareConstant.default_appStyle;

    /**
     * Reports whether the given accessibility service class appears in the system's list of
     * enabled accessibility services.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> accessibilityService) {
        ComponentName expectedComponentName = new ComponentName(context, accessibilityService);

        // The secure setting holds flattened component names joined by ':', and is null when no
        // service has ever been enabled, which gives false straight away.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null)
            return false;

        // For example "pkg/.A:pkg2/.B" is split into "pkg/.A" and "pkg2/.B", and each piece is
        // checked in turn until one matches.
        TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        colonSplitter.setString(enabledServicesSetting);

        while (colonSplitter.hasNext()) {
            String componentNameString = colonSplitter.next();
            // unflattenFromString returns null for a piece it cannot parse, so the null check
            // below skips such entries without failing.
            ComponentName enabledService = ComponentName.unflattenFromString(componentNameString);

            // ComponentName equality compares both package and class, so a service with the same
            // class name from another package does not match.
            if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Redraws the nine radio images from share_style and saves share_style, so each style tap both
     * updates the screen and persists the choice.
     */
    public void getradio() {


        // Every radio is cleared first so that only the one matching share_style ends up selected;
        // a value outside 1 to 9 leaves all nine cleared.
        btn_style_a.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_b.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_c.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_d.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_e.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_f.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_g.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_h.setImageResource(R.drawable.unselect_radiobutton);
        btn_style_i.setImageResource(R.drawable.unselect_radiobutton);


        if (share_style == 1) {
            btn_style_a.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 2) {
            btn_style_b.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 3) {
            btn_style_c.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 4) {
            btn_style_d.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 5) {
            btn_style_e.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 6) {
            btn_style_f.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 7) {
            btn_style_g.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 8) {
            btn_style_h.setImageResource(R.drawable.select_radiobutton);
        } else if (share_style == 9) {
            btn_style_i.setImageResource(R.drawable.select_radiobutton);
        }
        // The value is saved even if it is outside 1 to 9, and is written again on the call from
        // onCreate with the value just read.
        settings_editor.putInt(VISHTECHNO_ShareConstant.share_appStyle, share_style);
        settings_editor.commit();


    }


    private TemplateView admobnativetemplate;

    /**
     * Requests one AdMob native ad and shows it in the admobnativetemplate view only after it has
     * loaded.
     */
    public void loadBanner() {
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Only the unified native ad format is requested; the listener runs once an ad arrives and
        // no failure handling is attached.
        AdLoader adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                        // Show the ad.
                        findViewById(R.id.admobnativetemplate).setVisibility(View.VISIBLE);
                        // A default NativeTemplateStyle is built, so the template keeps the look
                        // defined in its layout.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.admobnativetemplate);
                        template.setStyles(styles);
                        template.setNativeAd(ad);
                    }
                })

                .build();

        // Starts the asynchronous request; the listener above fires later on success.
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Holds the current Facebook native banner request; onAdLoaded compares against it to ignore
     * callbacks for any other ad object.
     */
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    /**
     * Creates a Facebook native banner ad for the placement stored in native_banner2 of the first
     * MyApp.videoplayer_data entry and inflates it on load.
     */
    public void loadnative_bannerad() {
        // Reads element 0 directly; onCreate only calls this after checking the list is non-null
        // and non-empty.
        nativeBannerAd = new NativeBannerAd(this, MyApp.videoplayer_data.get(0).native_banner2);

        // Set a listener to get notified when the ad was loaded.
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            // Runs when the ad arrives; it proceeds only if the loaded ad is still the one held in
            // the field.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Stops here if the field was cleared or replaced by a newer request, so a
                    // stale ad is never inflated.
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }
        });

        // Request an ad
        nativeBannerAd.loadAd();
    }

    /**
     * Builds the native banner view from the ad's metadata, adds it to native_banner_ad_container
     * and registers it for clicks.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        // Inflating with attachToRoot false keeps the container's layout parameters on the new
        // view, and addView then attaches it explicitly.
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Create native UI using the ad metadata.
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdOptionsView is placed at index 0 of the cleared choices container, so repeated
        // inflation does not stack several copies.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Views of the ad that respond to clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; the icon view is passed
        // separately as the ad's icon.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registering a view for the interaction.
        nativeBannerAd.registerViewForInteraction(
                adView, nativeAdIconView, clickableViews);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must run before setContentView, otherwise the platform throws, so
        // the window setup comes first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on for as long as this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.navigationbar_activity_theme);
        // An ad is requested only when the shared list has an entry; "admob" and "fb" select the
        // ad network, and any other value loads none.
        if (MyApp.videoplayer_data != null) {
            if (MyApp.videoplayer_data.size() > 0) {
                if (MyApp.videoplayer_data.get(0).check_ad_banner.equals("admob")) {
                    loadBanner();
                }
                if (MyApp.videoplayer_data.get(0).check_ad_banner.equals("fb")) {
                    loadnative_bannerad();
                }
            }
        }
        adContainerView = findViewById(R.id.ad_view_container);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lay_size = findViewById(R.id.lay_size);
        bg_color_select = findViewById(R.id.bg_color_select);
        lay1 = findViewById(R.id.lay1);
        lay2 = findViewById(R.id.lay2);
        lay3 = findViewById(R.id.lay3);
        lay4 = findViewById(R.id.lay4);
        lay5 = findViewById(R.id.lay5);
        lay6 = findViewById(R.id.lay6);
        lay7 = findViewById(R.id.lay7);
        lay8 = findViewById(R.id.lay8);
        lay9 = findViewById(R.id.lay9);
        // Preferences are loaded before any view is set up, because the seek bars, radio images
        // and preview tints below are all drawn from these values.
        settings_checker = getSharedPreferences(VISHTECHNO_ShareConstant.share_pref, MODE_PRIVATE);
        settings_editor = settings_checker.edit();

        // Each read falls back to its VISHTECHNO_ShareConstant default when the key was never
        // saved.
        share_bg = settings_checker.getInt(VISHTECHNO_ShareConstant.share_appBackground, VISHTECHNO_ShareConstant.default_appBackground);
        share_style = settings_checker.getInt(VISHTECHNO_ShareConstant.share_appStyle, VISHTECHNO_ShareConstant.default_appStyle);
        // Stored as the six hex digits taken from the picker, for example "3366cc" for the colour
        // 0xFF3366CC.
        bgselector = settings_checker.getString(VISHTECHNO_ShareConstant.share_appBackgroundColor, VISHTECHNO_ShareConstant.default_appBackgroundColor);
        alphabg = settings_checker.getInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA, VISHTECHNO_ShareConstant.default_appBackgroundColorAlpha);
        width = settings_checker.getInt(VISHTECHNO_ShareConstant.share_appwidth, VISHTECHNO_ShareConstant.default_appwidth);
        height = settings_checker.getInt(VISHTECHNO_ShareConstant.share_appheight, VISHTECHNO_ShareConstant.default_appheight);

        lay_style_a = findViewById(R.id.the_lay_set_a);
        lay_style_b = findViewById(R.id.the_lay_set_b);
        lay_style_c = findViewById(R.id.the_lay_set_c);
        lay_style_d = findViewById(R.id.the_lay_set_d);
        lay_style_e = findViewById(R.id.the_lay_set_e);
        lay_style_f = findViewById(R.id.the_lay_set_f);
        lay_style_g = findViewById(R.id.the_lay_set_g);
        lay_style_h = findViewById(R.id.the_lay_set_h);
        lay_style_i = findViewById(R.id.the_lay_set_i);


        btn_style_a = findViewById(R.id.radio_a);
        btn_style_b = findViewById(R.id.radio_b);
        btn_style_c = findViewById(R.id.radio_c);
        btn_style_d = findViewById(R.id.radio_d);
        btn_style_e = findViewById(R.id.radio_e);
        btn_style_f = findViewById(R.id.radio_f);
        btn_style_g = findViewById(R.id.radio_g);
        btn_style_h = findViewById(R.id.radio_h);
        btn_style_i = findViewById(R.id.radio_i);

        // The progress is set before the listener is attached, so restoring the saved value does
        // not trigger a redundant write.
        SeekBar alphaSeekBar = findViewById(R.id.the_alpha);
        alphaSeekBar.setProgress(alphabg);
        alphaSeekBar.getThumb().setColorFilter(this.getResources().getColor(R.color.thumb_color), PorterDuff.Mode.SRC_ATOP);
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // alphabg is updated here so the next setbgforui call, which follows a confirmed
                // colour, uses the new transparency index.
                alphabg = progress;
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA, progress);
                settings_editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Same pattern as the alpha bar: restore the saved value, tint the thumb, then save each
        // change under share_appwidth.
        SeekBar widthSeekBar = findViewById(R.id.the_width);
        widthSeekBar.setProgress(width);
        widthSeekBar.getThumb().setColorFilter(this.getResources().getColor(R.color.thumb_color), PorterDuff.Mode.SRC_ATOP);
        widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_appwidth, progress);
                settings_editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Restores the saved height and saves each later change under share_appheight.
        SeekBar heightSeekBar = findViewById(R.id.the_height);
        heightSeekBar.setProgress(height);
        heightSeekBar.getThumb().setColorFilter(this.getResources().getColor(R.color.thumb_color), PorterDuff.Mode.SRC_ATOP);
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                settings_editor.putInt(VISHTECHNO_ShareConstant.share_appheight, progress);
                settings_editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Draws the radio images for the loaded style before the click listeners exist; each
        // listener below sets share_style to its number and calls getradio again.
        getradio();
        btn_style_a.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 1;
                getradio();
            }
        });



        btn_style_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 2;
                getradio();
            }
        });


        btn_style_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 3;
                getradio();
            }
        });


        btn_style_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 4;
                getradio();
            }
        });


        btn_style_e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 5;
                getradio();
            }
        });


        btn_style_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 6;
                getradio();
            }
        });


        btn_style_g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 7;
                getradio();
            }
        });


        btn_style_h.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 8;
                getradio();
            }
        });




        btn_style_i.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_style = 9;
                getradio();
            }
        });
        // color_picker must be found before setbgforui runs, since that method also paints its
        // background.
        color_picker = findViewById(R.id.the_img_color_select);
        // Applies the loaded alpha index and colour to all previews and to the swatch.
        setbgforui();
        color_picker.setOnClickListener(this);


        // Checks whether VISHTECHNO_SystemController is listed among enabled accessibility
        // services.
        isAccessibilityServiceEnabled(this, VISHTECHNO_SystemController.class);

        // Removes the app's task from the recent-apps list; getAppTasks exists only from API 21,
        // hence the version checks.
        ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        if (mngr != null) {
            List<ActivityManager.AppTask> taskList = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                taskList = mngr.getAppTasks();
            }

            if (taskList != null && taskList.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only the first task is marked; with more tasks the others stay as they are.
                    taskList.get(0).setExcludeFromRecents(true);
                }
            }
        }
        // Runs after every view field is assigned, because it resizes those fields directly.
        resize();

    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    /**
     * Records the display's pixel size in VISHTECHNO_MyUtils's static fields, then passes fixed
     * numbers to its setSize and setMargin helpers for each view.
     */
    private void resize() {

        VISHTECHNO_MyUtils.width = getResources().getDisplayMetrics().widthPixels;
        VISHTECHNO_MyUtils.height = getResources().getDisplayMetrics().heightPixels;
        // The back button gets 68 by 48, the two setting panels 980 wide with margins of 50, 20,
        // 50, 0.
        VISHTECHNO_MyUtils.setSize(back, 68, 48);
        // WRAP_CONTENT is passed through as the height, so this panel keeps its natural height
        // while the width is set.
        VISHTECHNO_MyUtils.setSize(lay_size, 980, ViewGroup.LayoutParams.WRAP_CONTENT);
        VISHTECHNO_MyUtils.setMargin(lay_size, 50, 20, 50, 0);
        VISHTECHNO_MyUtils.setSize(bg_color_select, 980, 178);
        VISHTECHNO_MyUtils.setMargin(bg_color_select, 50, 20, 50, 0);


        // All nine radio images get the same 66 by 66 size so they line up beside their previews.
        VISHTECHNO_MyUtils.setSize(btn_style_a, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_b, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_c, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_d, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_e, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_f, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_g, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_h, 66, 66);
        VISHTECHNO_MyUtils.setSize(btn_style_i, 66, 66);

        // Each preview image and its row layout get the same 576 by 102 size.
        VISHTECHNO_MyUtils.setSize(lay_style_a, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_b, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_c, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_d, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_e, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_f, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_g, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_h, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay_style_i, 576, 102);


        VISHTECHNO_MyUtils.setSize(lay1, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay2, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay3, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay4, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay5, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay6, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay7, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay8, 576, 102);
        VISHTECHNO_MyUtils.setSize(lay9, 576, 102);


    }

    /**
     * Only the colour swatch is registered with this activity as its listener, so the id check
     * picks that one view.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.the_img_color_select) {
            setDialogForColorNew();
        }

    }

    /**
     * Builds a colour string "#" + alpha prefix + RGB digits; with a two-digit prefix and
     * bgselector "3366cc" it has eight digits and parses as ARGB, then tints all nine previews and
     * fills the swatch.
     */
    public void setbgforui() {
        // alphabg is used directly as the array index, so a value past the end of alphaHexcon
        // would throw here.
        lay_style_a.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_b.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_c.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_d.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_e.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_f.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_g.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_h.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        lay_style_i.setColorFilter(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
        // The swatch shows the same colour as the previews, including the chosen transparency.
        color_picker.setBackgroundColor(Color.parseColor("#" + VISHTECHNO_ShareConstant.alphaHexcon[alphabg] + bgselector));
    }

    public void setDialogForColorNew() {
        // Opens a circular colour wheel with a lightness slider only; transparency is set
        // separately by the alpha seek bar.
        ColorPickerDialogBuilder.with(this)
                .setTitle("Choose Background Color")
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .lightnessSliderOnly()
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    // Fires while the user moves around the wheel; it only previews the colour on
                    // the swatch and saves nothing.
                    @Override
                    public void onColorSelected(int selectedColor) {
                        color_picker.setBackgroundColor(selectedColor);
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    // Confirming saves the colour and repaints everything; cancel leaves the
                    // stored colour unchanged.
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // toHexString of an opaque colour such as 0xFF3366CC gives "ff3366cc", and
                        // substring(2) drops the alpha pair to leave "3366cc".
                        bgselector = Integer.toHexString(selectedColor).substring(2);
                        // The same six digits are stored, so a restart rebuilds the colour exactly
                        // as bgselector holds it now.
                        settings_editor.putString(VISHTECHNO_ShareConstant.share_appBackgroundColor, Integer.toHexString(selectedColor).substring(2));
                        settings_editor.commit();

                        // Repaints the previews and the swatch with the stored alpha prefix,
                        // replacing the raw picker colour shown during selection.
                        setbgforui();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }


}
