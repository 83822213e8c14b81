/*
 * Installs multidex support before the app starts and fetches a list of promoted apps from a
 * remote ad service. setStartAdListener registers the listener, clears the static arrAdDataStart
 * list and calls fetchStartApps. fetchStartApps posts this app's package name and, when success is
 * 1, turns each entry of the "data" array into an AdDataStart with a random rating. The first
 * entry's ad ids are also copied into NavigationBar_Ziontech_Const. The listener gets
 * onStartAdLoaded once parsing finishes, or onStartAdError for a non-1 success value, a JSON
 * error, a failed request or a retry.
 */
package com.telrimex.simplenavigation.Local_Ad;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyApp extends Application {

    /**
     * Filled by fetchStartApps and cleared only in setStartAdListener, so a direct extra call
     * appends duplicates.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    /**
     * Holds the last "success" value read from a response; it is only compared with 1 inside the
     * handler.
     */
    private int success;
    /**
     * May be null, and every callback checks it before use. A direct fetchStartApps call with no
     * listener still fills arrAdDataStart without notifying anyone.
     */
    private StartAdListener startAdListener;

    AsyncHttpClient client_start = new AsyncHttpClient();
    private static MyApp instance;

    /* Snaptube */
    public static ArrayList<NavigationBar_Snaptube_Model> videoplayer_data = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Sends the package name as the "packagename" form field. The call returns at once, and
     * results arrive later in the handler methods below.
     */
    public void fetchStartApps() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());
        client_start.post("https://adservice.example/localadservice/getalladsnew.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Response : ", response.toString());
                try {
                    success = response.getInt("success");
                    // Any other success value reaches the listener as an error.
                    if (success == 1) {

                        JSONArray datarray = response.getJSONArray("data");
                        // An empty "data" array adds nothing but still leads to onStartAdLoaded.
                        for (int i = 0; i < datarray.length(); i++) {
                            JSONObject object = datarray.getJSONObject(i);
                            Random rand_float_rating = new Random();
                            double l = 4;
                            double h = 5;
                            // The rating is drawn uniformly from [4, 5). For example, a
                            // nextDouble() of 0.25 gives 4 + (5 - 4) * 0.25 = 4.25, which is
                            // stored as a float.
                            double rating = l + (h - l) * rand_float_rating.nextDouble();
                            // getString throws JSONException when a key is missing, which ends the
                            // loop. Entries already added stay in the list, and the listener gets
                            // onStartAdError.
                            String app_name = object.getString("app_name");
                            String packageName = object.getString("package_name");
                            String app_icon = object.getString("app_icon");
                            String privacy_policy = object.getString("privacypolicy");
                            String more_app = object.getString("moreapps");
                            String admob_inter = object.getString("admob_inter");
                            String admob_banner = object.getString("admob_banner");
                            String admob_native = object.getString("admob_native");
                            String admob_appid = object.getString("admob_appid");

                            AdDataStart data = new AdDataStart();
                            data.setApp_name(app_name);
                            data.setPackage_name(packageName);
                            data.setApp_icon(app_icon);
                            data.setPrivacy_policy(privacy_policy);
                            data.setMore_app(more_app);
                            data.setRandom_rate((float) rating);
                            // Only the first entry's ad ids are kept. ADMOB_FETCH_IDS records that
                            // they were set from a response.
                            if (i == 0) {
                                NavigationBar_Ziontech_Const.ADMOB_INTER_AD = admob_inter;
                                NavigationBar_Ziontech_Const.ADMOB_BANNER_AD = admob_banner;
                                NavigationBar_Ziontech_Const.ADMOB_NATIVE_AD = admob_native;
                                NavigationBar_Ziontech_Const.ADMOB_APP_ID = admob_appid;
                                NavigationBar_Ziontech_Const.ADMOB_FETCH_IDS = true;
                            }
                            arrAdDataStart.add(data);
                        }
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }
                    } else if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable t) {
                Log.e("Response : ", response);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // Each retry also calls onStartAdError, so one fetch can report errors and later
                // still report onStartAdLoaded.
                super.onRetry(retryNo);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }
        });
    }

    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        // Clearing before the fetch keeps entries from an earlier fetch out of the new list.
        arrAdDataStart.clear();
        fetchStartApps();
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    /**
     * Receives the outcome of fetchStartApps; either method can be called more than once per
     * fetch.
     */
    public interface StartAdListener {
        void onStartAdError();

        void onStartAdLoaded();
    }

    /**
     * One promoted app from the response. app_name, package_name and app_icon start as empty
     * strings, while more_app and privacy_policy stay null until set.
     */
    public static class AdDataStart {

        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String more_app;
        public String privacy_policy;
        /**
         * Holds the random 4–5 rating set in fetchStartApps, not a value from the service.
         */
        float random_rate;


        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public float getRandom_rate() {
            return random_rate;
        }

        public void setRandom_rate(float random_rate) {
            this.random_rate = random_rate;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }
}
