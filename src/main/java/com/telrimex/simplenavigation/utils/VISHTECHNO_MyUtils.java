package com.telrimex.simplenavigation.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes given for a 1080x1920 design to this screen; width and height are set by the
 * callers' resize() before any call.
 */
public class VISHTECHNO_MyUtils {
    public static int width;
    public static int height;

    /**
     * Negative sizes such as MATCH_PARENT and WRAP_CONTENT pass through unchanged; the view keeps
     * its own LayoutParams class.
     */
    public static void setSize(View view, int w, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w < 0 ? w : width * w / 1080;
        params.height = h < 0 ? h : height * h / 1920;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(width * left / 1080, height * top / 1920, width * right / 1080, height * bottom / 1920);
        view.setLayoutParams(params);
    }

    /**
     * The label the package manager gives for the package, or the package name when it is not
     * installed.
     */
    public static String getApplicationLabel(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
