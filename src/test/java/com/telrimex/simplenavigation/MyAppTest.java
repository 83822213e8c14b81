/*
 * Tests the app's startup fetch of promoted apps and ad ids from the local ad server. A listener
 * set on the application reports loaded or error, and the tests compare what was stored against
 * the row the server serves, or break that row to force an error. The shared list and the ad id
 * constants are reset before and after each test, so earlier fetches leave nothing behind.
 */
package com.telrimex.simplenavigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import adserver.AdServer;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Ziontech_Const;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    /**
     * A one-element array lets the anonymous listener write the outcome; each test gets a fresh
     * instance, so it starts as null.
     */
    final String[] result = new String[1];

    @BeforeClass
    public static void server() throws Exception {
        AdServer.start();
    }

    @Before
    @After
    public void reset() {
        MyApp.arrAdDataStart.clear();
        NavigationBar_Ziontech_Const.ADMOB_INTER_AD = NavigationBar_Ziontech_Const.ADMOB_BANNER_AD = "";
        NavigationBar_Ziontech_Const.ADMOB_NATIVE_AD = NavigationBar_Ziontech_Const.ADMOB_APP_ID = "";
        NavigationBar_Ziontech_Const.ADMOB_FETCH_IDS = false;
    }

    String fetch() throws InterruptedException {
        ((MyApp) RuntimeEnvironment.getApplication()).setStartAdListener(new MyApp.StartAdListener() {
            public void onStartAdError() { result[0] = "error"; }
            public void onStartAdLoaded() { result[0] = "loaded"; }
        });
        // Polls up to 1000 times at 10 ms, about ten seconds in all, idling the main looper each
        // round, and returns null if neither callback came.
        for (int n = 0; n < 1000 && result[0] == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    static JSONObject row() throws Exception {
        // Returns the first row served for this app's package; the tests change it in place, and
        // the server then serves the changed row.
        return AdServer.data.getJSONObject("getalladsnew.php")
                .getJSONArray(RuntimeEnvironment.getApplication().getPackageName()).getJSONObject(0);
    }

    // Job 14: the promoted apps and ad ids come from the server and the listener hears "loaded".
    @Test
    public void fetchFillsAppsAndIds() throws Exception {
        assertEquals("loaded", fetch());
        JSONObject r = row();
        assertEquals(1, MyApp.arrAdDataStart.size());
        MyApp.AdDataStart d = MyApp.arrAdDataStart.get(0);
        assertEquals(r.getString("app_name"), d.getApp_name());
        assertEquals(r.getString("package_name"), d.getPackage_name());
        assertEquals(r.getString("app_icon"), d.getApp_icon());
        assertEquals(r.getString("privacypolicy"), d.getPrivacy_policy());
        assertEquals(r.getString("moreapps"), d.getMore_app());
        // The random rate must lie from 4 up to, but not including, 5.
        assertTrue(d.getRandom_rate() >= 4 && d.getRandom_rate() < 5);
        assertEquals(r.getString("admob_inter"), NavigationBar_Ziontech_Const.ADMOB_INTER_AD);
        assertEquals(r.getString("admob_banner"), NavigationBar_Ziontech_Const.ADMOB_BANNER_AD);
        assertEquals(r.getString("admob_native"), NavigationBar_Ziontech_Const.ADMOB_NATIVE_AD);
        assertEquals(r.getString("admob_appid"), NavigationBar_Ziontech_Const.ADMOB_APP_ID);
        assertTrue(NavigationBar_Ziontech_Const.ADMOB_FETCH_IDS);
    }

    // Job 14: a row missing a field, or no rows for this app (success 0), reaches the listener as an error.
    @Test
    public void missingFieldOrRowsReportsError() throws Exception {
        Object appId = row().remove("admob_appid");
        try {
            assertEquals("error", fetch());
        } finally {
            // Restored in finally so that a failed assert cannot leave the row broken for other
            // tests.
            row().put("admob_appid", appId);
        }
        // Serving null for the endpoint leaves no rows for this app, and the old response is kept
        // so it can be put back.
        Object rows = SplashTest.serve("getalladsnew.php", null);
        try {
            // Cleared because the first fetch already set "error".
            result[0] = null;
            assertEquals("error", fetch());
        } finally {
            SplashTest.serve("getalladsnew.php", rows);
        }
    }
}
