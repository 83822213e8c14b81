/*
 * Holds a set of ad settings: string values and one Boolean flag, kept in public fields. Each
 * getter and setter only reads or writes its field. MyApp keeps a static list of these in
 * videoplayer_data. Because the fields are public, callers can also assign them directly, and both
 * routes reach the same storage.
 */
package com.telrimex.simplenavigation.Local_Ad;

public class NavigationBar_Snaptube_Model {
    /**
     * This is a boxed Boolean, so it is null until set. Unboxing it in a condition before then
     * throws NullPointerException.
     */
    public Boolean check_localad;
    /**
     * Every String field defaults to null and nothing in this class assigns one. Readers must
     * handle null until a setter or a direct assignment runs.
     */
    public String check_ad_banner;
    public String check_ad_native;
    public String check_ad_splash;
    public String check_ad_rate_btn;
    /**
     * Three numbered values of the same kind, kept as separate fields rather than a list.
     */
    public String fb_inter1;
    public String fb_inter2;
    public String fb_inter3;
    /**
     * Follows the same numbered pattern as fb_inter1 to fb_inter3.
     */
    public String native_banner1;
    public String native_banner2;
    public String native_banner3;

    /**
     * These check_ad_* values are Strings, not booleans, so callers compare text rather than test
     * a flag.
     */
    public String check_ad_share_btn;
    public String check_ad_start_btn;
    public String check_ad_theme_btn;
    public String check_ad_position_btn;
    public String check_ad_ad_view_exit;
    public String admob_interid;
    public String admob_appid;
    public String fb_native1;

    /**
     * Returns the boxed value as it is, which can be null.
     */
    public Boolean getCheck_localad() {
        return check_localad;
    }

    /**
     * Accepts null, which puts the flag back to unset.
     */
    public void setCheck_localad(Boolean check_localad) {
        this.check_localad = check_localad;
    }

    public String getAdmob_interid() {
        return admob_interid;
    }

    public void setAdmob_interid(String admob_interid) {
        this.admob_interid = admob_interid;
    }

    public String getAdmob_appid() {
        return admob_appid;
    }

    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public String getCheck_ad_banner() {
        return check_ad_banner;
    }

    public void setCheck_ad_banner(String check_ad_banner) {
        this.check_ad_banner = check_ad_banner;
    }

    public String getCheck_ad_native() {
        return check_ad_native;
    }

    public void setCheck_ad_native(String check_ad_native) {
        this.check_ad_native = check_ad_native;
    }

    public String getCheck_ad_splash() {
        return check_ad_splash;
    }

    public void setCheck_ad_splash(String check_ad_splash) {
        this.check_ad_splash = check_ad_splash;
    }

    public String getCheck_ad_share_btn() {
        return check_ad_share_btn;
    }

    public void setCheck_ad_share_btn(String check_ad_share_btn) {
        this.check_ad_share_btn = check_ad_share_btn;
    }

    public String getCheck_ad_rate_btn() {
        return check_ad_rate_btn;
    }

    public void setCheck_ad_rate_btn(String check_ad_rate_btn) {
        this.check_ad_rate_btn = check_ad_rate_btn;
    }

    public String getCheck_ad_start_btn() {
        return check_ad_start_btn;
    }

    public void setCheck_ad_start_btn(String check_ad_start_btn) {
        this.check_ad_start_btn = check_ad_start_btn;
    }

    public String getCheck_ad_theme_btn() {
        return check_ad_theme_btn;
    }

    public void setCheck_ad_theme_btn(String check_ad_theme_btn) {
        this.check_ad_theme_btn = check_ad_theme_btn;
    }

    public String getCheck_ad_position_btn() {
        return check_ad_position_btn;
    }

    public void setCheck_ad_position_btn(String check_ad_position_btn) {
        this.check_ad_position_btn = check_ad_position_btn;
    }

    public String getCheck_ad_ad_view_exit() {
        return check_ad_ad_view_exit;
    }

    public void setCheck_ad_ad_view_exit(String check_ad_ad_view_exit) {
        this.check_ad_ad_view_exit = check_ad_ad_view_exit;
    }

    public String getFb_inter1() {
        return fb_inter1;
    }

    public void setFb_inter1(String fb_inter1) {
        this.fb_inter1 = fb_inter1;
    }

    public String getFb_inter2() {
        return fb_inter2;
    }

    public void setFb_inter2(String fb_inter2) {
        this.fb_inter2 = fb_inter2;
    }

    public String getFb_inter3() {
        return fb_inter3;
    }

    public void setFb_inter3(String fb_inter3) {
        this.fb_inter3 = fb_inter3;
    }

    public String getNative_banner1() {
        return native_banner1;
    }

    public void setNative_banner1(String native_banner1) {
        this.native_banner1 = native_banner1;
    }

    public String getNative_banner2() {
        return native_banner2;
    }

    public void setNative_banner2(String native_banner2) {
        this.native_banner2 = native_banner2;
    }

    public String getNative_banner3() {
        return native_banner3;
    }

    public void setNative_banner3(String native_banner3) {
        this.native_banner3 = native_banner3;
    }

    /**
     * Like the other accessors, reads the public field with no checks or conversion.
     */
    public String getFb_native1() {
        return fb_native1;
    }

    public void setFb_native1(String fb_native1) {
        this.fb_native1 = fb_native1;
    }
}
