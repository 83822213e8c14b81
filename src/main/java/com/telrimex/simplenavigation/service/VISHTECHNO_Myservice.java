/*
 * Runs a floating navigation bar as a window overlay with a drag handle and back, home and recents
 * buttons, driven by values in a private SharedPreferences file. onCreate caches every setting in
 * a field and, if the toggle is on, calls update_on_UI. That method builds the LinearLayout, sizes
 * and colors the buttons, wires the tap, long-press and drag listeners, and adds the layout to the
 * WindowManager. Taps go to systemController.performGlobalAction. Long presses pass a stored
 * action code and package name to findevent, which may launch an app, toggle a flashlight service
 * or fire another global action. onSharedPreferenceChanged keeps the fields in step and rebuilds,
 * recolors or re-images the overlay as each key needs.
 */
package com.telrimex.simplenavigation.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_POWER_DIALOG;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN;

import android.app.ActivityManager;
import android.app.Service;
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
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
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

/**
 * Listens to its own preferences file so that settings changes reach the running overlay without a
 * restart; the listener is registered in onCreate and unregistered in onDestroy.
 */
public class VISHTECHNO_Myservice extends Service implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Obtained in onCreate; it adds, moves and removes parent_layout.
     */
    public WindowManager windowManager;
    /**
     * Root view of the overlay; it is null until update_on_UI first runs, and each rebuild
     * replaces it with a new layout.
     */
    public LinearLayout parent_layout;
    /**
     * Application context set in onCreate, used for drawables, toasts and for starting activities
     * and services.
     */
    Context ctx;
    SharedPreferences prefs;
    boolean app_Toggle = true;
    int app_iconBackground = 1;
    boolean app_iconOrientation = true;
    boolean app_iconPosition = true;
    /**
     * Chooses one of icon sets 1 to 9 in update_on_UI; any other value leaves the home and move
     * buttons without an image.
     */
    int app_iconSet = 1;
    private ImageView back_button;
    private ImageView home_button;
    private ImageView rectangle_button;
    private ImageView move_button;
    /**
     * Hold the loaded back and recents icons so that swapback_recent can place them on either
     * button without loading them again.
     */
    Drawable backDraw;
    Drawable recentDraw;
    /**
     * Long-press action codes read by findevent; the appPack_ fields give the package used for
     * code 1.
     */
    int longpressaction_back = 0;
    int longpressaction_home = 0;
    int longpressaction_recent = 0;
    /**
     * When true, the back and recents buttons exchange their icons, tap actions and long-press
     * settings.
     */
    boolean swap = false;
    boolean vibrate = false;
    String appPack_back = "";
    String appPack_home = "";
    String appPack_recent = "";
    /**
     * Button size as a percentage of the screen width and height, used only when update_on_UI
     * computes the layout.
     */
    int width = 15;
    int height = 15;
    /**
     * Hex color digits that setbgcolor appends after the alpha prefix.
     */
    String bgselector = "";
    /**
     * Index into VISHTECHNO_ShareConstant.alphaHexcon, so it must lie within that array's bounds.
     */
    int alphabg = 10;
    VISHTECHNO_SystemController systemController;

    /**
     * The controller is created with the service object, so it exists before onCreate, and every
     * listener that update_on_UI creates shares it.
     */
    public VISHTECHNO_Myservice()
    {
        systemController = new VISHTECHNO_SystemController();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes this a started-only service that no client can bind to.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        prefs = getSharedPreferences(VISHTECHNO_ShareConstant.share_pref,MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);
        // The listeners and update_on_UI read these cached fields rather than the preferences, so
        // every field must be loaded before the overlay is built.
        app_Toggle = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appToggle,VISHTECHNO_ShareConstant.default_appToggle);
        app_iconSet = prefs.getInt(VISHTECHNO_ShareConstant.share_appStyle,VISHTECHNO_ShareConstant.default_appStyle);
        app_iconBackground = prefs.getInt(VISHTECHNO_ShareConstant.share_appBackground,VISHTECHNO_ShareConstant.default_appBackground);
        app_iconPosition = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appPosition,VISHTECHNO_ShareConstant.default_appPosition);
        app_iconOrientation = prefs.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation,VISHTECHNO_ShareConstant.default_appOrientation);
        vibrate = prefs.getBoolean(VISHTECHNO_ShareConstant.share_vibration,VISHTECHNO_ShareConstant.default_vibrate);
        swap = prefs.getBoolean(VISHTECHNO_ShareConstant.share_swap,VISHTECHNO_ShareConstant.default_swap);
        longpressaction_back = prefs.getInt(VISHTECHNO_ShareConstant.share_backLong,VISHTECHNO_ShareConstant.default_longbtAction);
        longpressaction_home = prefs.getInt(VISHTECHNO_ShareConstant.share_homeLong,VISHTECHNO_ShareConstant.default_longbtAction);
        longpressaction_recent = prefs.getInt(VISHTECHNO_ShareConstant.share_recentLong,VISHTECHNO_ShareConstant.default_longbtAction);
        appPack_back = prefs.getString(VISHTECHNO_ShareConstant.share_backLongPackage,VISHTECHNO_ShareConstant.default_app);
        appPack_home = prefs.getString(VISHTECHNO_ShareConstant.share_homeLongPackage,VISHTECHNO_ShareConstant.default_app);
        appPack_recent = prefs.getString(VISHTECHNO_ShareConstant.share_recentLongAppPackage,VISHTECHNO_ShareConstant.default_app);

        width = prefs.getInt(VISHTECHNO_ShareConstant.share_appwidth,VISHTECHNO_ShareConstant.default_appwidth);
        height = prefs.getInt(VISHTECHNO_ShareConstant.share_appheight,VISHTECHNO_ShareConstant.default_appheight);

        bgselector = prefs.getString(VISHTECHNO_ShareConstant.share_appBackgroundColor,VISHTECHNO_ShareConstant.default_appBackgroundColor);
        alphabg = prefs.getInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA,VISHTECHNO_ShareConstant.default_appBackgroundColorAlpha);

        ctx = getApplication();
        windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);

        // With the toggle off, no view is added and parent_layout stays null. onDestroy removes
        // the view only while the toggle is on.
        if(app_Toggle)
        update_on_UI();
    }
    @Override
    public void onDestroy() {
        // Unregistering first means that no preference change can rebuild the overlay while the
        // service is being torn down.
        prefs.unregisterOnSharedPreferenceChangeListener(this);

        // parent_layout keeps its last value after update_off_UI has already removed it, so the
        // view is removed only while the toggle is on and the bar was shown.
        if(app_Toggle && parent_layout!=null)
        windowManager.removeView(parent_layout);
        super.onDestroy();
    }

    /**
     * Builds a string from "#", the alphaHexcon entry at alphabg and bgselector, then passes it to
     * Color.parseColor. That method accepts #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException for anything else. The color goes into a ShapeDrawable's paint, a
     * GradientDrawable's fill or a ColorDrawable. Any other drawable type is left unchanged.
     */
    public void setbgcolor(Drawable d)
    {
        if (d instanceof ShapeDrawable)
        {
            ((ShapeDrawable) d).getPaint().setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }else if (d instanceof GradientDrawable)
        {
            ((GradientDrawable) d).setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }else if (d instanceof ColorDrawable)
        {
            ((ColorDrawable) d).setColor(Color.parseColor("#"+VISHTECHNO_ShareConstant.alphaHexcon[alphabg]+bgselector));
        }
    }

    public void update_on_UI()
    {
        WindowManager.LayoutParams params;
        // From Android O the overlay uses TYPE_APPLICATION_OVERLAY, which does not exist
        // before it; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
        }

        // Specify the view position
        params.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;        //Initially view will be added to the left edge, vertically centered
        DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
        // LEFT gravity measures x from the left edge. A value of 0 pins the bar there, and
        // widthPixels - 100 places it near the right edge, for example x 980 on a screen 1080 px
        // wide. y stays 0, which under CENTER_VERTICAL means the vertical centre.
        if(app_iconPosition)
        params.x = 0;
        else
        params.x = displayMetrics.widthPixels - 100;


        // Each call creates a new layout, so a rebuild drops the dragged position and the old
        // listeners; the old layout must be removed before this line overwrites the reference.
        parent_layout = new LinearLayout(this);
        LinearLayout.LayoutParams parent_layout_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // True stacks the buttons top to bottom and false lays them out left to right, in the
        // order they are added below.
        if(app_iconOrientation)
        parent_layout.setOrientation(LinearLayout.VERTICAL);
        else
        parent_layout.setOrientation(LinearLayout.HORIZONTAL);
        parent_layout.setLayoutParams(parent_layout_params);

        back_button = new ImageView(this);
        home_button = new ImageView(this);
        move_button = new ImageView(this);
        rectangle_button = new ImageView(this);


        // Button size is a percentage of the screen. For example, on a 1080 x 2340 screen with
        // width 15 and height 5, each button is 162 x 117 px. Integer division truncates the
        // result. In horizontal mode the two products swap axes, so the bar's thickness follows
        // the height setting.
        if(app_iconOrientation)
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;


            LinearLayout.LayoutParams move_button_params = new LinearLayout.LayoutParams((screenWidth*width/100), (screenHeight*height/100));
            // A 10 px bottom margin; in the vertical stack this is the gap between the drag handle
            // and the button below it.
            move_button_params.setMargins(0,0,0,10);
            move_button.setLayoutParams(move_button_params);
            // 15 px of padding on every side insets each icon within its button.
            move_button.setPadding(15, 15, 15, 15);

            // One LayoutParams object is shared by the three action buttons, so they always have
            // the same size.
            LinearLayout.LayoutParams bv = new LinearLayout.LayoutParams((screenWidth*width/100), (screenHeight*height/100));
            home_button.setPadding(15, 15, 15, 15);
            back_button.setPadding(15, 15, 15, 15);
            rectangle_button.setPadding(15, 15, 15, 15);
            home_button.setLayoutParams(bv);
            back_button.setLayoutParams(bv);
            rectangle_button.setLayoutParams(bv);


            // The back and recents buttons get their own background drawables, while home gets a
            // color resource; the setbgcolor calls must follow, because they recolor whatever
            // background is set here.
            back_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_bottom_background_drawable));
            home_button.setBackground(ContextCompat.getDrawable(ctx,R.color.background_a_t));
            rectangle_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_top_background_drawable));
            move_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_allfour_background_drawable));


            setbgcolor(back_button.getBackground());
            setbgcolor(home_button.getBackground());
            setbgcolor(rectangle_button.getBackground());
            setbgcolor(move_button.getBackground());
        }else
        {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;

            // For example, on a 1080 x 2340 screen with width 15 and height 5, each button is
            // 2340*5/100 = 117 px wide and 1080*15/100 = 162 px tall.
            LinearLayout.LayoutParams move_button_params = new LinearLayout.LayoutParams((screenHeight*height/100), (screenWidth*width/100));
            move_button_params.setMargins(0,0,0,10);
            move_button.setLayoutParams(move_button_params);
            move_button.setPadding(15, 15, 15, 15);

            LinearLayout.LayoutParams bv = new LinearLayout.LayoutParams((screenHeight*height/100), (screenWidth*width/100));

            home_button.setPadding(15, 15, 15, 15);
            back_button.setPadding(15, 15, 15, 15);
            rectangle_button.setPadding(15, 15, 15, 15);
            home_button.setLayoutParams(bv);
            back_button.setLayoutParams(bv);
            rectangle_button.setLayoutParams(bv);

            // Horizontal variants of the back and recents backgrounds are used here; the move and
            // home backgrounds are the same in both orientations.
            back_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_bottom_background_drawable_horizental));
            home_button.setBackground(ContextCompat.getDrawable(ctx,R.color.background_a_t));
            rectangle_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_top_background_drawable_horizental));
            move_button.setBackground(ContextCompat.getDrawable(ctx,R.drawable.n_a_allfour_background_drawable));

            setbgcolor(back_button.getBackground());
            setbgcolor(home_button.getBackground());
            setbgcolor(rectangle_button.getBackground());
            setbgcolor(move_button.getBackground());
        }

        // Only the home and move icons are set directly; the back and recents icons are stored in
        // backDraw and recentDraw, and swapback_recent applies them.
        if(app_iconSet==1)
        {
            backDraw = getResources().getDrawable(R.drawable.back_a_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_a_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }else if(app_iconSet==2)
        {
            backDraw = getResources().getDrawable(R.drawable.back_b_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_b_new);
            home_button.setImageResource(R.drawable.circle_b_new);
            move_button.setImageResource(R.drawable.move_b_new);
        }else if(app_iconSet==3)
        {
            backDraw = getResources().getDrawable(R.drawable.back_c_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_c_new);
            home_button.setImageResource(R.drawable.circle_c_new);
            move_button.setImageResource(R.drawable.move_c_new);
        }else if(app_iconSet==4)
        {
            backDraw = getResources().getDrawable(R.drawable.back_d_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_d_new);
            home_button.setImageResource(R.drawable.circle_d_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if(app_iconSet==5)
        {
            backDraw = getResources().getDrawable(R.drawable.back_e_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_e_new);
            home_button.setImageResource(R.drawable.circle_e_new);
            move_button.setImageResource(R.drawable.move_e_new);
        }else if(app_iconSet==6)
        {
            backDraw = getResources().getDrawable(R.drawable.back_f_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_f_new);
            home_button.setImageResource(R.drawable.circle_f_new);
            move_button.setImageResource(R.drawable.move_f_new);
        }else if(app_iconSet==7)
        {
            backDraw = getResources().getDrawable(R.drawable.back_g_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_g_new);
            home_button.setImageResource(R.drawable.circle_a_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if(app_iconSet==8)
        {
            backDraw = getResources().getDrawable(R.drawable.back_h_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_h_new);
            home_button.setImageResource(R.drawable.circle_h_new);
            move_button.setImageResource(R.drawable.move_d_new);
        }else if(app_iconSet==9)
        {
            backDraw = getResources().getDrawable(R.drawable.back_i_new);
            recentDraw = getResources().getDrawable(R.drawable.rectangle_i_new);
            home_button.setImageResource(R.drawable.circle_i_new);
            move_button.setImageResource(R.drawable.move_i_new);
        }
        // Must run after the icon set is loaded, because it assigns backDraw and recentDraw to the
        // two buttons according to swap.
        swapback_recent();
        // This listener make the view semi-transparent on touch
        VISHTECHNO_anim_fadeInTouch touch_list = new VISHTECHNO_anim_fadeInTouch(ctx);
        // One fade listener instance is shared by the three action buttons; the move button gets
        // its own drag listener below.
        rectangle_button.setOnTouchListener( touch_list);
        home_button.setOnTouchListener(touch_list);
        back_button.setOnTouchListener(touch_list);


        // Setting the Recents button to clickable
        rectangle_button.setClickable(true);
        // The order of addView sets the on-screen order, from the drag handle first to back last.
        parent_layout.addView(move_button);
        parent_layout.addView(rectangle_button);
        parent_layout.addView(home_button);
        parent_layout.addView(back_button);

        // Dragging moves the whole overlay. ACTION_DOWN stores the window offset and the raw touch
        // point, and ACTION_MOVE adds the finger's travel to that offset. For example, with window
        // x at 0 and a touch at raw x 50, a finger now at 130 gives params.x 80. It writes into
        // the same params object that is passed to addView below.
        move_button.setOnTouchListener(new View.OnTouchListener() {
            private int initialX, initialY;
            private float initialTouchX, initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        // Get the initial position of the topbar button
                        initialX = params.x;
                        initialY = params.y;

                        // Get the touched position
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Consuming ACTION_DOWN is what makes the later MOVE and UP events reach
                        // this listener.
                        return true;

                    case MotionEvent.ACTION_UP:
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        windowManager.updateViewLayout(parent_layout, params);
                        return true;
                }
                // Any other action, such as ACTION_CANCEL, is not consumed.
                return false;

            }
        });

        // Tap handlers read swap at click time, so a change to swap needs no new listeners. With
        // swap on, the back button fires recents and the recents button fires back.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(vibrate)
                shutterthephone(false);

                if(swap)
                    systemController.performGlobalAction(GLOBAL_ACTION_RECENTS);
                else
                    systemController.performGlobalAction(GLOBAL_ACTION_BACK);
            }
        });
        // The long-press setting follows the action the button currently performs; with swap on,
        // the back button uses the recents code and package. findevent's result is returned, and
        // false lets the ordinary tap action also run on release.
        back_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(vibrate)
                    shutterthephone(true);
                if(swap)
                    return findevent(longpressaction_recent,appPack_recent);
                else
                return findevent(longpressaction_back,appPack_back);
            }
        });

        // Home is not affected by swap, for taps or for long presses.
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(vibrate)
                shutterthephone(false);

                systemController.performGlobalAction(GLOBAL_ACTION_HOME);
            }
        });
        home_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(vibrate)
                shutterthephone(true);

                return findevent(longpressaction_home,appPack_home);
            }
        });

        rectangle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){

                if(vibrate)
                shutterthephone(false);

                if(swap)
                    systemController.performGlobalAction(GLOBAL_ACTION_BACK);
                else
                    systemController.performGlobalAction(GLOBAL_ACTION_RECENTS);

            }
        });
        rectangle_button.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if(vibrate)
                    shutterthephone(true);

                if(swap)
                    return findevent(longpressaction_back,appPack_back);
                else
                    return findevent(longpressaction_recent,appPack_recent);

            }
        });

        // The view is added only after all listeners and images are in place; update_off_UI and
        // onDestroy later remove this same parent_layout.
        windowManager.addView(parent_layout, params);


    }


    /**
     * Removes the overlay synchronously; parent_layout must still be attached to the window
     * manager, or removeViewImmediate throws IllegalArgumentException.
     */
    public void update_off_UI()
    {
        windowManager.removeViewImmediate(parent_layout);
    }

    /**
     * Only the images move; the click handlers check swap themselves. The buttons must already
     * exist from update_on_UI.
     */
    public void swapback_recent()
    {
        if(swap)
        {
            back_button.setImageDrawable(recentDraw);
            rectangle_button.setImageDrawable(backDraw);
        }else
        {
            back_button.setImageDrawable(backDraw);
            rectangle_button.setImageDrawable(recentDraw);
        }
    }

    public void shutterthephone(boolean longpress)
    {
        // Vibration length in milliseconds: 100 for a tap, 200 for a long press.
        int vibspeed = 100;
        if(longpress)
            vibspeed = 200;

        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // VibrationEffect exists from Android O; older releases use the deprecated vibrate(long).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(vibspeed, VibrationEffect.DEFAULT_AMPLITUDE));

        } else {
            v.vibrate(vibspeed);
        }
    }

    // checker codes: 0 none, 1 open app, 3 split screen, 2 and 4 power dialog,
    // 5 flashlight, 6 quick settings, 7 notifications
    public boolean findevent(int checker,String appopen)
    {
        // Codes not listed fall through to false. The long press is then not
        // consumed.
        if(checker==0)
        {
            // Leaves the press unconsumed, so on release the button performs its tap action as if
            // it had been a short press.
            return false;
        }

        else if(checker==1)
        {
            // An empty package means no app was chosen, and it is handled like code 0.
            if(appopen.equalsIgnoreCase(""))
            return false;

            // A package with no launch intent, or any failed start, is caught and reported only by
            // a toast; the press still counts as handled.
            try {
                ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(appopen));
            } catch (Exception e) {
                Toast.makeText(ctx, "Unable to start App", Toast.LENGTH_LONG).show();
            }
            return true;
        }else if(checker==3)
        {
            systemController.performGlobalAction(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
            return true;
        }
        else if(checker==2 || checker==4)
        {
            systemController.performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);
            return true;
        }else if(checker==5)
        {
            toggle_Flash();
            return true;
        }else if(checker==6)
        {
            systemController.performGlobalAction(GLOBAL_ACTION_QUICK_SETTINGS);
            return true;
        }else if(checker==7)
        {
            systemController.performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
            return true;
        }


        return false;
    }



    /**
     * Checks at most 300 running services and compares full class names; toggle_Flash uses it to
     * read the torch state.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(300)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The torch state is taken from whether its service is running. Running means the torch is on
     * and gets stopped; otherwise it is started with the TURN_ON extra. On API 23 and above, where
     * camera2 has setTorchMode, the TURN_OFF extra is put on the stop intent, but stopService does
     * not hand extras to the service.
     */
    public void toggle_Flash()
    {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                if(isMyServiceRunning(VISHTECHNO_FL_Lollipop.class))
                {
                    Intent serviceIntent = new Intent(ctx, VISHTECHNO_FL_Lollipop.class);
                    serviceIntent.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_OFF);
                    ctx.stopService(serviceIntent);
                }else
                {
                    Intent serviceIntent = new Intent(ctx, VISHTECHNO_FL_Lollipop.class);
                    serviceIntent.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
                    ctx.startService(serviceIntent);
                }
            }
            else
            {
                // Below API 23, VISHTECHNO_FlashlightService handles the torch instead; it is
                // stopped with a plain intent and started with VISHTECHNO_FL_Lollipop's TURN_ON
                // value as its extra.
                if (isMyServiceRunning(VISHTECHNO_FlashlightService.class)) {

                    ctx.stopService(new Intent(ctx, VISHTECHNO_FlashlightService.class));

                } else {

                    Intent serviceIntent = new Intent(ctx, VISHTECHNO_FlashlightService.class);
                    serviceIntent.putExtra("checker", VISHTECHNO_FL_Lollipop.ACTION_TURN_ON);
                    ctx.startService(serviceIntent);
                }
            }

    }

    /**
     * Locks the device through DevicePolicyManager only when VISHTECHNO_ButtonAdmin is an active
     * device admin; otherwise a toast explains the requirement.
     */
    public void turn_screen_off() {
        DevicePolicyManager deviceManger = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        ComponentName compName = new ComponentName(this, VISHTECHNO_ButtonAdmin.class);

        boolean active = deviceManger.isAdminActive(compName);
        if (!active) {
            Toast.makeText(ctx, "Cannot turn screen off. needs Device Admin", Toast.LENGTH_LONG).show();
        } else {
            deviceManger.lockNow();
        }
    }



    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Layout-affecting keys rebuild the whole overlay, but only while it is shown. When the
        // toggle is turned on later, update_on_UI reads the fields already stored. This is why
        // every branch saves its new value even while hidden.
        if(key.equals(VISHTECHNO_ShareConstant.share_appToggle)) {
            // Turning the toggle on builds a fresh overlay from the cached fields, and turning it
            // off removes the current one.
            app_Toggle = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appToggle,VISHTECHNO_ShareConstant.default_appToggle);
            if(app_Toggle)
            {
                update_on_UI();
            }else
            {
                update_off_UI();
            }
        }else if(key.equals(VISHTECHNO_ShareConstant.share_appStyle))
        {
            app_iconSet = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appStyle,VISHTECHNO_ShareConstant.default_appStyle);
            if(app_Toggle)
            {
                // Order matters: the old layout must be removed before update_on_UI replaces
                // parent_layout, or it could no longer be reached. A rebuild also returns the bar
                // to its configured edge and drops any drag offset.
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(VISHTECHNO_ShareConstant.share_appBackground))
        {
            app_iconBackground = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appBackground,VISHTECHNO_ShareConstant.default_appBackground);
            if(app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(VISHTECHNO_ShareConstant.share_appPosition))
        {
            app_iconPosition = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appPosition,VISHTECHNO_ShareConstant.default_appPosition);
            if(app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equals(VISHTECHNO_ShareConstant.share_appOrientation))
        {
            app_iconOrientation = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_appOrientation,VISHTECHNO_ShareConstant.default_appOrientation);
            if(app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_vibration))
        {
            // From here on keys are matched ignoring case. Vibration, long-press codes and
            // packages only update their fields, because the listeners read them when an event
            // occurs.
            vibrate = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_vibration,VISHTECHNO_ShareConstant.default_vibrate);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_swap))
        {
            swap = sharedPreferences.getBoolean(VISHTECHNO_ShareConstant.share_swap,VISHTECHNO_ShareConstant.default_swap);
            // Only the icons need moving, since the tap and long-press handlers already check
            // swap.
            if(app_Toggle) {
                swapback_recent();
            }
        }

        else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_backLong))
        {
            longpressaction_back = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_backLong,VISHTECHNO_ShareConstant.default_longbtAction);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_homeLong))
        {
            longpressaction_home = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_homeLong,VISHTECHNO_ShareConstant.default_longbtAction);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_recentLong))
        {
            longpressaction_recent = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_recentLong,VISHTECHNO_ShareConstant.default_longbtAction);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_backLongPackage))
        {
            appPack_back = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_backLongPackage,VISHTECHNO_ShareConstant.default_app);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_homeLongPackage))
        {
            appPack_home = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_homeLongPackage,VISHTECHNO_ShareConstant.default_app);
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_recentLongAppPackage))
        {
            appPack_recent = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_recentLongAppPackage,VISHTECHNO_ShareConstant.default_app);
        }
        else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appwidth))
        {
            width = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appwidth,VISHTECHNO_ShareConstant.default_appwidth);
            // Size changes need a rebuild, because the button LayoutParams are computed only in
            // update_on_UI.
            if(app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appheight))
        {
            height = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appheight,VISHTECHNO_ShareConstant.default_appheight);
            if(app_Toggle) {
                update_off_UI();
                update_on_UI();
            }
        }
        else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appBackgroundColor))
        {
            bgselector = sharedPreferences.getString(VISHTECHNO_ShareConstant.share_appBackgroundColor,VISHTECHNO_ShareConstant.default_appBackgroundColor);
            // Color and alpha changes recolor the existing backgrounds in place, with no rebuild.
            if(app_Toggle) {
                setbgcolor(back_button.getBackground());
                setbgcolor(home_button.getBackground());
                setbgcolor(rectangle_button.getBackground());
                setbgcolor(move_button.getBackground());
            }
        }
        else if(key.equalsIgnoreCase(VISHTECHNO_ShareConstant.share_appBackgroundALPHA))
        {
            alphabg = sharedPreferences.getInt(VISHTECHNO_ShareConstant.share_appBackgroundALPHA,VISHTECHNO_ShareConstant.default_appBackgroundColorAlpha);
            if(app_Toggle) {
                setbgcolor(back_button.getBackground());
                setbgcolor(home_button.getBackground());
                setbgcolor(rectangle_button.getBackground());
                setbgcolor(move_button.getBackground());
            }
        }
    }
}
