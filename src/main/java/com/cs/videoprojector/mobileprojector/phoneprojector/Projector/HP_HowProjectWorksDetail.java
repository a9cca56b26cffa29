/*
 * Shows one projector guide chosen by the "data" extra: "1", "2" or "3" selects a heading and an
 * HTML string resource. Html.fromHtml renders that resource as styled text in detailText. The
 * screen is opened from HP_HowProjectWorks, animates its header, loads a native ad, and leaves
 * through the exit ad.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class HP_HowProjectWorksDetail extends AppCompatActivity {

    TextView headingText, detailText;
    ImageView backButton;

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
        setContentView(R.layout.hp_activity_how_project_works_detail);
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.getInstance(this).loadNative((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2], "");
        headingText = findViewById(R.id.tvHeading);
        detailText = findViewById(R.id.txtId1);
        backButton = findViewById(R.id.ib_back);

        // Get intent and extract heading
        Intent intent = getIntent();
        intent.getStringExtra("data");
        // No "heading" extra is put by HP_HowProjectWorks, so this sets a null title. A matching
        // "data" value overwrites it.
        String dataDetail = intent.getStringExtra("heading");
        headingText.setText(dataDetail);

        // The three checks are separate ifs, each reading the extra again, and at most one
        // matches. A value outside 1 to 3 leaves the heading from the "heading" extra and sets no
        // detail text.
        if (intent.getStringExtra("data").equals("1")) {
            headingText.setText("LCD Guide");
            detailText.setText(Html.fromHtml(getString(R.string.text1)));

        }

        if (intent.getStringExtra("data").equals("2")) {
            headingText.setText("DLP Guide");
            detailText.setText(Html.fromHtml(getString(R.string.text2)));
        }
        if (intent.getStringExtra("data").equals("3")) {
            headingText.setText("Difference Guide");
            detailText.setText(Html.fromHtml(getString(R.string.text3)));
        }

        backButton.setOnClickListener(view -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exit banner reloads here, unlike the list screen, which also loads banner slot
        // 1.
        AdHelper.getInstance(this).loadExitBanner(this, AdManager.bannerAdIds[2], "");
    }
}
