/*
 * Lists three projector guides and opens HP_HowProjectWorksDetail for the one tapped. The "data"
 * extra passes "1", "2" or "3", which the detail screen maps to a heading and text. Each tap shows
 * an interstitial first, and the detail screen starts only from the ad's close callback. On create
 * the header and rows animate and a native ad fills native_container; banners reload on each
 * resume, and back goes through the exit ad.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class HP_HowProjectWorks extends AppCompatActivity {

    private ImageView backButton;
    LinearLayout dataLayout1, dataLayout2, dataLayout3;

    /**
     * The layout's back button calls this same method, so both ways out show the exit ad and
     * finish only when it closes.
     */
    @Override
    public void onBackPressed() {
        AdHelper.getInstance(this).showExitAd( R.mipmap.ad_ic_launcher,this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                }, "", AdManager.exitAdType
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_how_project_works);
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        // The Globals animations and the native ad request run before any view is wired.
        Globals.animateLayouts(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3));
        AdManager.getInstance(this).loadNative((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        backButton = findViewById(R.id.backBtn);

        // Backbutton functionality
        backButton.setOnClickListener(view -> onBackPressed());
        dataLayout1 = findViewById(R.id.data1);
        dataLayout2 = findViewById(R.id.data2);
        dataLayout3 = findViewById(R.id.data3);

        // The three listeners differ only in the "data" value. A new guide needs a matching branch
        // in HP_HowProjectWorksDetail, because a value without one gets no guide text there.
        dataLayout1.setOnClickListener(view -> {
            AdManager.getInstance(HP_HowProjectWorks.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_HowProjectWorks.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(HP_HowProjectWorks.this, HP_HowProjectWorksDetail.class);
                                    intent.putExtra("data", "1");
                                    startActivity(intent);
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
        dataLayout2.setOnClickListener(view -> {
            AdManager.getInstance(HP_HowProjectWorks.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_HowProjectWorks.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(HP_HowProjectWorks.this, HP_HowProjectWorksDetail.class);
                                    intent.putExtra("data", "2");
                                    startActivity(intent);
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
        dataLayout3.setOnClickListener(view -> {
            AdManager.getInstance(HP_HowProjectWorks.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_HowProjectWorks.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    Intent intent = new Intent(HP_HowProjectWorks.this, HP_HowProjectWorksDetail.class);
                                    intent.putExtra("data", "3");
                                    startActivity(intent);
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });

    }

    @Override
    protected void onResume() {
        // Banner slots 1 and 2 reload each time the screen returns to the front.
        super.onResume();
        AdManager.getInstance(this).loadBanner(this, AdManager.bannerAdIds[1], "");
       AdHelper.getInstance(this).loadExitBanner(this, AdManager.bannerAdIds[2], "");

    }
}
