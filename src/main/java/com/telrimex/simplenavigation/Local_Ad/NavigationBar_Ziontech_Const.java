/*
 * Public static mutable fields holding AdMob ids, a fetch flag, a privacy-policy link and an
 * active flag, with no logic of their own.
 */
package com.telrimex.simplenavigation.Local_Ad;

public class NavigationBar_Ziontech_Const {

    public static boolean ADMOB_FETCH_IDS = false;

    public static String ADMOB_INTER_AD = "";
    public static String ADMOB_BANNER_AD = "";
    public static String ADMOB_NATIVE_AD = "";

    public static String ADMOB_APP_ID = "";
    public static String PRIVACY_POLICY = "http:\\/\\/cdn.example\\/2018\\/11\\/09\\/6b0490704089e8cc805b0d1387e98e89.htm";

    public static boolean isActive_adMob = true;
}
