/*
 * Tests the start screen's Start and Privacy buttons under Robolectric. click builds a fresh start
 * activity, clicks one view, idles the main looper and returns the started intent, which is then
 * passed to buildActivity to check the screen it opens. The loaded ad settings list and the static
 * interstitial are cleared before and after every test.
 */
package com.telrimex.simplenavigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import adserver.AdServer;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Snaptube_Model;
import com.telrimex.simplenavigation.Main_Manager.AdManager3;
import java.io.InputStream;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class.
        AdServer.start(); // makes the trust store that MyApp's HTTP client needs
    }

    @Before
    @After
    public void reset() {
        MyApp.videoplayer_data.clear();
        // A static field, so an ad set while one test runs would otherwise still be there when the
        // next test starts.
        AdManager3.mInterstitialAd = null;
    }

    /**
     * Returns null if the click starts nothing, and callers then fail on getComponent.
     */
    static Intent click(int id) {
        NavigationBar_StartActivity a = Robolectric.buildActivity(NavigationBar_StartActivity.class).setup().get();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    // Job 2: with ad settings loaded, Start opens the settings screen, which then builds without an action bar.
    @Test
    public void startOpensSettings() throws Exception {
        NavigationBar_Snaptube_Model m = new NavigationBar_Snaptube_Model();
        // Every public String field gets "admob" and every other one gets Boolean.FALSE, so a
        // public field of any other non-boolean type would make set throw
        // IllegalArgumentException.
        for (java.lang.reflect.Field f : m.getClass().getFields())
            f.set(m, f.getType() == String.class ? "admob" : Boolean.FALSE);
        MyApp.videoplayer_data.add(m);
        Intent i = click(R.id.btn_start);
        assertEquals(NavigationBar_MainActivity.class.getName(), i.getComponent().getClassName());
        // The intent from the click is reused so the settings screen is built with the same extras
        // it would get in the app.
        assertNull(Robolectric.buildActivity(NavigationBar_MainActivity.class, i).setup().get().getSupportActionBar());
    }

    // Jobs 2 and 3: Privacy opens the policy screen, which keeps its action bar and loads the bundled page.
    @Test
    public void privacyShowsBundledPage() throws Exception {
        Intent i = click(R.id.btn_privacy);
        assertEquals(NavigationBar_PrivacyActivity.class.getName(), i.getComponent().getClassName());
        NavigationBar_PrivacyActivity p = Robolectric.buildActivity(NavigationBar_PrivacyActivity.class, i).setup().get();
        assertNotNull(p.getSupportActionBar());
        WebView web = p.findViewById(R.id.web);
        assertEquals("file:///android_asset/VishTechno_Privacy.html", shadowOf(web).getLastLoadedUrl());
        // Opens the same asset directly to prove it is bundled and not empty; try-with-resources
        // closes the stream.
        try (InputStream in = p.getAssets().open("VishTechno_Privacy.html")) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }
}
