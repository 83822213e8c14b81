/*
 * Runs as an accessibility service that floats a draggable bar of four image buttons over other
 * apps and turns taps into the system back, home and recents actions. The settings live in one
 * shared preferences file: onServiceConnected reads them all into fields, and
 * onSharedPreferenceChanged keeps those fields current afterwards. update_on_UI builds a new bar
 * from the fields and adds it to the window manager, and update_off_UI takes it off again.
 * Settings that change the layout run update_off_UI and then update_on_UI. Long presses go through
 * findevent, which maps a stored action code to a global action, an app launch, the flashlight or
 * the notification panel. onServiceConnected must run before any bar is built, because it sets ctx
 * and windowManager.
 */
package com.telrimex.simplenavigation.service;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telrimex.simplenavigation.R;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ButtonAdmin;
import com.telrimex.simplenavigation.utils.VISHTECHNO_FL_Lollipop;
import com.telrimex.simplenavigation.utils.VISHTECHNO_FlashlightService;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant;
import com.telrimex.simplenavigation.utils.VISHTECHNO_anim_fadeInTouch;

import java.lang.reflect.Method;
import java.util.List;

public class VISHTECHNO_SystemController extends AccessibilityService implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onServiceConnected; used to add the bar, move it while dragging and remove it.
     */
    public WindowManager windowManager;

    /**
     * Root of the bar. Each update_on_UI call replaces it with a new instance, and update_off_UI
     * removes whichever instance is current.
     */
    public LinearLayout parent_layout;

    /**
     * Shows the back image, or the recents image while swap is on.
     */
    private ImageView back_button;
    private ImageView home_button;
    /**
     * Shows the recents image, or the back image while swap is on.
     */
    private ImageView rectangle_button;
    /**
     * Drag handle and the first child of the bar; it has its own touch listener and no click
     * action.
     */
    private ImageView move_button;

    //data
    SharedPreferences prefs;
    /**
     * True while the bar should be on screen. Every rebuild, removal and re-tint in this class is
     * guarded by it.
     */
    boolean app_Toggle = true;
    /**
     * A change to this setting rebuilds the bar while it is shown.
     */
    int app_iconBackground = 1;
    /**
     * True gives a vertical bar. False gives a horizontal bar, swaps the size axes and uses the
     * horizontal background drawables.
     */
    boolean app_iconOrientation = true;
    /**
     * True puts the bar at the left edge. False puts it near the right edge.
     */
    boolean app_iconPosition = true;
    /**
     * Icon set 1 to 9. Any other value leaves backDraw and recentDraw as they were (null before
     * the first build) and sets no image on home and move.
     */
    int app_iconSet = 1;
    /**
     * Kept as fields so swapback_recent can exchange the back and recents images without
     * rebuilding the bar.
     */
    Drawable backDraw;
    Drawable recentDraw;
    /**
     * Action codes passed to findevent on a long press of each button. They are read when the
     * press happens, so changes take effect without a rebuild.
     */
    int longpressaction_back = 0;
    int longpressaction_home = 0;
    int longpressaction_recent = 0;
    /**
     * When true, the back and recents buttons exchange both their images and their tap actions.
     */
    boolean swap = false;
    /**
     * When true, each tap and long press first calls shutterthephone.
     */
    boolean vibrate = false;
    /**
     * Package to launch when the matching long-press code is 1. An empty string makes findevent
     * return false.
     */
    String appPack_back = "";
    String appPack_home = "";
    String appPack_recent = "";
    /**
     * Application context set in onServiceConnected. It is used for drawables, toasts, app
     * launches and the flashlight services.
     */
    Context ctx;
    /**
     * Button size as a percentage of screen width (width) and screen height (height). See the
     * arithmetic in update_on_UI.
     */
    int width = 15;
    int height = 15;
    /**
     * Color digits that setbgcolor appends after the alpha prefix.
     */
    String bgselector="";
    /**
     * Index into alphaHexcon for the background alpha prefix. It must be a valid index, or
     * setbgcolor throws.
     */
    int alphabg=10;

    /**
     * Events are ignored. The service only uses performGlobalAction and its overlay window.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {

    }

    /**
     * Nothing is running that would need stopping.
     */
    @Override
    public void onInterrupt() {

    }

    /**
     * Order matters here: start the receiver, hide this app's task from recents, register for
     * setting changes, read every setting, and only then build the bar if it is enabled.
     */
    @Override
    public void onServiceConnected() {
        //Start the receiver in here


        startService(new Intent(this, VISHTECHNO_RecieverService.class));


        // getAppTasks exists from Lollipop on, so older devices skip this step. Only the first
        // task of this app is marked to stay out of the recents screen.
        ActivityManager taskManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (taskManager != null) {
            List<ActivityManager.AppTask> appTaskList = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appTaskList = taskManager.getAppTasks();
            }
            if (appTaskList != null) {
                if (appTaskList.size() > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        appTaskList.get(0).setExcludeFromRecents(true);
                    }
                }
            }
        }


        // The listener is registered before the fields are read. Any later change arrives through
        // onSharedPreferenceChanged.
        prefs = getSharedPreferences(VISHTECHNO_ShareConstant.share_pref, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        app_Toggle = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appToggle, VISHTECHNO_ShareConstant.default_appToggle);
        app_iconSet = prefs.getInt(VISHTECHNO_ShareConstant.share_appStyle, VISHTECHNO_ShareConstant.default_appStyle);
        app_iconBackground = prefs.getInt(VISHTECHNO_ShareConstant.share_appBackground, VISHTECHNO_ShareConstant.default_appBackground);
        app_iconPosition = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appPosition, VISHTECHNO_ShareConstant.default_appPosition);
        app_iconOrientation = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation, VISHTECHNO_ShareConstant.default_appOrientation);
        vibrate = prefs.getBoolean(VISHTECHNO_ShareConstant.share_vibration, VISHTECHNO_ShareConstant.default_vibrate);
        swap = prefs.getBoolean(VISHTECHNO_ShareConstant.share_swap, VISHTECHNO_ShareConstant.default_swap);
        longpressaction_back = prefs.getInt(VISHTECHNO_ShareConstant.share_backLong, VISHTECHNO_ShareConstant.default_longbtAction);
        longpressaction_home = prefs.getInt(VISHTECHNO_ShareConstant.share_homeLong, VISHTECHNO_ShareConstant.default_longbtAction);
        longpressaction_recent = prefs.getInt(VISHTECHNO_ShareConstant.share_recentLong, VISHTECHNO_ShareConstant.default_longbtAction);
        appPack_back = prefs.getString(VISHTECHNO_ShareConstant.share_backLongPackage, VISHTECHNO_ShareConstant.default_app);
        appPack_home = prefs.getString(VISHTECHNO_ShareConstant.share_homeLongPackage, VISHTECHNO_ShareConstant.default_app);
        appPack_recent = prefs.getString(VISHTECHNO_ShareConstant.share_recentLongAppPackage, VISHTECHNO_ShareConstant.default_app);
        width = prefs.getInt(VISHTECHNO_ShareConstant.share_appwidth,VISHTECHNO_ShareConstant.default_appwidth);
        height = prefs.getInt(VISHTECHNO_ShareConstant.share_appheight,VISHTECHNO_ShareConstant.default_appheight);
        bgselector = prefs.getString(VISHTECHNO_ShareConstant.share_appBackgroundColor,VISHTECHNO_ShareConstant.default_appBackgroundColor);
        alphabg = prefs.getInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA,VISHTECHNO_ShareConstant.default_appBackgroundColorAlpha);

        // Both ctx and windowManager must be set before update_on_UI runs, since it uses them to
        // load drawables and add the window.
        ctx = getApplication();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (app_Toggle) {
            update_on_UI();
        }

    }

    /**
     * No setup here. Fields are filled only once the system connects the service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Stops listening to the settings and takes the bar off the screen when the service goes.
     */
    @Override
    public void onDestroy() {
        // A null prefs means onServiceConnected never ran, so there is no listener and no bar to
        // remove. The bar is removed only when app_Toggle says it was added.
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            if (app_Toggle) {
                update_off_UI();
            }
        }
        super.onDestroy();
    }

    public void launchNotification() {

    }

    /**
     * Builds a color string by putting "#" and the alphaHexcon entry at alphabg in front of
     * bgselector. For example, an entry "80" and bgselector "000000" give "#80000000".
     * Color.parseColor throws on a string it cannot read. Only ShapeDrawable, GradientDrawable and
     * ColorDrawable backgrounds are recolored; any other drawable type is left unchanged.
     */
    public void setbgcolor(Drawable dr){
        if(dr instanceof ShapeDrawable){
            ((ShapeDrawable)dr).getPaint().setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }else if(dr instanceof GradientDrawable){
            ((GradientDrawable)dr).setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }else if(dr instanceof ColorDrawable){
            ((ColorDrawable) dr).setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }
    }
    /**
     * Creates a new bar from the current fields and adds it as an overlay window. Each call
     * creates and adds a new parent_layout and overwrites the old reference, so callers in this
     * class remove the current bar first.
     */
    public void update_on_UI() {
        WindowManager.LayoutParams layoutParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            // TYPE_APPLICATION_OVERLAY only exists from Android O; before it the overlay is a phone window.
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        // With LEFT and CENTER_VERTICAL gravity, x is an offset from the left edge and y is an
        // offset from the vertical center, so y = 0 centers the bar vertically.
        layoutParams.gravity = Gravity.CENTER_VERTICAL |
                Gravity.LEFT;


        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();


        // The left position is x = 0. The right position is the screen width minus a fixed 100 px;
        // on a 1080 px screen that gives x = 980, whatever the bar's real width.
        if (app_iconPosition) {
            layoutParams.x = 0;
        } else {
            layoutParams.x = metrics.widthPixels - 100;
        }


        // Every call builds new views, so listeners and drawables from an earlier bar are never
        // reused.
        parent_layout = new LinearLayout(this);
        LinearLayout.LayoutParams parmParamsG = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (app_iconOrientation) {
            parent_layout.setOrientation(LinearLayout.VERTICAL);
        } else {
            parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        }
        parent_layout.setLayoutParams(parmParamsG);

        back_button = new ImageView(this);
        home_button = new ImageView(this);
        move_button = new ImageView(this);
        rectangle_button = new ImageView(this);

        //Setting Parameters
        if (app_iconOrientation) {
            DisplayMetrics display = getResources().getDisplayMetrics();
            int ScreenHeight = display.heightPixels;
            int ScreenWidth = display.widthPixels;

            // width and height are percentages of the screen. For example, 15% of a 1080 px width
            // is (15*1080)/100 = 162 px. Integer division drops any remainder.
            LinearLayout.LayoutParams lmp = new LinearLayout.LayoutParams((width*ScreenWidth)/100,
                    (height*ScreenHeight)/100);
            // Only the drag handle gets the 10 px bottom margin, which separates it from the three
            // action buttons. lmp2 has no margin.
            lmp.setMargins(0, 0, 0, 10);
            move_button.setLayoutParams(lmp);
            move_button.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams lmp2 = new LinearLayout.LayoutParams((width*ScreenWidth)/100,
                    (height*ScreenHeight)/100);
            home_button.setPadding(15, 15, 15, 15);
            back_button.setPadding(15, 15, 15, 15);
            rectangle_button.setPadding(15, 15, 15, 15);
            home_button.setLayoutParams(lmp2);
            back_button.setLayoutParams(lmp2);
            rectangle_button.setLayoutParams(lmp2);
            // The back, recents and move buttons get different drawable backgrounds, and home gets
            // a color resource. Horizontal mode loads its own variants for back and recents.
            back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_bottom_background_drawable));
            home_button.setBackground(ContextCompat.getDrawable(ctx, R.color.background_a_t));
            rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_top_background_drawable));
            move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_allfour_background_drawable));

            // The color is applied after setBackground so the drawables just loaded take the
            // stored color and alpha.
            setbgcolor(back_button.getBackground());
            setbgcolor(home_button.getBackground());
            setbgcolor(rectangle_button.getBackground());
            setbgcolor(move_button.getBackground());

        } else {

            DisplayMetrics display = getResources().getDisplayMetrics();
            int ScreenHeight = display.heightPixels;
            int ScreenWidth = display.widthPixels;

            // In horizontal mode the two axes swap. The button width comes from height as a share
            // of screen height, and the height comes from width as a share of screen width, so the
            // buttons keep their shape when the bar turns sideways.
            LinearLayout.LayoutParams lmp = new LinearLayout.LayoutParams((height*ScreenHeight)/100,
                    (width*ScreenWidth)/100);
            lmp.setMargins(0, 0, 0, 10);
            move_button.setLayoutParams(lmp);
            move_button.setPadding(15, 15, 15, 15);
            LinearLayout.LayoutParams lmp2 = new LinearLayout.LayoutParams((height*ScreenHeight)/100,
                    (width*ScreenWidth)/100);
            home_button.setPadding(15, 15, 15, 15);
            back_button.setPadding(15, 15, 15, 15);
            rectangle_button.setPadding(15, 15, 15, 15);
            home_button.setLayoutParams(lmp2);
            back_button.setLayoutParams(lmp2);
            rectangle_button.setLayoutParams(lmp2);
            back_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_bottom_background_drawable_horizental));
            home_button.setBackground(ContextCompat.getDrawable(ctx, R.color.background_a_t));
            rectangle_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_top_background_drawable_horizental));
            move_button.setBackground(ContextCompat.getDrawable(ctx, R.drawable.n_a_allfour_background_drawable));

            setbgcolor(back_button.getBackground());
            setbgcolor(home_button.getBackground());
            setbgcolor(rectangle_button.getBackground());
            setbgcolor(move_button.getBackground());


        }

        // Each set picks the back, recents, home and move images. Sets 7 and 8 borrow home or move
        // images from other sets.
        if (app_iconSet == 1) {
            backDraw = getResources().getDrawable(R.drawable.back_a_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_a_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            move_button.setImageResource(R.drawable.move_b_new);
        } else if (app_iconSet == 2) {
            backDraw = getResources().getDrawable(R.drawable.back_b_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_b_new);
            home_button.setImageResource(R.drawable.circle_b_new);
            move_button.setImageResource(R.drawable.move_b_new);
        } else if (app_iconSet == 3) {
            backDraw = getResources().getDrawable(R.drawable.back_c_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_c_new);
            home_button.setImageResource(R.drawable.circle_c_new);
            move_button.setImageResource(R.drawable.move_c_new);
        }else if (app_iconSet == 4) {
            backDraw = getResources().getDrawable(R.drawable.back_d_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_d_new);
            home_button.setImageResource(R.drawable.circle_d_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if (app_iconSet == 5) {
            backDraw = getResources().getDrawable(R.drawable.back_e_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_e_new);
            home_button.setImageResource(R.drawable.circle_e_new);
            move_button.setImageResource(R.drawable.move_e_new);
        }else if (app_iconSet == 6) {
            backDraw = getResources().getDrawable(R.drawable.back_f_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_f_new);
            home_button.setImageResource(R.drawable.circle_f_new);
            move_button.setImageResource(R.drawable.move_f_new);
        }else if (app_iconSet == 7) {
            backDraw = getResources().getDrawable(R.drawable.back_g_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_g_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if (app_iconSet == 8) {
            backDraw = getResources().getDrawable(R.drawable.back_h_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_h_new);
            home_button.setImageResource(R.drawable.circle_h_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if (app_iconSet == 9) {
            backDraw = getResources().getDrawable(R.drawable.back_i_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_i_new);
            home_button.setImageResource(R.drawable.circle_i_new);
            move_button.setImageResource(R.drawable.move_i_new);
        }

        // Must run after backDraw and recentDraw are set above, because it puts one of them on
        // each of the two swappable buttons.
        swapback_recent();


        // One fade listener is shared by the three action buttons. The drag handle gets its own
        // listener below instead.
        VISHTECHNO_anim_fadeInTouch alphachanger = new VISHTECHNO_anim_fadeInTouch(ctx);
        rectangle_button.setOnTouchListener(alphachanger);
        home_button.setOnTouchListener(alphachanger);
        back_button.setOnTouchListener(alphachanger);
        rectangle_button.setClickable(true);


        // Children stack in this order: move, recents, home, back. In a vertical bar that is top
        // to bottom; in a horizontal bar it is left to right.
        parent_layout.addView(move_button);
        parent_layout.addView(rectangle_button);
        parent_layout.addView(home_button);
        parent_layout.addView(back_button);

        // Drags the whole bar. It changes the same layoutParams object that was passed to addView,
        // then pushes it back with updateViewLayout.
        move_button.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN is what delivers the following MOVE events to
                    // this listener. Raw coordinates are screen-based, so they stay steady while
                    // the window moves under the finger.
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    // The new position is the start position plus the finger's travel. For
                    // example, a start x of 0, a touch at rawX 50 and a current rawX of 130 give x
                    // = 80.
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                        layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);


                        //Update the layout with new X & Y coordinate
                        windowManager.updateViewLayout(parent_layout, layoutParams);
                        return true;
                }
                // Any other action, such as a cancel, is not consumed.
                return false;
            }
        });


        // The action follows swap at tap time. With swap on, this button shows the recents image
        // and opens recents.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrate) {
                    shutterthephone(false);
                }

                if (swap) {
                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                } else {
                    performGlobalAction(GLOBAL_ACTION_BACK);
                }
            }
        });
        // Returning true consumes the long press. A false result (code 0, an empty package or an
        // unknown code) lets Android also run the tap action when the finger lifts. The vibration
        // happens either way.
        back_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vibrate) {
                    shutterthephone(true);
                }
                return findevent(longpressaction_back, appPack_back);
            }
        });
        // Home is not affected by swap.
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrate) {
                    shutterthephone(false);
                }
                performGlobalAction(GLOBAL_ACTION_HOME);
            }
        });
        home_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vibrate) {
                    shutterthephone(true);
                }
                return findevent(longpressaction_home, appPack_home);
            }
        });
        // This mirrors the back button: with swap on it performs back, to match the back image it
        // then shows.
        rectangle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vibrate) {
                    shutterthephone(false);
                }
                if (swap) {
                    performGlobalAction(GLOBAL_ACTION_BACK);
                } else {
                    performGlobalAction(GLOBAL_ACTION_RECENTS);
                }
            }
        });
        rectangle_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (vibrate) {
                    shutterthephone(true);
                }
                return findevent(longpressaction_recent, appPack_recent);
            }
        });
        // The window is added last, after every child and listener is in place.
        windowManager.addView(parent_layout, layoutParams);
    }

    /**
     * removeViewImmediate detaches the bar at once, so the update_on_UI call that follows in
     * onSharedPreferenceChanged never has the old and new bars on screen together. The button
     * fields still point at the removed views.
     */
    public void update_off_UI() {
        windowManager.removeViewImmediate(parent_layout);
    }

    /**
     * Changes only the images. The click listeners read swap themselves at tap time.
     */
    public void swapback_recent() {
        if (swap) {
            back_button.setImageDrawable(recentDraw);
            rectangle_button.setImageDrawable(backDraw);
        } else {
            back_button.setImageDrawable(backDraw);
            rectangle_button.setImageDrawable(recentDraw);
        }
    }

    /**
     * Vibrates for 100 ms on a tap and 200 ms on a long press. VibrationEffect exists only from
     * Android O, so older devices use the millisecond overload.
     */
    public void shutterthephone(boolean longpress) {
        Vibrator vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        int dur = 100;
        if (longpress) {
            dur = 200;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(dur, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vib.vibrate(dur);
        }
    }

    /**
     * Runs the long-press action chosen for a button. 0 means no action. 1 opens the app in
     * packagename. 3 toggles split screen. 2 and 4 show the power dialog. 5 toggles the flashlight. 6
     * opens the notification panel through StatusBarManager. 7 uses the notifications global
     * action. Any other code returns false.
     */
    public boolean findevent(int item, String packagename) {
        // Code 0 means no action, so false lets the normal tap still happen.
        if (item == 0) {
            return false;
        } else if (item == 1) {
            // An empty package means no app was chosen, so it returns false like code 0.
            if (packagename.equalsIgnoreCase("")) {
                return false;
            } else {
                try {
                    // If no launch intent is found or the start fails, the catch shows a toast. In
                    // both cases the method returns true, so the press is still consumed.
                    Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(packagename);
                    ctx.startActivity(launchIntent);//null pointer check in case package name was not found
                    return true;
                } catch (Exception e) {
                    Toast.makeText(ctx, "Unable to start App", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        } else if (item == 3) {
            // Each of these global-action codes returns true without checking whether the action
            // succeeded.
            performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
            return true;
        } else if (item == 2 || item == 4) {
            performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            return true;
        } else if (item == 5) {
            toggle_Flash();
            return true;
        } else if (item == 6) {

            // Notification Drawer
            Object statusBarService = getSystemService("statusbar");
            // Opens the panel by reflection on StatusBarManager. The method name depends on the
            // API level: expandNotificationsPanel from Jelly Bean MR1 on, and expand before that.
            // Any failure is printed and the method still returns true.
            try {
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                Method showStatusBar;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    showStatusBar = statusbarManager.getMethod("expandNotificationsPanel");
                } else {
                    showStatusBar = statusbarManager.getMethod("expand");
                }
                showStatusBar.setAccessible(true);
                showStatusBar.invoke(statusBarService);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item == 7) {
            performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Scans at most 300 running services and compares each one's class name with serviceClass.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(300)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Marshmallow and above, where camera2 has setTorchMode, the camera2-era service is
     * toggled. Older devices use the legacy flashlight service. The light is on exactly while the
     * matching service is running.
     */
    public void toggle_Flash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A running service means the light is on, so stopping the service turns it off.
            if (isMyServiceRunning(VISHTECHNO_FL_Lollipop.class)) {
                Intent open_closer = new Intent(ctx, VISHTECHNO_FL_Lollipop.class);
                open_closer.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_OFF);
                ctx.stopService(open_closer);
            } else {
                Intent open_closer = new Intent(ctx, VISHTECHNO_FL_Lollipop.class);
                open_closer.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
                ctx.startService(open_closer);
            }
        } else {
            // The legacy service is stopped without an extra. Its start intent reuses the
            // ACTION_TURN_ON constant from VISHTECHNO_FL_Lollipop.
            if (isMyServiceRunning(VISHTECHNO_FlashlightService.class)) {
                Intent open_closer = new Intent(ctx, VISHTECHNO_FlashlightService.class);
                ctx.stopService(open_closer);
            } else {
                Intent open_closer = new Intent(ctx, VISHTECHNO_FlashlightService.class);
                open_closer.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
                ctx.startService(open_closer);
            }

        }
    }

    /**
     * lockNow works only while VISHTECHNO_ButtonAdmin is an active device admin. Otherwise a toast
     * explains why the screen stays on.
     */
    public void turn_screen_off() {
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName deviceAdmin = new ComponentName(this, VISHTECHNO_ButtonAdmin.class);

        if (mDPM.isAdminActive(deviceAdmin)) {
            mDPM.lockNow();
        } else {
            Toast.makeText(ctx, "Cannot turn screen off. needs Device Admin", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Keys fall into four groups. Layout keys rebuild the bar while it is shown. swap only swaps
     * the images. Color and alpha recolor the existing backgrounds. The remaining keys just update
     * fields that are read at press time. The first five keys are matched exactly; the rest are
     * matched ignoring case.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Turning the setting on adds the bar, and turning it off removes it.
        if (key.equals(VISHTECHNO_ShareConstant.share_appToggle)) {
            app_Toggle = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appToggle, VISHTECHNO_ShareConstant.default_appToggle);
            if (app_Toggle) {
                update_on_UI();
            } else {
                update_off_UI();
            }
        } else if (key.equals(VISHTECHNO_ShareConstant.share_appStyle)) {
            // Icon set, background, position and orientation are fixed when the bar is built, so a
            // change needs a full rebuild.
            app_iconSet = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appStyle, VISHTECHNO_ShareConstant.default_appStyle);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(VISHTECHNO_ShareConstant.share_appBackground)) {
            app_iconBackground = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appBackground, VISHTECHNO_ShareConstant.default_appBackground);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(VISHTECHNO_ShareConstant.share_appPosition)) {
            app_iconPosition = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appPosition, VISHTECHNO_ShareConstant.default_appPosition);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equals(VISHTECHNO_ShareConstant.share_appOrientation)) {
            app_iconOrientation = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation, VISHTECHNO_ShareConstant.default_appOrientation);
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_vibration)) {
            vibrate = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_vibration, VISHTECHNO_ShareConstant.default_vibrate);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_swap)) {
            swap = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_swap, VISHTECHNO_ShareConstant.default_swap);
            if (app_Toggle) {
                swapback_recent();
            }
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_backLong)) {
            // Long-press codes and packages are read when findevent runs, so storing the new value
            // is enough.
            longpressaction_back = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_backLong, VISHTECHNO_ShareConstant.default_longbtAction);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_homeLong)) {
            longpressaction_home = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_homeLong, VISHTECHNO_ShareConstant.default_longbtAction);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_recentLong)) {
            longpressaction_recent = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_recentLong, VISHTECHNO_ShareConstant.default_longbtAction);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_backLongPackage)) {
            appPack_back = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_backLongPackage, VISHTECHNO_ShareConstant.default_app);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_homeLongPackage)) {
            appPack_home = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_homeLongPackage, VISHTECHNO_ShareConstant.default_app);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_recentLongAppPackage)) {
            appPack_recent = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_recentLongAppPackage, VISHTECHNO_ShareConstant.default_app);
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appwidth)) {
            // Button sizes are computed only in update_on_UI, so a new percentage needs a rebuild.
            width = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appwidth,VISHTECHNO_ShareConstant.default_appwidth); // percentage of screen width
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appheight)) {
            height = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appheight,VISHTECHNO_ShareConstant.default_appheight); // percentage of screen height
            if (app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appBackgroundColor)) {
            // The backgrounds already on the buttons are recolored in place, without a rebuild.
            bgselector = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_appBackgroundColor,VISHTECHNO_ShareConstant.default_appBackgroundColor);
            if(app_Toggle){
                setbgcolor(back_button.getBackground());
                setbgcolor(home_button.getBackground());
                setbgcolor(rectangle_button.getBackground());
                setbgcolor(move_button.getBackground());
            }
        } else if (key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appBackgroundALPHA)) {
            // Same as a color change: the new alpha index is applied to the existing backgrounds.
            alphabg = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA,VISHTECHNO_ShareConstant.default_appBackgroundColorAlpha);
            if(app_Toggle){
                setbgcolor(back_button.getBackground());
                setbgcolor(home_button.getBackground());
                setbgcolor(rectangle_button.getBackground());
                setbgcolor(move_button.getBackground());
            }
        }
    }

}
