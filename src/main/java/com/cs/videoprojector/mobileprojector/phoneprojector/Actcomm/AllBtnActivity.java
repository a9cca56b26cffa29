/*
 * Menu screen with three buttons, each opening a different feature screen only after a click
 * interstitial has run. A click stores 1, 2 or 3 in the static selectedBtn before the ad is shown.
 * The ad callback then opens SelectBtnActivity, which reads that number, when
 * AdManager.showSelectScreen is "1"; otherwise it opens the matching feature screen directly.
 * onResume preloads the click and back interstitials that the click handlers and onBackPressed
 * later show.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_FolderListActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Projector.HP_MainActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.WhatsAppStory.W_activity.HOTP_W_MainActivity;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.BackAdManager;
import com.personal.adsdk.Globals;

public class AllBtnActivity extends AppCompatActivity {
    // Button chosen here, read by SelectBtnActivity
    public static int selectedBtn;
    private ImageView callingButton;
    private ImageView downloadButton;
    private ImageView playerButton;

    /**
     * The back press does not finish at once: the back interstitial runs first, and finish is
     * reached only through onAdFinished.
     */
    @Override
    public void onBackPressed() {
        BackAdManager.getInstance(this).showAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdFinished() {
                AllBtnActivity.this.finish();
            }
        }, "", AdManager.backAdConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_btn);
        // Starts the entry animations on the three body layouts and the header before the ad and
        // buttons are wired.
        Globals.animateLayouts(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3));
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        // Fills native_container with a native ad built from the second configured native id
        // (index 1), on background colour EFEBEB.
        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        this.downloadButton = findViewById(R.id.VideoDown);
        this.playerButton = findViewById(R.id.VideoPlayer);
        this.callingButton = findViewById(R.id.VideoCalling);
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set before the ad starts so the value is already in place when SelectBtnActivity
                // is opened from the ad callback.
                AllBtnActivity.selectedBtn = 1;
                AdManager.getInstance(AllBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, AllBtnActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // The flag is compared as the string "1"; any other value skips the select
                        // screen and opens HP_MainActivity at once.
                        if (AdManager.showSelectScreen.equals("1")) {
                            AllBtnActivity.this.startActivityForResult(new Intent(AllBtnActivity.this, SelectBtnActivity.class), 111);
                        } else {
                            AllBtnActivity.this.startActivity(new Intent(AllBtnActivity.this, HP_MainActivity.class));
                        }
                    }
                }, "", AdManager.clickAdConfig);
            }
        });
        this.playerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Value 2 makes SelectBtnActivity route to HOTP_FolderListActivity, the same
                // screen this handler opens directly.
                AllBtnActivity.selectedBtn = 2;
                AdManager.getInstance(AllBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, AllBtnActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Same routing as the first button; only the direct target differs.
                        if (AdManager.showSelectScreen.equals("1")) {
                            AllBtnActivity.this.startActivityForResult(new Intent(AllBtnActivity.this, SelectBtnActivity.class), 111);
                        } else {
                            AllBtnActivity.this.startActivity(new Intent(AllBtnActivity.this, HOTP_FolderListActivity.class));
                        }
                    }
                }, "", AdManager.clickAdConfig);
            }
        });
        this.callingButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Value 3 makes SelectBtnActivity route to HOTP_W_MainActivity.
                AllBtnActivity.selectedBtn = 3;
                AdManager.getInstance(AllBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, AllBtnActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        if (AdManager.showSelectScreen.equals("1")) {
                            AllBtnActivity.this.startActivityForResult(new Intent(AllBtnActivity.this, SelectBtnActivity.class), 111);
                        } else {
                            AllBtnActivity.this.startActivity(new Intent(AllBtnActivity.this, HOTP_W_MainActivity.class));
                        }
                    }
                }, "", AdManager.clickAdConfig);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so an interstitial used by a click (index 1) or
        // a back press (index 2) is loaded again before the next one is needed.
        AdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[1], "");
        BackAdManager.getInstance(this).loadAd(this, AdManager.interstitialAdIds[2], "");
    }
}
