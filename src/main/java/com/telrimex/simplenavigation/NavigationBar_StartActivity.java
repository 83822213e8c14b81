package com.telrimex.simplenavigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrimex.simplenavigation.Local_Ad.MyApp;
import com.telrimex.simplenavigation.Main_Manager.AdManager3;

/**
 * Start screen after the splash: opens the settings screen or the privacy policy.
 */
public class NavigationBar_StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigationbar_activity_start);
        // The settings screen sets its listener on AdManager3's interstitial whenever ad settings
        // are loaded, so that ad must exist before it opens.
        if (MyApp.videoplayer_data != null && MyApp.videoplayer_data.size() > 0) {
            new AdManager3(this);
        }
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavigationBar_StartActivity.this, NavigationBar_MainActivity.class));
            }
        });
        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavigationBar_StartActivity.this, NavigationBar_PrivacyActivity.class));
            }
        });
    }
}
