/*
 * Shows one button that opens the system Wi-Fi controls, with header and card animations, a native
 * ad and a banner ad around it. onCreate builds the layout and wires both buttons. onResume asks
 * for the banner again each time the screen comes back. The on-screen back button and the system
 * back key both go through onBackPressed, which closes the screen only from the exit-ad callback.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class ConnectWIFIActivity extends androidx.appcompat.app.AppCompatActivity {

    private ImageView connectWifiButton;
    private ImageView backButton;
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity stays open until onAdDismissed runs
        // on this callback and calls finish.
        AdHelper.getInstance(ConnectWIFIActivity.this).showExitAd(R.mipmap.ad_ic_launcher, ConnectWIFIActivity.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifiactivity);
        Globals.setupHeaderAnimation(ConnectWIFIActivity.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);
        Globals.setupCardAnimations(ConnectWIFIActivity.this,
                (RelativeLayout) findViewById(R.id.rl_anim1),
                (RelativeLayout) findViewById(R.id.rl_anim2),
                (RelativeLayout) findViewById(R.id.rl_anim3));

        // Show native ad
        AdManager.getInstance(ConnectWIFIActivity.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");

        backButton = findViewById(R.id.backBtn);
        // Sends the header back button through onBackPressed, so it takes the same exit-ad path as
        // the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        connectWifiButton = findViewById(R.id.connectWifi);
        connectWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openWifiSettings;
                // Settings.Panel.ACTION_WIFI exists only from Android 10 (API 29) and opens a
                // panel over the app; older versions get the full Wi-Fi settings screen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    openWifiSettings = new Intent(Settings.Panel.ACTION_WIFI);
                    startActivity(openWifiSettings);
                } else {
                    openWifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(openWifiSettings);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // Wi-Fi screen, so the banner is asked for each time.
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
