/*
 * Robolectric tests for the bar position screen. Each test opens the activity fresh, taps its
 * position and orientation marks, and checks both the stored booleans and the check or uncheck
 * drawable on all four marks. The shared ad settings list is emptied around every test, so the ad
 * test's entries cannot leak into the others.
 */
package com.telrimex.simplenavigation;

import static com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Snaptube_Model;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarPositionTest {
    /**
     * Runs both before and after each test, because the static list would otherwise outlive the
     * test that filled it.
     */
    @Before
    @After
    public void reset() {
        MyApp.videoplayer_data.clear();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(share_pref, 0);
    }

    static NavigationBar_BarPositionActivity open() {
        return Robolectric.buildActivity(NavigationBar_BarPositionActivity.class).setup().get();
    }

    /**
     * Left and right exclude each other, and so do vertical and horizontal. For example, (false,
     * true) expects right and vertical to be checked and the other two unchecked.
     */
    static void assertShown(NavigationBar_BarPositionActivity a, boolean left, boolean vertical) {
        int[] ids = {R.id.radio_position_left, R.id.radio_position_right, R.id.radio_orientation_vertical, R.id.radio_orientation_horizental};
        boolean[] on = {left, !left, vertical, !vertical};
        for (int i = 0; i < 4; i++)
            assertEquals(on[i] ? R.drawable.check : R.drawable.uncheck,
                    shadowOf(((ImageView) a.findViewById(ids[i])).getDrawable()).getCreatedFromResId());
    }

    static void tap(NavigationBar_BarPositionActivity a, int id) {
        a.findViewById(id).performClick();
        // Runs anything the click posted to the main looper before the caller checks prefs or
        // drawables.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Job 9: each choice saves its setting and marks it.
    @Test
    public void choicesSaveAndMark() {
        NavigationBar_BarPositionActivity a = open();
        // With no stored values the screen starts on left and vertical.
        assertShown(a, true, true);
        tap(a, R.id.radio_position_right);
        // The default passed is the opposite of the expected value, so the assert fails unless the
        // key was really written.
        assertFalse(prefs().getBoolean(share_appPosition, true));
        assertShown(a, false, true);
        tap(a, R.id.radio_orientation_horizental);
        assertFalse(prefs().getBoolean(share_appOrientation, true));
        assertShown(a, false, false);
        tap(a, R.id.radio_position_left);
        assertTrue(prefs().getBoolean(share_appPosition, false));
        assertShown(a, true, false);
        tap(a, R.id.radio_orientation_vertical);
        assertTrue(prefs().getBoolean(share_appOrientation, false));
        assertShown(a, true, true);
    }

    // Job 9: the screen opens showing the stored choice.
    @Test
    public void opensWithStoredChoice() {
        // commit writes synchronously, so the values are in place when the activity reads them
        // during setup.
        prefs().edit().putBoolean(share_appPosition, false).putBoolean(share_appOrientation, false).commit();
        assertShown(open(), false, false);
    }

    // Job 15: with admob or fb native settings the screen opens and shows no ad (none fills).
    @Test
    public void opensWithoutAdFill() {
        for (String net : new String[] {"admob", "fb"}) {
            NavigationBar_Snaptube_Model m = new NavigationBar_Snaptube_Model();
            m.check_ad_native = net;
            MyApp.videoplayer_data.clear();
            MyApp.videoplayer_data.add(m);
            NavigationBar_BarPositionActivity a = open();
            // Lets any ad loading posted during setup run before checking that nothing was shown.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(a.isFinishing());
            assertEquals(View.GONE, a.findViewById(R.id.admobnativetemplate1).getVisibility());
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_ad_container)).getChildCount());
        }
    }
}
