/*
 * The views are wired in initViews, which needs the layout set first. Each resume loads a fresh
 * interstitial and registers a receiver for connectivity changes, and onPause unregisters it. The
 * app list is filled through loadApps, which replaces the adapter each time it runs.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;

import java.util.ArrayList;

/**
 * Start screen after the splash: the start button leads to Ad_ContinueActivity once the
 * interstitial closes, the list shows getMoreApps (a row each), and back opens the exit screen.
 */
public class Ad_StartActivity extends AppCompatActivity {
    private SecListAdapter adapter;
    private RecyclerView appList;
    /**
     * Created anew in every onResume, and valid only until the matching onPause.
     */
    private AdCloseReceiver networkReceiver;
    private TextView noDataView;
    private TextView startButton;
    private ArrayList<AppItem> apps;

    private void initViews() {
        startButton = findViewById(R.id.startBtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ad_ContinueActivity starts only after the interstitial closes. This activity is
                // not finished.
                AdManager.getInstance(Ad_StartActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, Ad_StartActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Ad_StartActivity.this, Ad_ContinueActivity.class));
                    }
                }, "", AdManager.continueAdKey);
            }
        });
        appList = findViewById(R.id.rvApplist);
        noDataView = findViewById(R.id.noData);
        // Must run after appList has been found, because setupGrid configures that view.
        setupGrid();
    }

    /**
     * Expects a non-null list. An empty list hides the list and shows the no-data view.
     */
    private void showApps(ArrayList<AppItem> apps2) {
        // The adapter is rebuilt on every call, so a reload replaces any rows shown before.
        if (apps2.size() > 0) {
            appList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter = new SecListAdapter(this, apps2);
            appList.setAdapter(adapter);
            return;
        }
        appList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setupGrid() {
        appList.setHasFixedSize(true);
        appList.setLayoutManager(new LinearLayoutManager(this));
    }

    public void loadApps() {
        // Keeps the fetched list in the apps field before showing it.
        apps = AdManager.getInstance(this).getMoreApps();
        showApps(apps);
    }

    /** Called by AdCloseReceiver: the app list is loaded again. */
    public void onAdClosed() {
        loadApps();
    }

    /**
     * super is not called, so this activity stays open under the exit screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Ad_ExitSplashActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_start);
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Without a resume first, networkReceiver would
        // be null here.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[1], "");
        // A new receiver is made on each resume because onPause unregisters the old one.
        networkReceiver = new AdCloseReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
