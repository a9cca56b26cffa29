/*
 * The connect button turns Wi-Fi on if it is off, then opens a wireless display screen through a
 * chain of fallback intents, ending in a short toast when none of them can start. onCreate fetches
 * the WifiManager and keeps it in a field that enableWifiAndOpenCast reads, so that method must
 * not run before onCreate. The how-to button shows an interstitial and opens GuideTwoBtnAct from
 * its dismissal callback. Back handling finishes only from the exit-ad callback, and onResume
 * renews the ad hooks each time.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class SM12Activity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set in onCreate from the system Wi-Fi service; it is null until then.
     */
    private WifiManager wifiManager;
    private ImageView connectButton;
    private ImageView howtoButton;
    private ImageView backButton;

    /**
     * Both branches end in openWifiDisplaySettings. When Wi-Fi reports disabled,
     * setWifiEnabled(true) is called first, and the display screen opens as soon as that call
     * returns.
     */
    public void enableWifiAndOpenCast() {
        if (wifiManager.isWifiEnabled()) {
            openWifiDisplaySettings();
        } else {
            wifiManager.setWifiEnabled(true);
            openWifiDisplaySettings();
        }
    }
    // Tries the wireless display screen, then the Samsung picker, then the cast settings
    public void openWifiDisplaySettings() {
        try {
            Intent intent = new Intent("android.settings.WIFI_DISPLAY_SETTINGS");
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                // getLaunchIntentForPackage returns null when no installed package by that name
                // has a launch entry. Any exception in this block moves on to the cast settings
                // intent.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.samsung.wfd.LAUNCH_WFD_PICKER_DLG");
                startActivity(intent);
            } catch (Exception e1) {
                try {
                    Intent intent = new Intent("android.settings.CAST_SETTINGS");
                    startActivity(intent);
                } catch (Exception e2) {
                    // Last resort, reached only after all three launch attempts have failed; the
                    // toast uses the application context.
                    Toast.makeText(this.getApplicationContext(), "Device not supported", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        AdHelper.getInstance(SM12Activity.this).showExitAd(R.mipmap.ad_ic_launcher, SM12Activity.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sm12);
        Globals.setupHeaderAnimation(SM12Activity.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);
        Globals.setupCardAnimations(SM12Activity.this,
                (RelativeLayout) findViewById(R.id.rl_anim1),
                (RelativeLayout) findViewById(R.id.rl_anim2),
                (RelativeLayout) findViewById(R.id.rl_anim3));

        AdManager.getInstance(SM12Activity.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Must run before the connect button can be clicked, because enableWifiAndOpenCast reads
        // this field.
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        connectButton = findViewById(R.id.connectBtn);
        howtoButton = findViewById(R.id.howtoBtn);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableWifiAndOpenCast();
            }
        });
        howtoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(SM12Activity.this).showInterstitialThen(R.mipmap.ad_ic_launcher, SM12Activity.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(SM12Activity.this, GuideTwoBtnAct.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumeAd gets bannerAdIds[1], then showBannerAd gets bannerAdIds[2]; both run on the
        // first resume after onCreate and on every later one.
        AdManager.getInstance(this).onResumeAd(SM12Activity.this, AdManager.bannerAdIds[1], "");
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
