/*
 * Plain guide page whose content comes from its layout, with a header animation, a native ad and a
 * banner ad. Its one back button and the system back key both close it through the exit-ad
 * callback in onBackPressed.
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

public class Guide_Activity extends androidx.appcompat.app.AppCompatActivity {

    private ImageView backButton;
    @Override
    public void onBackPressed() {
        // finish is reached only from onAdDismissed; super.onBackPressed is never called, so the
        // page stays until the callback runs.
        AdHelper.getInstance(Guide_Activity.this).showExitAd(R.mipmap.ad_ic_launcher, Guide_Activity.this, new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        }, "", AdManager.exitAdId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_);
        Globals.setupHeaderAnimation(Guide_Activity.this,(RelativeLayout) findViewById(R.id.rl_anim_header),8);

        // Show native ad for guide page
        AdManager.getInstance(Guide_Activity.this).showNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2], "");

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
        // Asked for on each resume, not just once, so coming back from another screen requests the
        // banner again. Unlike ScreenMainActivity, this screen does not call AdManager's
        // onResumeAd.
        AdHelper.getInstance(this).showBannerAd(this, AdManager.bannerAdIds[2], "");
    }
}
