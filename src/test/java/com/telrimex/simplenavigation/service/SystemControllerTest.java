/*
 * Tests the floating navigation bar that the accessibility service adds as an overlay window, and
 * once the same bar from the plain service. connect creates the service, calls onServiceConnected,
 * and reads the views added to its window manager through Robolectric's shadow. The bar is a
 * LinearLayout whose child 0 is the drag handle and whose children 1 to 3 are the buttons. Tests
 * tell the buttons apart by the drawable resource each was created from and check the global
 * actions the service performs. Preference changes are committed and asserted without idling, so
 * the service applies each change inside commit.
 */
package com.telrimex.simplenavigation.service;

import static android.accessibilityservice.AccessibilityService.*;
import static com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.*;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrimex.simplenavigation.R;
import com.telrimex.simplenavigation.utils.VISHTECHNO_FL_Lollipop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class SystemControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file the settings screens write, so entries put here reach the service.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(share_pref, Context.MODE_PRIVATE);
    /**
     * Set by connect and read by views(), so views() is valid only after connect.
     */
    private VISHTECHNO_SystemController svc;

    private List<View> connect() {
        // create() runs onCreate; the bar is added by onServiceConnected, which is called next.
        svc = Robolectric.buildService(VISHTECHNO_SystemController.class).create().get();
        svc.onServiceConnected();
        return views();
    }

    private List<View> views() {
        // Reads the service's windowManager field and lists the views currently added through it,
        // in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(svc.windowManager)).getViews();
    }

    private static int icon(LinearLayout bar, int i) {
        // The child at index i must be an ImageView, which is why index 0, the handle, is never
        // passed.
        return shadowOf(((ImageView) bar.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    private long vibration() {
        // Duration of the last vibration request, used to tell a tap from a long press.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    // Job 10: bar from default settings; taps do back/home/recents; receiver service started
    @Test
    public void defaultBarAndTaps() {
        List<View> v = connect();
        // Connecting also starts the receiver service.
        assertEquals(VISHTECHNO_RecieverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, v.size());
        LinearLayout bar = (LinearLayout) v.get(0);
        assertEquals(LinearLayout.VERTICAL, bar.getOrientation());
        assertEquals(4, bar.getChildCount());
        DisplayMetrics m = svc.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = bar.getChildAt(3).getLayoutParams();
        // Both sizes are percentages of the screen, taken with integer division after multiplying:
        // default 15 of a 1000-pixel width gives 150.
        assertEquals(15 * m.widthPixels / 100, lp.width);
        assertEquals(9 * m.heightPixels / 100, lp.height);
        // Default position is x 0.
        assertEquals(0, ((WindowManager.LayoutParams) bar.getLayoutParams()).x);
        assertEquals(R.drawable.circle_a_new, icon(bar, 2));
        // Default order is recents, home, back from child 1 to 3, which the taps below confirm.
        assertEquals(R.drawable.back_a_new, icon(bar, 3));
        bar.getChildAt(3).performClick();
        bar.getChildAt(2).performClick();
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS), shadowOf(svc).getGlobalActionsPerformed());
    }

    // Jobs 5, 10: stored orientation, side, size, swap, vibrate
    @Test
    public void barFromStoredSettings() {
        // Orientation false gives a horizontal bar, position false moves it to the far side, swap
        // exchanges back and recents, and vibration adds feedback on taps.
        prefs.edit().putBoolean(share_appOrientation, false).putBoolean(share_appPosition, false).putBoolean(share_swap, true)
                .putBoolean(share_vibration, true).putInt(share_appwidth, 20).putInt(share_appheight, 10).commit();
        LinearLayout bar = (LinearLayout) connect().get(0);
        DisplayMetrics m = svc.getResources().getDisplayMetrics();
        assertEquals(LinearLayout.HORIZONTAL, bar.getOrientation());
        ViewGroup.LayoutParams lp = bar.getChildAt(3).getLayoutParams();
        // Horizontal swaps the axes: the width uses the height percentage of the screen height and
        // the height uses the width percentage of the screen width, so 10 of a 2000-pixel height
        // gives 200.
        assertEquals(10 * m.heightPixels / 100, lp.width);
        assertEquals(20 * m.widthPixels / 100, lp.height);
        // Position false puts the window 100 pixels from the right edge.
        assertEquals(m.widthPixels - 100, ((WindowManager.LayoutParams) bar.getLayoutParams()).x);
        assertEquals(R.drawable.back_a_new, icon(bar, 1));
        assertEquals(R.drawable.rectangle_a_new, icon(bar, 3));
        bar.getChildAt(3).performClick();
        // A tap vibrates for 100 ms.
        assertEquals(100, vibration());
        bar.getChildAt(1).performClick();
        // Child 3 is now recents and child 1 is back.
        assertEquals(Arrays.asList(GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_BACK), shadowOf(svc).getGlobalActionsPerformed());
    }

    // Job 10: live changes: toggle, style rebuild, colour/alpha restyle, swap
    @Test
    public void settingChangesRebuildOrRestyle() {
        prefs.edit().putBoolean(share_appToggle, false).commit();
        // With the toggle off, connecting adds no window.
        assertTrue(connect().isEmpty());
        prefs.edit().putBoolean(share_appToggle, true).commit();
        assertEquals(1, views().size());
        View first = views().get(0);
        prefs.edit().putInt(share_appStyle, 2).commit();
        assertEquals(1, views().size());
        LinearLayout bar = (LinearLayout) views().get(0);
        // A style change removes the window and adds a new bar rather than changing the old one.
        assertNotSame(first, bar);
        assertEquals(R.drawable.circle_b_new, icon(bar, 2));
        prefs.edit().putString(share_appBackgroundColor, "FF0000").commit();
        // A colour change restyles the existing bar in place and keeps the same view.
        assertSame(bar, views().get(0));
        assertEquals(0xBFFF0000, ((GradientDrawable) bar.getChildAt(3).getBackground()).getColor().getDefaultColor());
        prefs.edit().putInt(share_appBackgroundALPHA, 20).commit();
        // After the alpha change, child 2 is expected to have an opaque red ColorDrawable
        // background.
        assertEquals(Color.RED, ((ColorDrawable) bar.getChildAt(2).getBackground()).getColor());
        prefs.edit().putBoolean(share_swap, true).commit();
        // Swap applies live without rebuilding: child 1 now shows back and performs back.
        assertEquals(R.drawable.back_b_new, icon(bar, 1));
        bar.getChildAt(1).performClick();
        assertEquals(Collections.singletonList(GLOBAL_ACTION_BACK), shadowOf(svc).getGlobalActionsPerformed());
        prefs.edit().putBoolean(share_appToggle, false).commit();
        assertTrue(views().isEmpty());
    }

    // Job 10: a style picked while the bar is off shows when it is switched on; destroying the service takes the bar away for good
    @Test
    public void styleWhileOffThenDestroy() {
        prefs.edit().putBoolean(share_appToggle, false).commit();
        assertTrue(connect().isEmpty());
        prefs.edit().putInt(share_appStyle, 2).commit();
        prefs.edit().putBoolean(share_appToggle, true).commit();
        // A style set while the bar was off is used when it is switched back on.
        assertEquals(R.drawable.circle_b_new, icon((LinearLayout) views().get(0), 2));
        svc.onDestroy();
        assertTrue(views().isEmpty());
        prefs.edit().putBoolean(share_appToggle, false).commit();
        prefs.edit().putBoolean(share_appToggle, true).commit();
        // After onDestroy, toggling off and on again adds nothing.
        assertTrue(views().isEmpty());
    }

    // Job 10 (plain service): the same style change while off, then destroy after switching off
    @Test
    public void plainServiceStyleWhileOffThenDestroy() {
        ServiceController<VISHTECHNO_Myservice> c = Robolectric.buildService(VISHTECHNO_Myservice.class).create();
        // The plain service adds its bar in onCreate, with no connect call needed.
        ShadowWindowManagerImpl wm = Shadow.extract(c.get().windowManager);
        assertEquals(1, wm.getViews().size());
        prefs.edit().putBoolean(share_appToggle, false).commit();
        prefs.edit().putInt(share_appStyle, 2).commit();
        prefs.edit().putBoolean(share_appToggle, true).commit();
        assertEquals(R.drawable.circle_b_new, icon((LinearLayout) wm.getViews().get(0), 2));
        prefs.edit().putBoolean(share_appToggle, false).commit();
        // The bar is already removed before destroy, and the view list must still be empty
        // afterwards.
        c.destroy();
        assertTrue(wm.getViews().isEmpty());
    }

    // Job 10: dragging the handle moves the overlay window
    @Test
    public void dragMovesBar() {
        LinearLayout bar = (LinearLayout) connect().get(0);
        View handle = bar.getChildAt(0);
        // The move adds the finger's travel to the window's start position: from (10, 10) to (40,
        // 70) moves it by (30, 60) from (0, 0).
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 70, 0));
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) views().get(0).getLayoutParams();
        assertEquals(30, p.x);
        assertEquals(60, p.y);
    }

    // Job 11: long presses: app, missing app, split screen, power, notifications, none
    @Test
    public void longPressActions() {
        // A fake installed package with a launcher activity, so a launch lookup for that package
        // resolves to Main.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.target";
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pi.packageName, pi.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
        // Back long press is set to open the installed package and home to a package that is not
        // installed; recents uses codes 3, 4, 2, 6 and 0 in turn below.
        prefs.edit().putInt(share_backLong, 1).putString(share_backLongPackage, pi.packageName).putInt(share_homeLong, 1)
                .putString(share_homeLongPackage, "com.example.missing").putInt(share_recentLong, 3).putBoolean(share_vibration, true).commit();
        LinearLayout bar = (LinearLayout) connect().get(0);
        View recents = bar.getChildAt(1), home = bar.getChildAt(2), back = bar.getChildAt(3);
        assertTrue(back.performLongClick());
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // A long press vibrates for 200 ms, twice the tap length.
        assertEquals(200, vibration());
        assertTrue(home.performLongClick());
        // A package that is not installed shows a toast and still consumes the long press.
        assertEquals("Unable to start App", ShadowToast.getTextOfLatestToast());
        assertTrue(recents.performLongClick());
        prefs.edit().putInt(share_recentLong, 4).commit();
        assertTrue(recents.performLongClick());
        prefs.edit().putInt(share_recentLong, 2).commit();
        assertTrue(recents.performLongClick());
        // Codes 3, 4 and 2 give split screen, power dialog and power dialog, in that order.
        assertEquals(Arrays.asList(GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN, GLOBAL_ACTION_POWER_DIALOG, GLOBAL_ACTION_POWER_DIALOG), shadowOf(svc).getGlobalActionsPerformed());
        prefs.edit().putInt(share_recentLong, 6).commit();
        // Code 6 is only checked for consuming the press; no global action is asserted for it.
        assertTrue(recents.performLongClick());
        prefs.edit().putInt(share_recentLong, 0).putString(share_backLongPackage, "").commit();
        // Code 0 and an empty package leave both long presses unhandled, so they return false and
        // start no activity.
        assertFalse(recents.performLongClick());
        assertFalse(back.performLongClick());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // Job 11: torch long press starts the torch service, stops it while running
    @Test
    public void torchLongPressToggles() {
        prefs.edit().putInt(share_backLong, 5).commit();
        View back = ((LinearLayout) connect().get(0)).getChildAt(3);
        // Clears the receiver service started by connect, so the next start read is the torch
        // service.
        shadowOf(app).clearStartedServices();
        assertTrue(back.performLongClick());
        Intent on = shadowOf(app).getNextStartedService();
        assertEquals(VISHTECHNO_FL_Lollipop.class.getName(), on.getComponent().getClassName());
        assertEquals(VISHTECHNO_FL_Lollipop.ACTION_TURN_ON, on.getStringExtra("checker"));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = on.getComponent();
        // Reports the torch service as running, so the second press stops it instead of starting
        // it again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        assertTrue(back.performLongClick());
        assertEquals(on.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
