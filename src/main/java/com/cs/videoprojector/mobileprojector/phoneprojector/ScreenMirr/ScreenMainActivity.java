/*
 * Hub screen with four entry buttons. Each button asks AdManager for an interstitial and starts
 * its target only inside that ad's onAdDismissed callback: the screen-mirror and miracast buttons
 * both open SM12Activity, the settings button opens ConnectWIFIActivity, and the guide button
 * opens Guide_Activity. A header animation and a native ad are set up once in onCreate. onResume
 * runs AdManager's resume hook and a banner request each time, and back handling finishes only
 * from the exit-ad callback.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class ScreenMainActivity extends androidx.appcompat.app.AppCompatActivity {

    private ImageView screenMirrorButton;
    private ImageView miracastButton;
    private ImageView settingButton;
    private ImageView guideButton;
    private ImageView backButton;
    
    @Override
    public void onBackPressed() {
        // Neither super.onBackPressed nor finish is called here directly, so the hub stays while
        // the exit ad is up and closes once onAdDismissed runs.
        AdHelper.getInstance(ScreenMainActivity.this).showExitAd(R.mipmap.ad_ic_launcher, ScreenMainActivity.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_main);
        // Only the header is animated here; unlike ConnectWIFIActivity, GuideTwoBtnAct and
        // SM12Activity, no card animations are set up.
        Globals.setupHeaderAnimation(ScreenMainActivity.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);

        // Show native ad for main screen
        AdManager.getInstance(ScreenMainActivity.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        // All four views must exist in activity_screen_main, because their listeners are attached
        // right below without null checks.
        screenMirrorButton = findViewById(R.id.scrnMirror);
        miracastButton = findViewById(R.id.miracast);
        settingButton = findViewById(R.id.settingBtn);
        guideButton = findViewById(R.id.scrnGuide);
        
        screenMirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four buttons use the same AdManager.interstitialAdId; only the activity
                // started after dismissal differs.
                AdManager.getInstance(ScreenMainActivity.this).showInterstitialThen(R.mipmap.ad_ic_launcher, ScreenMainActivity.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(ScreenMainActivity.this, SM12Activity.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
        
        // Same target as the screen-mirror button: both lead to SM12Activity once the interstitial
        // is dismissed.
        miracastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(ScreenMainActivity.this).showInterstitialThen(R.mipmap.ad_ic_launcher, ScreenMainActivity.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(ScreenMainActivity.this, SM12Activity.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
        
        // The settings entry goes to ConnectWIFIActivity, whose button opens the system Wi-Fi
        // panel or the Wi-Fi settings screen.
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(ScreenMainActivity.this).showInterstitialThen(R.mipmap.ad_ic_launcher, ScreenMainActivity.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(ScreenMainActivity.this, ConnectWIFIActivity.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
        
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(ScreenMainActivity.this).showInterstitialThen(R.mipmap.ad_ic_launcher, ScreenMainActivity.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(ScreenMainActivity.this, Guide_Activity.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumeAd gets bannerAdIds[1] before showBannerAd gets bannerAdIds[2]; both run on
        // every resume, including the first one after onCreate.
        AdManager.getInstance(this).onResumeAd(ScreenMainActivity.this, AdManager.bannerAdIds[1], "");
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
