/*
 * Shows the exit screen: a full-screen, title-less page with a native ad, a three-column grid of
 * apps from AdManager.getExitApps, and exit and home buttons. Back and the exit button both open a
 * non-cancelable dialog. Its Thanks button clears the task and starts Ad_ThankYouActivity, and its
 * Rate button opens the store page. The grid is filled only through onAdClosed, which the
 * AdCloseReceiver registered in onResume calls. onPause removes that receiver, so each resume
 * creates and registers a fresh one. Home simply finishes the activity.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;

import java.util.ArrayList;

public class Ad_ExitSplashActivity extends AppCompatActivity implements View.OnClickListener {
    private SkipListAdapter adapter;
    private RecyclerView appList;
    private AdCloseReceiver networkReceiver;
    private TextView noDataView;
    private TextView exitButton;
    private ImageView homeButton;
    private ArrayList<AppItem> apps;

    private void initViews() {
        exitButton = findViewById(R.id.exitBtn);
        // Routed through onBackPressed so that the exit button and the system Back key show the
        // same dialog.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        homeButton = findViewById(R.id.btnHome);
        // Home goes to the activity's own onClick, which checks the view id.
        homeButton.setOnClickListener(this);
        appList = findViewById(R.id.rvApplist);
        noDataView = findViewById(R.id.noData);
        setupGrid();
    }

    private void showExitDialog() {

        // Theme_Translucent lets the screen behind show around the dialog layout.
        // setCancelable(false) means Back cannot dismiss it, so one of its two buttons must be
        // used.
        final Dialog dialog = new Dialog(Ad_ExitSplashActivity.this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ad_dialog_exit);
        dialog.setCancelable(false);
        Button thanks_btn = dialog.findViewById(R.id.thanksBtn);
        Button rate_btn = dialog.findViewById(R.id.rateBtn);


        thanks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent i = new Intent(Ad_ExitSplashActivity.this, Ad_ThankYouActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before the
                // thank-you screen starts, so Back from there cannot return into the app; finish
                // then ends this instance as well.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
        rate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                rateApp();
            }
        });

        // The dialog gets its own native ad view, looked up in the dialog layout rather than in
        // the activity.
        AdManager.getInstance(this).showNativeAd(dialog.findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        dialog.show();
    }

    /**
     * With at least one item, a new adapter is attached to the grid and the empty message is
     * hidden. With an empty list, the grid is hidden and the noData text is shown instead.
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
        // Three columns per row. setHasFixedSize tells RecyclerView that changes to its items do
        // not alter its own size.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        this.appList.setLayoutManager(mLayoutManager);
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(),
                    "You don't have Google Play installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void loadApps() {
        apps = AdManager.getInstance(this).getExitApps();
        showApps(apps);
    }

    /** Called by AdCloseReceiver: the app grid is loaded again. */
    public void onAdClosed() {
        loadApps();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1001 with RESULT_OK is passed up to this activity's caller, and then the
        // screen closes; any other result is ignored.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnHome) {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_exit_splash);
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        // An empty VmPolicy turns off all VM StrictMode checks for the process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkReceiver = new AdCloseReceiver(this);
        // CONNECTIVITY_ACTION is the only action in this receiver's filter.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
