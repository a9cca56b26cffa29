/*
 * Second guide page that loads the howto layout and otherwise works like Guide_Activity. It has a
 * header animation, a native ad with the index-2 id, a banner on each resume, and back handling
 * that finishes only from the exit-ad callback.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr;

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

public class Myconfig2 extends androidx.appcompat.app.AppCompatActivity {

    private ImageView backButton;
    
    @Override
    public void onBackPressed() {
        AdHelper.getInstance(Myconfig2.this).showExitAd(R.mipmap.ad_ic_launcher, Myconfig2.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The howto layout must contain rl_anim_header, native_container and backBtn, because the
        // lines below look them up and set the back button's listener without a null check.
        setContentView(R.layout.howto);
        Globals.setupHeaderAnimation(Myconfig2.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);

        // Show native ad for howto page
        AdManager.getInstance(Myconfig2.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2], "");

        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume, so the banner is requested again after returning from another
        // activity.
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
