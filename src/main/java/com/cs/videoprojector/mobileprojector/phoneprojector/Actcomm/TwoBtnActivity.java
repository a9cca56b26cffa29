/*
 * Entry menu with two buttons. Each button shows a click interstitial and, when it finishes, opens
 * either the AllBtnActivity menu or ScreenMainActivity. A back press shows the back interstitial
 * and finishes only from its callback. onResume reloads both interstitials so that any that were
 * shown are replaced before the next tap or back press.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr.ScreenMainActivity;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.BackAdManager;
import com.personal.adsdk.Globals;

public class TwoBtnActivity extends AppCompatActivity {
    private ImageView mirrorButton;
    private ImageView projectButton;

    /**
     * finish is reached only through onAdFinished, so the back interstitial always gets its turn
     * before the screen closes.
     */
    @Override
    public void onBackPressed() {
        BackAdManager.getInstance(this).showAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdFinished() {
                TwoBtnActivity.this.finish();
            }
        }, "", AdManager.backAdConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_btn);
        // Header and body animations start before the native ad and buttons are set up.
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        Globals.animateLayouts(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3));
        // Uses native ad id index 1 on background colour EFEBEB, as the other button screens do.
        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        this.projectButton = findViewById(R.id.btnPorj);
        this.mirrorButton = findViewById(R.id.btnscnmirr);
        // Leads to AllBtnActivity, where the choice of feature stored in selectedBtn is made.
        this.projectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.getInstance(TwoBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, TwoBtnActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Started from the ad callback, so navigation waits until the interstitial
                        // finishes.
                        TwoBtnActivity.this.startActivity(new Intent(TwoBtnActivity.this, AllBtnActivity.class));
                    }
                }, "", AdManager.clickAdConfig);
            }
        });
        // Leads straight to ScreenMainActivity after the interstitial, with no select screen in
        // between.
        this.mirrorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AdManager.getInstance(TwoBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, TwoBtnActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        TwoBtnActivity.this.startActivity(new Intent(TwoBtnActivity.this, ScreenMainActivity.class));
                    }
                }, "", AdManager.clickAdConfig);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 1 feeds the button clicks and index 2 feeds onBackPressed; loading both on each
        // resume keeps them ready after one has been used.
        AdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[1], "");
        BackAdManager.getInstance(this).loadAd(this, AdManager.interstitialAdIds[2], "");
    }
}
