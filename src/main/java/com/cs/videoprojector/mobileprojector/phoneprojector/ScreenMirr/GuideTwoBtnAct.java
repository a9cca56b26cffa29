/*
 * Chooser screen with two guide buttons. Each button asks AdManager for an interstitial and starts
 * its target activity only from that ad's dismissal callback: the first opens Guide_Activity and
 * the second opens Myconfig2. Header and card animations and a native ad are set up once in
 * onCreate. onResume runs AdManager's resume hook and asks for a banner each time the screen comes
 * back. Back handling waits for the exit ad's callback before finishing.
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

public class GuideTwoBtnAct extends androidx.appcompat.app.AppCompatActivity {

    private ImageView guide1Button;
    private ImageView guide2Button;
    private ImageView backButton;
    
    @Override
    public void onBackPressed() {
        // finish is called only inside onAdDismissed, and super.onBackPressed is never called, so
        // leaving depends on this callback.
        AdHelper.getInstance(GuideTwoBtnAct.this).showExitAd(R.mipmap.ad_ic_launcher, GuideTwoBtnAct.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_two_btn);
        Globals.setupHeaderAnimation(GuideTwoBtnAct.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);
        Globals.setupCardAnimations(GuideTwoBtnAct.this,
                (RelativeLayout) findViewById(R.id.rl_anim1),
                (RelativeLayout) findViewById(R.id.rl_anim2),
                (RelativeLayout) findViewById(R.id.rl_anim3));

        // Uses the same arguments as the native ad in ConnectWIFIActivity, SM12Activity and
        // ScreenMainActivity; Guide_Activity and Myconfig2 pass the index-2 id instead.
        AdManager.getInstance(GuideTwoBtnAct.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        
        guide1Button = findViewById(R.id.guide1);
        guide2Button = findViewById(R.id.guide2);
        // The start of Guide_Activity sits inside onAdDismissed, so nothing opens until the
        // interstitial's callback runs.
        guide1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(GuideTwoBtnAct.this).showInterstitialThen(R.mipmap.ad_ic_launcher, GuideTwoBtnAct.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                startActivity(new Intent(GuideTwoBtnAct.this, Guide_Activity.class));
            }
        }, "", AdManager.interstitialAdId);
            }
        });
        
        guide2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(GuideTwoBtnAct.this).showInterstitialThen(R.mipmap.ad_ic_launcher, GuideTwoBtnAct.this, new AdCallback() {
                    @Override
                    public void onAdDismissed() {
                        startActivity(new Intent(GuideTwoBtnAct.this, Myconfig2.class));
                    }
                }, "", AdManager.interstitialAdId);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResumeAd gets bannerAdIds[1] while showBannerAd below gets bannerAdIds[2]; both run in
        // this order on every resume.
        AdManager.getInstance(this).onResumeAd(GuideTwoBtnAct.this, AdManager.bannerAdIds[1], "");
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
