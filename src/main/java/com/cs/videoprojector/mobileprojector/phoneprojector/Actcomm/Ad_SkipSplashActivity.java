/*
 * Shows the skip splash screen: full screen, a native ad, a three-column app grid, and buttons for
 * skip, more apps, share and rate. On create it asks for both storage permissions if either is
 * missing. It then calls onPermissionsReady, which creates folders through SdCardDirs, either at
 * once or after the grant arrives in onRequestPermissionsResult. onResume loads the
 * SplashAdManager interstitial that Skip later shows, and it registers an AdCloseReceiver whose
 * onAdClosed call fills the grid; onPause unregisters that receiver. Skip opens Ad_StartActivity
 * from the ad callback, and Back does nothing.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;
import com.personal.adsdk.Globals;
import com.personal.adsdk.SplashAdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Ad_SkipSplashActivity extends AppCompatActivity implements View.OnClickListener {
    private SkipListAdapter adapter;
    private RecyclerView appList;
    private AdCloseReceiver networkReceiver;
    private TextView noDataView;
    private ImageView skipButton;
    private ArrayList<AppItem> apps;
    private ImageView moreAppsButton, shareButton;

    private void initViews() {
        skipButton = findViewById(R.id.llSkip);
        moreAppsButton = findViewById(R.id.iv_moreapps);

        // The more-apps button is hidden when getMoreApps returns null or an empty list. This is
        // checked once here, while onClick checks the apps field again when the button is clicked.
        apps = AdManager.getInstance(this).getMoreApps();
        if (apps == null || apps.size() == 0) {
            moreAppsButton.setVisibility(View.GONE);
        } else {
            moreAppsButton.setVisibility(View.VISIBLE);
        }

        shareButton = findViewById(R.id.iv_share);
        ImageView moreButton = findViewById(R.id.iv_rate);

        skipButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The rate image is wired here under a different local name; onClick tells the four
        // buttons apart by view id.
        moreButton.setOnClickListener(this);
        appList = findViewById(R.id.rvApplist);
        noDataView = findViewById(R.id.noData);
        setupGrid();
    }

    private void requestStoragePermission() {
        // Request code 1 must match the check in onRequestPermissionsResult, or the folders are
        // never created after a grant.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Replaces the adapter on each non-empty load; an empty list swaps the grid for the noData
     * text.
     */
    private void showApps(ArrayList<AppItem> apps2) {
        if (apps2.size() > 0) {
            appList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            adapter = new SkipListAdapter(this, apps2);
            appList.setAdapter(adapter);
            return;
        }
        appList.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    private void setupGrid() {
        appList.setHasFixedSize(true);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
    }

    private void shareImage() {
        // The bundled banner image is decoded and written as PNG into the app's external cache as
        // image.png, overwriting the file from any earlier share. The quality value 100 has no
        // effect for PNG, which is lossless.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ad_banner);

        File tempFile = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream out = new FileOutputStream(tempFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // A write failure is rethrown unchecked, so no share intent is built and the exception
            // leaves the click handler.
            throw new RuntimeException(e);
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The text extra carries this package's Play Store link alongside the image stream.
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());

        // From API 23 the file is exposed through a FileProvider whose authority is the package
        // name plus ".provider", which must match a provider declared in the manifest. Older
        // versions pass a plain file URI. Either way, the URI is also kept in Globals.shareUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Globals.shareUri = FileProvider.getUriForFile(Ad_SkipSplashActivity.this, getPackageName() + ".provider", tempFile);
        } else {
            Globals.shareUri = Uri.fromFile(tempFile);
        }

        shareIntent.putExtra(Intent.EXTRA_STREAM, Globals.shareUri);

        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    /**
     * True only when both the write and the read storage permissions are granted; if either is
     * missing, the request in onCreate asks for both.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    public void onPermissionsReady() {
        SdCardDirs.createDirs(this);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // request 1: the app folders are made once storage access is granted
        if (requestCode == 1 && hasStoragePermission()) {
            onPermissionsReady();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001 with RESULT_OK is passed up as RESULT_OK before this screen closes.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_moreapps:
                // A null or empty list shows a toast instead of opening Ad_MoreActivity.
                if (apps != null && apps.size() != 0) {
                    startActivity(new Intent(this, Ad_MoreActivity.class));
                    return;
                } else {
                    Toast.makeText(getApplicationContext(), "No more apps found", Toast.LENGTH_LONG).show();
                    return;
                }
            case R.id.iv_rate:
                rateApp();
                return;
            case R.id.iv_share:
                shareImage();
                return;
            case R.id.llSkip:
                // Ad_StartActivity opens only from onAdClosed, and this activity is not finished,
                // so it stays beneath the new one.
                SplashAdManager.getInstance(this).showInterstitialAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Ad_SkipSplashActivity.this, Ad_StartActivity.class));
                    }
                });
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ad_activity_skip_splash);
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        // onPermissionsReady runs here only if both permissions were already granted. After a
        // request, onRequestPermissionsResult calls it.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {
            onPermissionsReady();
        }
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
        // Loaded on every resume so that Skip has an interstitial from the same SplashAdManager to
        // show.
        SplashAdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[4], "");
        networkReceiver = new AdCloseReceiver(this);
        // Each resume registers a new receiver for CONNECTIVITY_ACTION, matched by the unregister
        // in onPause.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
