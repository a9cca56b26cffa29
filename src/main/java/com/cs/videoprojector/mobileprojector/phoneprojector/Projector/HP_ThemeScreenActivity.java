/*
 * Shows ten theme images in a grid through ThemeGridAdapter. A tap shows an interstitial first,
 * and when the ad finishes the screen opens HP_SelectThemeActivity with the tapped index as the
 * string extra "position". selectedPosition records the last tapped index, and the adapter is
 * notified just before the screen leaves. The currently saved theme index is read from
 * PreferenceStore when the grid is built.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdController;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;
import adapters.ThemeGridAdapter;

public class HP_ThemeScreenActivity extends AppCompatActivity {

    private ImageView backButton;
    GridView themeGrid;
    ThemeGridAdapter themeAdapter;
    int[] themeImages = {};
    String[] themeLabels = {};
    /**
     * Set only inside the ad callback, so it changes after the ad finishes, not at tap time.
     */
    int selectedPosition;
    PreferenceStore preferences;

    @Override
    public void onBackPressed() {

        AdController.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, HP_ThemeScreenActivity.this, new AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        }, "", AdManager.backAdType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_theme_screen);
        Globals.setupAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.get(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2],"");
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        themeGrid = findViewById(R.id.gdThemeView);
        // Order must match HP_SelectThemeActivity's copy, which turns the passed index back into a
        // drawable.
        themeImages = new int[]{R.drawable.e_img11, R.drawable.e_img12, R.drawable.e_img13,R.drawable.e_img14, R.drawable.e_img15,
                R.drawable.e_img16, R.drawable.e_img17,R.drawable.e_img18,R.drawable.e_img19,R.drawable.e_img20};
        // Labels are one-based text while positions are zero-based, so label "1" sits at index 0.
        themeLabels = new String[]{"1", "2", "3", "4", "5", "6","7","8","9","10"};
        preferences = new PreferenceStore();
        // PreferenceStore returns 0 when no theme has been saved yet.
        int themePosition = preferences.getInt(this,"themePosition");
        themeAdapter = new ThemeGridAdapter(this, themeImages, themeLabels, new ThemeGridAdapter.ThemeClickListener() {
            @Override
            public void onThemeClick(int position, String videoResolution) {
                AdManager.get(HP_ThemeScreenActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, HP_ThemeScreenActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        selectedPosition = position;
                        themeAdapter.notifyDataSetChanged();
                        Intent intent = (new Intent(HP_ThemeScreenActivity.this, HP_SelectThemeActivity.class));
                        // Sent as a string because HP_SelectThemeActivity reads it with
                        // getStringExtra and parses it.
                        intent.putExtra("position", String.valueOf(position));
                        startActivity(intent);
                    }
                },"", AdManager.adType);
            }
        });
        themeGrid.setAdapter(themeAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.get(this).loadBanner(this,AdManager.bannerAdIds[1],"");
        AdController.getInstance(this).loadBanner( HP_ThemeScreenActivity.this, AdManager.bannerAdIds[2],"");
    }
}
