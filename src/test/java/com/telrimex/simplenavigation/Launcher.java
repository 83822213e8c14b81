/*
 * Starts the launcher activity, grants every permission it asked for and reports the grant back,
 * then builds the activity it hands over to. Each screen reached is laid out if needed and saved
 * as a PNG under target, and the splash ad setting loaded by then is printed.
 */
package com.telrimex.simplenavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import adserver.AdServer;
import com.telrimex.simplenavigation.Local_Ad.MyApp;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

// The start command: does the host's part (launch, allow storage) and shows each screen reached.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @BeforeClass
    public static void server() throws Exception {
        AdServer.start(); // before Robolectric boots MyApp, whose HTTP client needs the trust store
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that matches MAIN and LAUNCHER for this package is taken as the entry
        // point.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        main.setClassName(app, name);
        Activity a = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        show(a);
        // Precondition: the launcher activity requests permissions during setup; otherwise there
        // is no last request to read here.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by hand, with request code 1 and every permission marked
        // granted.
        a.onRequestPermissionsResult(1, asked, granted);
        Intent next = SplashTest.next(a);
        if (next == null) throw new AssertionError(name + " did not hand over");
        a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(a);
        // get(0) needs the ad settings list to hold at least one entry by this point.
        System.out.println("check_ad_splash: " + MyApp.videoplayer_data.get(0).check_ad_splash);
    }

    private static void show(Activity a) throws Exception {
        String name = a.getClass().getSimpleName();
        System.out.println("Screen: " + name);
        View v = a.getWindow().getDecorView();
        // A decor view that was never laid out has width 0, which Bitmap.createBitmap rejects, so
        // it is measured and laid out at 1080x1920 first.
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // The file is named after the activity's simple name, so two screens of the same class
        // overwrite each other; the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen-" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
