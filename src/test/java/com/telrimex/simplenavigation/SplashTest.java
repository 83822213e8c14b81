/*
 * Tests the splash screen under Robolectric: each test launches it, answers its storage permission
 * request where the test needs one, then pumps the main looper until it starts an activity with a
 * component. The tests share two pieces of static state. One is the AdServer started once per
 * class, whose data object holds served rows by script name and then by package name. The other is
 * MyApp.videoplayer_data, which is cleared around every test. serve swaps the rows for this app
 * and returns the old ones so each test can restore them in a finally block.
 */
package com.telrimex.simplenavigation;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import adserver.AdServer;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Snaptube_Model;
import com.telrimex.simplenavigation.Local_Ad.NavigationBar_Splash_Screen;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Order matters: answer asserts the recorded request equals this array element by element, so
     * the splash must ask for write before read.
     */
    static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() throws Exception {
        // Started before any activity is built, because the splash fetches from it during setup
        // and the tests read AdServer.data afterwards.
        AdServer.start();
    }

    /**
     * Runs before and after each test because the list is static and outlives every activity, so
     * rows loaded by one test would otherwise reach the next.
     */
    @Before
    @After
    public void reset() {
        MyApp.videoplayer_data.clear();
    }

    static NavigationBar_Splash_Screen launch() {
        // setup() runs create, start and resume, so the permission request or fetch has already
        // been issued when this returns.
        return Robolectric.buildActivity(NavigationBar_Splash_Screen.class).setup().get();
    }

    /**
     * For a grant, the permissions are also granted on the shadow application before the callback,
     * so checks made inside the callback see them; both result slots get the same value and the
     * request code is 1.
     */
    static void answer(NavigationBar_Splash_Screen a, int result) {
        assertArrayEquals(STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(a.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(1, STORAGE, new int[] {result, result});
    }

    static Intent next(Activity a) throws InterruptedException {
        Intent i = null;
        // At most 800 rounds of a 10 ms sleep plus an idle, about 8 s, which leaves room for the
        // 3.5 s timer; intents without a component are read and dropped.
        for (int n = 0; n < 800 && (i == null || i.getComponent() == null); n++) {
            i = shadowOf(a).getNextStartedActivity(); // skips the permission request's own intent
            // The sleep lets wall-clock time pass for work off the main thread, and idle then runs
            // whatever it has posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again because the loop can end on the round limit with a componentless intent in
        // hand; returns null then, so callers that dereference fail with a NullPointerException.
        return i != null && i.getComponent() != null ? i : null;
    }

    // Job 1: Allow, the server's settings ("off") are loaded and the start screen opens at once.
    @Test
    public void allowLoadsSettingsAndOpensStartScreen() throws Exception {
        NavigationBar_Splash_Screen a = launch();
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertEquals(NavigationBar_StartActivity.class.getName(), next(a).getComponent().getClassName());
        // The splash must finish itself after handing over, not merely start the next screen.
        assertTrue(a.isFinishing());
        JSONObject row = AdServer.data.getJSONObject("get_pixel_media_app.php")
                .getJSONArray(a.getPackageName()).getJSONObject(0);
        NavigationBar_Snaptube_Model m = MyApp.videoplayer_data.get(0);
        // Each key in the served row must match a public field of the same name on the first
        // loaded model; a key with no such field throws NoSuchFieldException, so server rows and
        // model fields must stay in step.
        for (Iterator<String> k = row.keys(); k.hasNext(); ) {
            String key = k.next();
            assertEquals(key, row.get(key), NavigationBar_Snaptube_Model.class.getField(key).get(m));
        }
    }

    /** Serves rows (none if null) to this app's fetches from script and returns what was served before. */
    static Object serve(String script, Object rows) throws Exception {
        JSONObject byPkg = AdServer.data.getJSONObject(script);
        // remove returns the previous value, or null when the package had no entry.
        Object old = byPkg.remove(RuntimeEnvironment.getApplication().getPackageName());
        // Any non-null object is stored as is, so a plain string is served in place of JSON rows.
        if (rows != null) byPkg.put(RuntimeEnvironment.getApplication().getPackageName(), rows);
        return old;
    }

    // Job 1: no settings for this app (stands in for unreachable), or an empty list: the 3.5 s timer hands over.
    @Test
    public void noSettingsHandsOverAfterTimer() throws Exception {
        // Granted before launch, so the test never calls answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Two passes: first with no entry for this package, then with an empty array.
        for (Object rows : new Object[] {null, new JSONArray()}) {
            Object old = serve("get_pixel_media_app.php", rows);
            try {
                long t0 = System.currentTimeMillis();
                NavigationBar_Splash_Screen a = launch();
                Intent i = next(a);
                // 3400 ms leaves 100 ms of slack under the 3.5 s timer.
                assertTrue(System.currentTimeMillis() - t0 >= 3400);
                assertEquals(NavigationBar_StartActivity.class.getName(), i.getComponent().getClassName());
                assertTrue(MyApp.videoplayer_data.isEmpty());
            } finally {
                serve("get_pixel_media_app.php", old);
            }
        }
    }

    // Job 1: an answer that is not JSON hands over at once, and the timer does not hand over again.
    @Test
    public void failedAnswerHandsOverOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A string that does not parse as JSON.
        Object old = serve("get_pixel_media_app.php", "Service unavailable");
        try {
            long t0 = System.currentTimeMillis();
            NavigationBar_Splash_Screen a = launch();
            assertEquals(NavigationBar_StartActivity.class.getName(), next(a).getComponent().getClassName());
            // Under 3400 ms proves the handover came from the failed answer and not from the
            // timer.
            assertTrue(System.currentTimeMillis() - t0 < 3400);
            // Waits past the 3.5 s timer, then idles so that a second start would be recorded if
            // one happened.
            Thread.sleep(4000);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            serve("get_pixel_media_app.php", old);
        }
    }

    // Job 1: Deny closes the splash and opens nothing.
    @Test
    public void denyCloses() throws Exception {
        NavigationBar_Splash_Screen a = launch();
        answer(a, PackageManager.PERMISSION_DENIED);
        assertTrue(a.isFinishing());
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) assertNull(i.getComponent());
    }
}
