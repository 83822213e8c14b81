/*
 * Tests the theme settings screen against the share_pref preference file: radio taps, the three
 * sliders, the values shown on opening, the colour picker dialog, and the ad containers. Each test
 * opens a fresh activity and reads preferences back after the action. assertMarked and
 * assertTinted check what the screen shows through drawable resource ids, colour filters and the
 * swatch background. The static ad settings list is cleared around every test because the screen
 * reads it to pick a banner network.
 */
package com.telrimex.simplenavigation;

import static com.telrimex.simplenavigation.utils.VISHTECHNO_ShareConstant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import com.flask.colorpicker.ColorPickerView;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Snaptube_Model;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemeSettingTest {
    /**
     * RADIOS[i] is the radio for style i + 1, so style numbers run from 1 to 9.
     */
    static final int[] RADIOS = {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d, R.id.radio_e,
            R.id.radio_f, R.id.radio_g, R.id.radio_h, R.id.radio_i};
    /**
     * One preview per style; assertTinted expects all nine to share the same tint.
     */
    static final int[] PREVIEWS = {R.id.the_lay_set_a, R.id.the_lay_set_b, R.id.the_lay_set_c, R.id.the_lay_set_d,
            R.id.the_lay_set_e, R.id.the_lay_set_f, R.id.the_lay_set_g, R.id.the_lay_set_h, R.id.the_lay_set_i};

    @Before
    @After
    public void reset() {
        MyApp.videoplayer_data.clear();
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(share_pref, 0);
    }

    static NavigationBar_ThemeSetting open() {
        return Robolectric.buildActivity(NavigationBar_ThemeSetting.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertMarked(NavigationBar_ThemeSetting a, int style) {
        // Exactly one radio may carry the selected drawable; for style 7 that is index 6, and the
        // other eight must show the unselected one.
        for (int i = 0; i < 9; i++)
            assertEquals(i + 1 == style ? R.drawable.select_radiobutton : R.drawable.unselect_radiobutton,
                    shadowOf(((ImageView) a.findViewById(RADIOS[i])).getDrawable()).getCreatedFromResId());
    }

    static void assertTinted(NavigationBar_ThemeSetting a, String color) {
        // Color.parseColor takes "#RRGGBB" or "#AARRGGBB", so callers pass the alpha prefix and
        // the six colour digits together.
        int c = Color.parseColor(color);
        for (int id : PREVIEWS)
            assertEquals(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP), ((ImageView) a.findViewById(id)).getColorFilter());
        assertEquals(c, ((ColorDrawable) a.findViewById(R.id.the_img_color_select).getBackground()).getColor());
    }

    // Job 8: every style radio tap, on a first and back on b too, saves its style and marks only that radio.
    @Test
    public void styleRadioSavesAndMarks() {
        NavigationBar_ThemeSetting a = open();
        // Each tap is followed by an idle so posted work has run before the saved style and the
        // radio drawables are read.
        for (int style : new int[] {2, 3, 4, 5, 6, 7, 8, 9, 1, 2}) {
            a.findViewById(RADIOS[style - 1]).performClick();
            idle();
            assertEquals(style, prefs().getInt(share_appStyle, -1));
            assertMarked(a, style);
        }
    }

    // Job 8: sliders save alpha/width/height; alpha max indexes alphaHexcon, maxima hold the defaults.
    @Test
    public void slidersSaveWithinRange() {
        NavigationBar_ThemeSetting a = open();
        SeekBar alpha = a.findViewById(R.id.the_alpha), w = a.findViewById(R.id.the_width), h = a.findViewById(R.id.the_height);
        // A maximum of length - 1 keeps every alpha progress value a valid index into alphaHexcon.
        assertEquals(alphaHexcon.length - 1, alpha.getMax());
        assertTrue(w.getMax() >= default_appwidth && h.getMax() >= default_appheight);
        // No idle is needed: setProgress calls the change listener at once, and the values are
        // read from preferences straight after.
        alpha.setProgress(alpha.getMax());
        w.setProgress(3);
        h.setProgress(4);
        assertEquals(alpha.getMax(), prefs().getInt(share_appBackgroundALPHA, -1));
        assertEquals(3, prefs().getInt(share_appwidth, -1));
        assertEquals(4, prefs().getInt(share_appheight, -1));
        // A freshly opened screen picks up the stored maximum alpha; the expected string is that
        // index's alpha prefix followed by the default colour's six digits.
        assertTinted(open(), "#FF3498db");
    }

    // Job 8: the screen opens with the stored sliders, style and tinted previews.
    @Test
    public void opensWithStoredValues() {
        // commit() writes synchronously, so the values are stored before the activity reads them
        // during setup.
        prefs().edit().putInt(share_appBackgroundALPHA, 4).putInt(share_appwidth, 20).putInt(share_appheight, 12)
                .putInt(share_appStyle, 7).putString(share_appBackgroundColor, "123abc").commit();
        NavigationBar_ThemeSetting a = open();
        assertEquals(4, ((SeekBar) a.findViewById(R.id.the_alpha)).getProgress());
        assertEquals(20, ((SeekBar) a.findViewById(R.id.the_width)).getProgress());
        assertEquals(12, ((SeekBar) a.findViewById(R.id.the_height)).getProgress());
        assertMarked(a, 7);
        // The colour is stored as six digits with no "#"; the expected string adds the alpha
        // prefix for stored index 4 in front of "123abc".
        assertTinted(a, "#33123abc");
    }

    /**
     * Clicks the swatch to open the picker and finds the wheel in the dialog. A down and an up at
     * x = 1, half its height, land on the wheel's left edge. The dialog is returned so the caller
     * chooses OK or cancel.
     */
    static AlertDialog touchWheelLeftEdge(NavigationBar_ThemeSetting a) {
        a.findViewById(R.id.the_img_color_select).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        View v = find(d.getWindow().getDecorView());
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, v.getHeight() / 2f, 0));
        idle();
        return d;
    }

    /**
     * Depth-first search that returns the first ColorPickerView or null; a leaf that is not a
     * ViewGroup ends the loop at once.
     */
    static View find(View v) {
        if (v instanceof ColorPickerView) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    // Job 8: the wheel's colour (cyan at the left edge) is saved only on OK, as six lowercase hex digits, and tints the previews.
    @Test
    public void colourPickerSavesOnOkOnly() {
        NavigationBar_ThemeSetting a = open();
        AlertDialog d = touchWheelLeftEdge(a);
        // The swatch shows the touched colour before either button is pressed.
        assertEquals(Color.CYAN, ((ColorDrawable) a.findViewById(R.id.the_img_color_select).getBackground()).getColor());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel must leave the colour key absent, not merely unchanged.
        assertFalse(prefs().contains(share_appBackgroundColor));
        touchWheelLeftEdge(a).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("00ffff", prefs().getString(share_appBackgroundColor, null));
        // The previews combine the default alpha index with the newly saved colour.
        assertTinted(a, "#" + alphaHexcon[default_appBackgroundColorAlpha] + "00ffff");
    }

    // Job 15: with admob or fb banner settings the screen opens and shows no ad (none fills).
    @Test
    public void opensWithoutAdFill() {
        for (String net : new String[] {"admob", "fb"}) {
            NavigationBar_Snaptube_Model m = new NavigationBar_Snaptube_Model();
            m.check_ad_banner = net;
            // Cleared on each pass so only this network's row is loaded.
            MyApp.videoplayer_data.clear();
            MyApp.videoplayer_data.add(m);
            NavigationBar_ThemeSetting a = open();
            // Lets ad work posted during setup run before the containers are checked.
            idle();
            assertFalse(a.isFinishing());
            assertEquals(View.GONE, a.findViewById(R.id.admobnativetemplate).getVisibility());
            // The native template is hidden and the banner container holds no child views.
            assertEquals(0, ((ViewGroup) a.findViewById(R.id.native_banner_ad_container)).getChildCount());
        }
    }
}
