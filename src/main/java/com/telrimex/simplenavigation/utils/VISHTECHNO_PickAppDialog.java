/*
 * Dialog that lists every launcher app in a four-column grid, lets the user filter it by package
 * name, and reports the tapped app to the caller's listener. onCreate binds views, builds the
 * adapter over the shared appList and starts a background load, then wires the search box and
 * sizes views to the screen. The loader clears appList on the UI thread, gathers and sorts apps
 * off it, and refills the list when done; filter later reads that same list without changing it.
 */
package com.telrimex.simplenavigation.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrimex.simplenavigation.Adapters.VISHTECHNO_AppAdapter;
import com.telrimex.simplenavigation.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VISHTECHNO_PickAppDialog extends Dialog {
    /**
     * Full unfiltered app list, shared by the adapter, the loader and filter.
     */
    public ArrayList<VISHTECHNO_AppObject> appList = new ArrayList<>();
    public VISHTECHNO_AppAdapter appAdapter;
    /**
     * Caller's callback, invoked only after the dialog has dismissed itself.
     */
    public VISHTECHNO_PickAppListener listener;
    public Context context;
    FrameLayout frame_lay;
    private RecyclerView rvApp;
    LinearLayout app_popup;
    ImageView search_close;
    ImageView search_icon;
    LinearLayout lay_search;

    public EditText edtSearch;
    public ProgressBar pbLoading;

    public VISHTECHNO_PickAppDialog(@NonNull Context context, VISHTECHNO_PickAppListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.navigationbar_dialog_app_picker);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initUI must run first because every later step uses its views, and declareUI must create
        // appAdapter before any text change can reach filter.
        initUI();
        declareUI();
        initAction();
        Resize();
    }

    /**
     * Scales sizes from a 1080 by 1920 reference with integer division that truncates; on a 720 by
     * 1280 screen the popup becomes 720*1030/1080 = 686 by 1280*1142/1920 = 761 pixels.
     */
    private void Resize() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        RelativeLayout.LayoutParams Llay = new RelativeLayout.LayoutParams(width * 1030 / 1080,  height * 1142 / 1920);
        Llay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        Llay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        app_popup.setLayoutParams(Llay);

        RelativeLayout.LayoutParams searchlay = new RelativeLayout.LayoutParams(width * 840 / 1080,  height * 124 / 1920);
        searchlay.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lay_search.setLayoutParams(searchlay);

        // Both sides derive from width, so the icon stays near square whatever the screen's aspect
        // ratio.
        LinearLayout.LayoutParams searchlay_icon = new LinearLayout.LayoutParams(width * 58 / 1080,  width * 60 / 1080);
        search_icon.setLayoutParams(searchlay_icon);

        LinearLayout.LayoutParams frameE = new LinearLayout.LayoutParams(width * 801 / 1080, height * 702 / 1920);
        frameE.gravity = Gravity.CENTER;
        frameE.setMargins(0, height * 80 / 1920, 0, 0);
        frame_lay.setLayoutParams(frameE);

        int size = width * 65 / 1080;
        LinearLayout.LayoutParams imgSearchClear = new LinearLayout.LayoutParams(size, size);
        search_close.setLayoutParams(imgSearchClear);

    }

    private void initUI() {
        app_popup = findViewById(R.id.app_popup);
        frame_lay = findViewById(R.id.frame_lay);
        rvApp = findViewById(R.id.rv_app);
        edtSearch = findViewById(R.id.edt_search);
        pbLoading = findViewById(R.id.pb_loading);
        search_close = findViewById(R.id.search_close);
        lay_search = findViewById(R.id.lay_search);
        search_icon = findViewById(R.id.search_icon);
    }

    private void initAction() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Refilters on every edit, typed or programmatic.
                filter(editable.toString());
            }
        });
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so filter("") brings back the whole
                // list.
                edtSearch.setText("");
            }
        });

    }


    /**
     * Case-insensitive substring match on package name, not label: "NOTES" matches
     * "com.example.notes". Empty text matches every app, since any string contains "". Apps still
     * loading are not yet in appList and so are missed.
     */
    public void filter(String text) {
        // create an empty temporary list for storing
        ArrayList<VISHTECHNO_AppObject> temp = new ArrayList<>();
        for (VISHTECHNO_AppObject d : appList) {
            if (d.getPkgName().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        // update recyclerview
        appAdapter.filterList(temp);
    }


    private void declareUI() {
        // Four columns per row, scrolling vertically.
        rvApp.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        rvApp.setHasFixedSize(true);
        // Wrapping the caller's listener lets the dialog close before the pick is forwarded.
        appAdapter = new VISHTECHNO_AppAdapter(context, appList, new VISHTECHNO_PickAppListener() {
            @Override
            public void onAppPicked(String app, int actionType) {
                dismiss();
                listener.onAppPicked(app, actionType);
            }
        });
        rvApp.setAdapter(appAdapter);
        // Starts the first load; results arrive asynchronously while pbLoading stays visible.
        updateRecyclerView("");
    }

    public void updateRecyclerView(String searchText){
        new AsyncTask<Void, Void, ArrayList<VISHTECHNO_AppObject>>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread, so the adapter's data is emptied before the background
                // query starts.
                appList.clear();
            }

            @Override
            public ArrayList<VISHTECHNO_AppObject> doInBackground(Void... voids) {
                PackageManager packageManager = context.getPackageManager();
                ArrayList<VISHTECHNO_AppObject> apps = new ArrayList<>();
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                // One entry per launcher activity, so an app with two launcher activities yields
                // two objects below.
                List<ResolveInfo> appInfos = context.getPackageManager().queryIntentActivities(i, 0);
                for (int a = 0; a < appInfos.size(); a++) {
                    String pkg = appInfos.get(a).activityInfo.applicationInfo.packageName;
                    String label = appInfos.get(a).activityInfo.applicationInfo.loadLabel(packageManager).toString();
                    String icon = "android.resource://" + pkg + "/" + appInfos.get(a).activityInfo.applicationInfo.icon;
                    // every launcher entry becomes an app object
                    apps.add(new VISHTECHNO_AppObject(label, pkg, icon));
                    // When the label contains the package name, the entry is added again only if
                    // checkAppExists does not find it, so each app shows once.
                    if (label.toLowerCase().contains(pkg.toLowerCase())) {
                        VISHTECHNO_AppObject object = new VISHTECHNO_AppObject(label, pkg, icon);
                        if (!checkAppExists(pkg, apps)) {
                            apps.add(object);
                        }
                    }
                }

                // String.compareTo is case-sensitive, so uppercase labels sort before lowercase
                // ones: "Zebra" comes before "abacus".
                Collections.sort(apps, new Comparator<VISHTECHNO_AppObject>() {
                    @Override
                    public int compare(VISHTECHNO_AppObject a1, VISHTECHNO_AppObject a2) {
                        // order apps by label
                        return a1.getAppLabel().compareTo(a2.getAppLabel());
                    }
                });
                return apps;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onPostExecute(ArrayList<VISHTECHNO_AppObject> apps) {
                super.onPostExecute(apps);
                // Runs on the UI thread, where the adapter may safely be notified and the spinner
                // hidden.
                appList.addAll(apps);
                appAdapter.notifyDataSetChanged();
                pbLoading.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Linear scan comparing package names exactly and case-sensitively; an empty list returns
     * false without looping.
     */
    public boolean checkAppExists(String pkg, ArrayList<VISHTECHNO_AppObject> apps) {
        if (apps.size() == 0) {
            return false;
        } else {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).getPkgName().equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }
}
