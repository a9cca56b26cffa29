/*
 * Second step after AllBtnActivity: it reads the static AllBtnActivity.selectedBtn both to choose
 * the image on its single button and to decide where a click leads. Values 1, 2 and 3 open
 * HP_MainActivity, HOTP_FolderListActivity and HOTP_W_MainActivity, each after a click
 * interstitial. Any other value leaves the layout's image in place and makes a click do nothing.
 * Back press and onResume use the same ad pattern as AllBtnActivity.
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

public class SelectBtnActivity extends AppCompatActivity {
    /**
     * The single button; its image and its target both depend on AllBtnActivity.selectedBtn.
     */
    private ImageView selectButton;

    /**
     * The back interstitial runs before finish, which is called only from onAdFinished.
     */
    @Override
    public void onBackPressed() {
        BackAdManager.getInstance(this).showAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onAdFinished() {
                SelectBtnActivity.this.finish();
            }
        }, "", AdManager.backAdConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_btn);
        // Runs the same entry animations as AllBtnActivity on this layout's blocks and header.
        Globals.animateLayouts(this, (RelativeLayout) findViewById(R.id.rl_anim1), (RelativeLayout) findViewById(R.id.rl_anim2), (RelativeLayout) findViewById(R.id.rl_anim3));
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        // Shows the same native ad id (index 1) as the button screens.
        AdManager.getInstance(this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        this.selectButton = findViewById(R.id.selectbtn);
        // Read once at creation, so the image matches the button tapped in AllBtnActivity just
        // before this screen opened.
        if (AllBtnActivity.selectedBtn == 1) {
            this.selectButton.setImageResource(R.drawable.btn1_14);
        } else if (AllBtnActivity.selectedBtn == 2) {
            this.selectButton.setImageResource(R.drawable.btn1_15);
        } else if (AllBtnActivity.selectedBtn == 3) {
            this.selectButton.setImageResource(R.drawable.btn1_16);
        }
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Read again at click time; nothing in this class writes selectedBtn, so it still
                // holds the value set in AllBtnActivity.
                if (AllBtnActivity.selectedBtn == 1) {
                    AdManager.getInstance(SelectBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, SelectBtnActivity.this, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            SelectBtnActivity.this.startActivity(new Intent(SelectBtnActivity.this, HP_MainActivity.class));
                        }
                    }, "", AdManager.clickAdConfig);
                } else if (AllBtnActivity.selectedBtn == 2) {
                    // Value 2 leads to HOTP_FolderListActivity once the interstitial finishes.
                    AdManager.getInstance(SelectBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, SelectBtnActivity.this, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            SelectBtnActivity.this.startActivity(new Intent(SelectBtnActivity.this, HOTP_FolderListActivity.class));
                        }
                    }, "", AdManager.clickAdConfig);
                } else if (AllBtnActivity.selectedBtn == 3) {
                    // Value 3 leads to HOTP_W_MainActivity once the interstitial finishes.
                    AdManager.getInstance(SelectBtnActivity.this).showInterstitialAd(R.mipmap.ad_ic_launcher, SelectBtnActivity.this, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            SelectBtnActivity.this.startActivity(new Intent(SelectBtnActivity.this, HOTP_W_MainActivity.class));
                        }
                    }, "", AdManager.clickAdConfig);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads the click interstitial (index 1) and the back interstitial (index 2) again each
        // time the screen resumes, replacing any that were shown.
        AdManager.getInstance(this).loadInterstitialAd(this, AdManager.interstitialAdIds[1], "");
        BackAdManager.getInstance(this).loadAd(this, AdManager.interstitialAdIds[2], "");
    }
}
