/*
 * Shows a continue screen with an animated header and buttons, a native ad, and two actions.
 * Continue and Back each go through an interstitial ad. Continue uses AdManager and opens
 * TwoBtnActivity once the callback's onAdClosed runs; Back uses SecondaryAdManager and finishes
 * the activity in the same way. onResume asks both managers to load their interstitials every time
 * the screen returns, so each show call has a load from the same manager before it. Rate opens the
 * store page for this package.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;
import com.personal.adsdk.SecondaryAdManager;

public class Ad_ContinueActivity extends AppCompatActivity {
    private ImageView continueButton, rateButton;

    public void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(rateAppIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only through finish in this
        // callback; if the callback never runs, Back leaves the activity open.
        SecondaryAdManager.getInstance(this).showInterstitialAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdClosed() {
                finish();
            }
        }, "", AdManager.backAdKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_continue);
        Globals.animateHeader(Ad_ContinueActivity.this, ((RelativeLayout) findViewById(R.id.rl_anim_header)), 8);
        Globals.animateButtons(this, findViewById(R.id.rl_anim1), findViewById(R.id.rl_anim2), findViewById(R.id.rl_anim3));
        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");

        continueButton = findViewById(R.id.continueBtn);
        rateButton = findViewById(R.id.rateBtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next screen starts only from onAdClosed, and this activity is not finished,
                // so Back from TwoBtnActivity returns here.
                AdManager.getInstance(Ad_ContinueActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, Ad_ContinueActivity.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(Ad_ContinueActivity.this, TwoBtnActivity.class));
                    }
                }, "", AdManager.continueAdKey);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateApp();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Index 1 feeds AdManager, which Continue uses, and index 2 feeds SecondaryAdManager,
        // which Back uses.
        AdManager.getInstance(this).loadInterstitialAd(Ad_ContinueActivity.this, AdManager.interstitialAdIds[1], "");
        SecondaryAdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[2], "");
    }
}
