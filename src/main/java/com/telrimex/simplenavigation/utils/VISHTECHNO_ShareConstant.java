/*
 * Holds the name of a preference store, the keys of its entries and their fallback values, plus a
 * table of hex alpha strings. The share_ strings are keys and the default_ values pair with them
 * by name. Every member is public static and not final, so any code can overwrite one and the
 * change is seen everywhere in the process.
 */
package com.telrimex.simplenavigation.utils;

public class VISHTECHNO_ShareConstant {

    /**
     * Twenty-one two-digit uppercase hex strings rising from "00" to "FF"; valid indices run 0 to
     * 20, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public static String[] alphaHexcon = new String[] { "00", "0D", "1A",
            "26", "33", "40", "4D", "59", "66", "73", "80", "8C", "99", "A6",
            "B3", "BF", "CC", "D9", "E6", "F2", "FF" };


    /**
     * Name of the store itself; the other share_ strings are keys inside it, so changing any of
     * them leaves values saved under the old name unreachable.
     */
    public static String share_pref = "nav_sharePref";

    public static String share_appStyle = "nav_appStyle";

    public static String share_swap = "nav_swap";

    public static String share_vibration = "nav_vibration";

    public static String share_appBackgroundColor = "nav_appBackgroundColor";

    /**
     * The key's odd casing differs from the field name; keys are matched case-sensitively, so it
     * must stay exactly as written.
     */
    public static String share_appBackgroundALPHA = "nav_appBackgroundaLPHA";

    public static String share_appBackground = "nav_appBackground";

    public static String share_appwidth = "nav_appwidth";

    public static String share_appheight = "nav_appheight";

    public static String share_appPosition = "nav_appPosition";

    public static String share_appOrientation = "nav_appOrientation";

    public static String share_appToggle = "nav_appToggle";

    public static String share_num_opened = "nav_shareNumOpen";


    /**
     * The back, home and recent buttons each get three keys: action, app and app package.
     */
    public static String share_backLong = "long_backaction";

    public static String share_backLongApp = "long_backactionApp";

    public static String share_backLongPackage = "long_backactionAppPackage";

    public static String share_homeLong = "long_homeaction";

    public static String share_homeLongApp = "long_homeactionApp";

    public static String share_homeLongPackage = "long_homeactionAppPackage";

    public static String share_recentLong = "long_recentaction";

    public static String share_recentLongApp = "long_recentactionApp";

    public static String share_recentLongAppPackage = "long_recentactionAppPackage";



    public static int default_num_opened = 1;

    public static int default_appStyle = 1;
    public static boolean default_swap = false;
    public static boolean default_vibrate = false;
    /**
     * Six hex digits with no leading '#', unlike the two-digit alpha strings above.
     */
    public static String default_appBackgroundColor = "3498db";
    public static int default_appBackgroundColorAlpha = 15;
    public static int default_appBackground = 3;
    public static int default_appwidth = 15;
    public static int default_appheight = 9;
    public static boolean default_appPosition = true;
    public static boolean default_appOrientation = true;
    public static boolean default_appToggle = true;
    public static int default_longbtAction = 0;
    public static String default_app = "";

}
