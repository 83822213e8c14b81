/*
 * Robolectric tests for the main settings screen. They cover the on/off toggle, its accessibility
 * and overlay grants and the two services it starts or stops, the vibrate and swap checkboxes, the
 * per-button long-press action dialogs, the launcher app picker, and the theme and position
 * buttons under several ad settings. Setup empties the shared ad settings list and grants both
 * permissions. Teardown empties the list again and drops the static interstitial, so no test sees
 * another's ad state. The helpers tap views and idle the main looper, so posted work has run
 * before each check.
 */
package com.telrimex.simplenavigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Snaptube_Model;
import com.telrimex.simplenavigation.Main_Manager.AdManager3;
import com.telrimex.simplenavigation.service.VISHTECHNO_RecieverService;
import com.telrimex.simplenavigation.service.VISHTECHNO_SystemController;
import com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A flattened component name, with the package, a slash and then the class, in the form that
     * the enabled accessibility services setting lists.
     */
    private static final String SVC = "com.telrimex.simplenavigation/com.telrimex.simplenavigation.service.VISHTECHNO_SystemController";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApp.videoplayer_data.clear();
        grant(true);
    }

    @After
    public void tearDown() {
        MyApp.videoplayer_data.clear();
        AdManager3.mInterstitialAd = null;
    }

    private void grant(boolean on) {
        // An empty string leaves no service enabled, and the screen then treats the accessibility
        // grant as missing.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, on ? SVC : "");
        ShadowSettings.setCanDrawOverlays(on);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(VISHTECHNO_ShareConstant.share_pref, Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static int img(View root, int id) {
        // Returns the resource ID the current drawable was created from, for comparison against
        // R.drawable values.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int width(View root, int id) {
        // Reads the layout params width rather than the measured one, so it shows what the screen
        // set: MATCH_PARENT for a shown app row and 0 for a hidden one.
        return root.findViewById(id).getLayoutParams().width;
    }

    private NavigationBar_MainActivity start() {
        NavigationBar_MainActivity a = Robolectric.buildActivity(NavigationBar_MainActivity.class).setup().get();
        // Lets work posted during setup run before the test looks at the screen.
        idle();
        return a;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String next(Activity a) {
        // Throws if no activity was started, and the test then fails.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    // Job 4: switching off saves false and stops both services; on again, with the bound controller still running, restarts the receiver.
    @Test
    public void toggleOffSavesAndStopsServices() {
        // With nothing stored the toggle starts on, so one tap switches it off.
        View v = root(start());
        tap(v, R.id.main_enabler_to);
        assertFalse(prefs().getBoolean(VISHTECHNO_ShareConstant.share_appToggle, true));
        assertEquals(R.drawable.toggle_off, img(v, R.id.main_enabler_to));
        // Stopped services come back in stop order: the receiver first, then the controller.
        assertEquals(VISHTECHNO_RecieverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(VISHTECHNO_SystemController.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, VISHTECHNO_SystemController.class);
        // Reports the controller as already running, so switching on again must start only the
        // receiver.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        shadowOf(app).clearStartedServices();
        tap(v, R.id.main_enabler_to);
        assertTrue(prefs().getBoolean(VISHTECHNO_ShareConstant.share_appToggle, false));
        assertEquals(VISHTECHNO_RecieverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Null proves the controller was not started a second time.
        assertNull(shadowOf(app).getNextStartedService());
    }

    // Job 4: switching on needs the accessibility grant; without it the user is sent to its settings.
    @Test
    public void toggleOnNeedsAccessibility() {
        prefs().edit().putBoolean(VISHTECHNO_ShareConstant.share_appToggle, false).commit();
        NavigationBar_MainActivity a = start();
        View v = root(a);
        assertEquals(R.drawable.toggle_off, img(v, R.id.main_enabler_to));
        // The grants are revoked after setup, so the screen opened normally and only the tap meets
        // the missing grant.
        grant(false);
        tap(v, R.id.main_enabler_to);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        assertEquals(R.drawable.toggle_off, img(v, R.id.main_enabler_to));
        assertFalse(prefs().getBoolean(VISHTECHNO_ShareConstant.share_appToggle, true));
        // No service starts while the grant is missing.
        assertNull(shadowOf(app).getNextStartedService());
        grant(true);
        tap(v, R.id.main_enabler_to);
        assertTrue(prefs().getBoolean(VISHTECHNO_ShareConstant.share_appToggle, false));
        assertEquals(R.drawable.toggle_on, img(v, R.id.main_enabler_to));
        // Switching on starts the receiver first, then the controller.
        assertEquals(VISHTECHNO_RecieverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(VISHTECHNO_SystemController.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Job 4: missing grants open their settings at start; coming back with them starts the bar.
    @Test
    public void missingGrantsPromptAndReturnStartsBar() {
        grant(false);
        NavigationBar_MainActivity a = start();
        // With both grants missing, the overlay settings are requested first and the accessibility
        // settings second, as the queue order here shows.
        Intent over = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent acc = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, acc.getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, over.getAction());
        grant(true);
        // Each returning result, with both grants now present, starts the controller service on
        // its own.
        shadowOf(a).receiveResult(over, Activity.RESULT_OK, null);
        assertEquals(VISHTECHNO_SystemController.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(a).receiveResult(acc, Activity.RESULT_OK, null);
        assertEquals(VISHTECHNO_SystemController.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // Job 5: vibrate and swap taps flip, save and redraw each checkbox.
    @Test
    public void vibrateAndSwapFlipAndSave() {
        View v = root(start());
        // Vibrate starts unchecked when nothing is stored.
        assertEquals(R.drawable.uncheck, img(v, R.id.ch_vibrat));
        tap(v, R.id.ch_vibrat);
        assertTrue(prefs().getBoolean(VISHTECHNO_ShareConstant.share_vibration, false));
        assertEquals(R.drawable.check, img(v, R.id.ch_vibrat));
        tap(v, R.id.ch_swap);
        assertTrue(prefs().getBoolean(VISHTECHNO_ShareConstant.share_swap, false));
        assertEquals(R.drawable.check, img(v, R.id.ch_swap));
        // Tapping swap leaves vibrate as it was, because each checkbox keeps its own key.
        assertEquals(R.drawable.check, img(v, R.id.ch_vibrat));
        tap(v, R.id.ch_swap);
        assertFalse(prefs().getBoolean(VISHTECHNO_ShareConstant.share_swap, true));
        assertEquals(R.drawable.uncheck, img(v, R.id.ch_swap));
    }

    /**
     * Opens a long-press dialog from its row and checks that the given mark shows the selected
     * radio drawable for the stored action. It then taps the choice, checks that the dialog has
     * closed and returns it for checks on its views.
     */
    private static Dialog pick(View v, int row, int mark, int choice) {
        tap(v, row);
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        assertEquals(R.drawable.select_radiobutton, img(dv, mark));
        tap(dv, choice);
        assertFalse(d.isShowing());
        return d;
    }

    // Job 6: the dialog marks the stored action; a row saves its code and label for that button.
    @Test
    public void longPressDialogSavesChoicePerButton() {
        prefs().edit().putInt(VISHTECHNO_ShareConstant.share_recentLong, 3).commit();
        View v = root(start());
        // Stored code 3 shows as Split Screen.
        assertEquals("Split Screen", text(v, R.id.txt_recentbutton_action));
        Dialog d = pick(v, R.id.lay_recentlongpress, R.id.rb_split, R.id.layout_power);
        // After the pick, the closed dialog still shows power unselected; only the stored code and
        // the row label change.
        assertEquals(R.drawable.unselect_radiobutton, img(d.getWindow().getDecorView(), R.id.rb_power));
        // Codes traced in these tests: 3 is Split Screen, 2 is Power Dialog, 6 is Notifications
        // and 1 is Application.
        assertEquals(2, prefs().getInt(VISHTECHNO_ShareConstant.share_recentLong, -1));
        assertEquals("Power Dialog", text(v, R.id.txt_recentbutton_action));
        // With no stored back action, the dialog marks No Action.
        pick(v, R.id.lay_backlongpress, R.id.rb_no_action, R.id.layout_noti);
        assertEquals(6, prefs().getInt(VISHTECHNO_ShareConstant.share_backLong, -1));
        assertEquals("Notifications", text(v, R.id.txt_backbutton_action));
        // The home key stays absent, so each dialog writes only its own button's key.
        assertFalse(prefs().contains(VISHTECHNO_ShareConstant.share_homeLong));
    }

    // Job 6: "Application" opens that button's app row; another action closes it.
    @Test
    public void applicationActionOpensAppRow() {
        prefs().edit().putInt(VISHTECHNO_ShareConstant.share_backLong, 1).commit();
        View v = root(start());
        // Stored code 1 for back opens back's app row at start, while home's row stays at width 0.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, width(v, R.id.long_backappcontainer));
        assertEquals(0, width(v, R.id.long_homeappcontainer));
        pick(v, R.id.lay_homelongpress, R.id.rb_no_action, R.id.layout_app);
        assertEquals(1, prefs().getInt(VISHTECHNO_ShareConstant.share_homeLong, -1));
        assertEquals("Application", text(v, R.id.txt_homebutton_action));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, width(v, R.id.long_homeappcontainer));
        pick(v, R.id.lay_backlongpress, R.id.rb_app, R.id.layout_split);
        assertEquals(3, prefs().getInt(VISHTECHNO_ShareConstant.share_backLong, -1));
        // Leaving Application for another action sets the row's width back to 0.
        assertEquals(0, width(v, R.id.long_backappcontainer));
    }

    /**
     * Registers a package with a fixed label and a launcher activity named after the package plus
     * ".Main", so it appears both to label lookups and to MAIN/LAUNCHER queries.
     */
    private void install(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = ai;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
    }

    private static RecyclerView shown(View dv, int count) throws InterruptedException {
        RecyclerView rv = dv.findViewById(R.id.rv_app);
        // Polls up to 500 times at 10 ms, about five seconds in all, idling the main looper each
        // round, because the list fills after its loading finishes rather than at once. The assert
        // below then fails with the count actually reached.
        for (int i = 0; i < 500 && rv.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, rv.getAdapter().getItemCount());
        // The dialog is laid out at 1080x1920 so the RecyclerView creates child views that the
        // caller can read.
        dv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        dv.layout(0, 0, 1080, 1920);
        return rv;
    }

    // Job 7 and issue #5: the picker lists launcher apps, filters by package, stores the pick for its button.
    @Test
    public void appPickerStoresPickForItsButton() throws Exception {
        install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        install("org.demo.cam", "Camera");
        ColorDrawable icon = new ColorDrawable(0xff00ff00);
        shadowOf(app.getPackageManager()).setApplicationIcon("org.demo.cam", icon);
        View v = root(start());
        tap(v, R.id.long_homeselectapp);
        View dv = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Four rows are expected: the three installed here plus one other launcher entry already
        // present.
        shown(dv, 4);
        ((EditText) dv.findViewById(R.id.edt_search)).setText("EXAMPLE");
        // "EXAMPLE" keeps two rows, alpha and beta, whose package names contain it only in lower
        // case, so the filter matches package names regardless of case.
        shown(dv, 2);
        ((EditText) dv.findViewById(R.id.edt_search)).setText("");
        // Clearing the search restores all four rows, and the third row is Camera.
        View item = shown(dv, 4).getChildAt(2);
        assertEquals("Camera", text(item, R.id.tv_app_name));
        item.performClick();
        idle();
        assertEquals("org.demo.cam", prefs().getString(VISHTECHNO_ShareConstant.share_homeLongPackage, null));
        // The home app key gets the string "1", and the recent button's keys stay absent.
        assertEquals("1", prefs().getString(VISHTECHNO_ShareConstant.share_homeLongApp, null));
        assertFalse(prefs().contains(VISHTECHNO_ShareConstant.share_recentLongAppPackage));
        assertFalse(prefs().contains(VISHTECHNO_ShareConstant.share_recentLongApp));
        assertEquals("Camera", text(v, R.id.long_homeappname));
        // The main screen shows the very drawable the package manager returns for that app.
        assertSame(icon, ((ImageView) v.findViewById(R.id.long_homeappicon)).getDrawable());
    }

    /**
     * Reuses the first settings entry if one exists, so a second call changes the entry the open
     * screen already holds. Banner and native ads are turned off and the interstitial and native
     * banner ids are set, which leaves theme and position as the cases under test.
     */
    private void setAds(String theme, String position) {
        NavigationBar_Snaptube_Model m = MyApp.videoplayer_data.isEmpty() ? new NavigationBar_Snaptube_Model() : MyApp.videoplayer_data.get(0);
        m.check_ad_banner = m.check_ad_native = "off";
        m.fb_inter3 = m.native_banner1 = "id";
        m.check_ad_theme_btn = theme;
        m.check_ad_position_btn = position;
        if (MyApp.videoplayer_data.isEmpty()) MyApp.videoplayer_data.add(m);
    }

    private static void assertButtonsOpen(Activity a) {
        View v = root(a);
        tap(v, R.id.txt_navigation_bar_theme);
        assertEquals(NavigationBar_ThemeSetting.class.getName(), next(a));
        tap(v, R.id.txt_navigation_bar_position);
        assertEquals(NavigationBar_BarPositionActivity.class.getName(), next(a));
    }

    // Issue #5 part 2: with the buttons' ads "off" the theme and position screens open.
    @Test
    public void adsOffButtonsOpenScreens() {
        setAds("off", "off");
        // The interstitial manager is created before the screen opens, as the start screen does
        // when ad settings exist.
        new AdManager3(app);
        assertButtonsOpen(start());
    }

    // Job 15: with admob or fb set on the buttons, no ad fills and the screens open at once.
    @Test
    public void unfilledAdsStillOpenScreens() {
        setAds("admob", "fb");
        // The banner is also set to fb, and it fills nothing here either.
        MyApp.videoplayer_data.get(0).check_ad_banner = "fb";
        new AdManager3(app);
        NavigationBar_MainActivity a = start();
        assertButtonsOpen(a);
        // Swaps the two networks on the same entry while the screen stays open, and the buttons
        // must still open their screens.
        setAds("fb", "admob");
        assertButtonsOpen(a);
    }

    // Jobs 4 and 15: without ad settings the theme and position buttons open their screens.
    @Test
    public void noAdSettingsButtonsOpenScreens() {
        // There is no settings entry and no interstitial manager at all.
        assertButtonsOpen(start());
    }
}
