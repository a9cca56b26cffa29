/*
 * Lists the apps returned by AdManager.getMoreApps in a three-column grid under a native ad on a
 * full-screen page. The grid is filled only when onAdClosed runs, which the AdCloseReceiver
 * registered in onResume calls. onPause unregisters that receiver, so registration stays paired
 * with the resume and pause cycle. Back just finishes the screen.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;

import java.util.ArrayList;

public class Ad_MoreActivity extends AppCompatActivity {
    private SkipListAdapter adapter;
    private RecyclerView appList;
    private AdCloseReceiver networkReceiver;
    private TextView noDataView;
    private ArrayList<AppItem> apps;

    private void initViews() {
        appList = findViewById(R.id.rvApplist);
        noDataView = findViewById(R.id.noData);
        setupGrid();
    }

    /**
     * A non-empty list gets a new adapter on each call, replacing any earlier one. An empty list
     * hides the grid and shows the noData text.
     */
    private void showApps(ArrayList<AppItem> apps2) {
        if (apps2.size() > 0) {
            this.appList.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
            this.adapter = new SkipListAdapter(this, apps2);
            this.appList.setAdapter(this.adapter);
            return;
        }
        this.appList.setVisibility(View.GONE);
        this.noDataView.setVisibility(View.VISIBLE);
    }

    private void setupGrid() {
        this.appList.setHasFixedSize(true);
        // Three items per row; fixed size tells RecyclerView that item changes do not resize the
        // list view itself.
        this.appList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    public void loadApps() {
        apps = AdManager.getInstance(this).getMoreApps();
        showApps(apps);
    }

    /** Called by AdCloseReceiver: the app grid is loaded again. */
    public void onAdClosed() {
        loadApps();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 returning RESULT_OK is forwarded to the caller as RESULT_OK before the
        // screen closes; other results leave it open.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_more);
        // This screen passes "2" and native ad index 2, where the continue, exit and skip screens
        // pass "1" and index 1.
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2], "");
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this depends on the registration made in onResume, which always runs
        // before onPause.
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume, so the one removed in onPause is always the
        // one registered last.
        networkReceiver = new AdCloseReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
