/*
 * Shows a full-size preview of one theme picked on the theme grid and, when the user taps apply,
 * saves that theme's index under "themePosition" through PreferenceStore. The index arrives as the
 * string extra "position" and selects from a ten-entry drawable array that has to follow the same
 * order as the grid's array. After saving, the next screen depends on static state in
 * HP_MainActivity. When sourceMode is "0" the video list opens. Otherwise a stored video URI leads
 * to the display screen, and no URI only shows a toast. Back and both forward moves run only after
 * an ad reports that it has finished.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdController;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class HP_SelectThemeActivity extends AppCompatActivity {

    private ImageView backButton;
    ImageView selectIcon,applyIcon;
    int[] themeImages;
    PreferenceStore preferences = new PreferenceStore();
    /**
     * Back never finishes the activity directly; finish happens only inside the exit ad's
     * completion callback.
     */
    @Override
    public void onBackPressed() {

        AdController.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, HP_SelectThemeActivity.this, new AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        }, "", AdManager.backAdType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_select_theme);
        Globals.setupAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.get(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2],"");
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        selectIcon = findViewById(R.id.ivSelect);
        applyIcon = findViewById(R.id.ivApply);
        // Same ten drawables in the same order as in HP_ThemeScreenActivity, so a passed index
        // such as 3 gives e_img14 on both screens.
        themeImages = new int[]{R.drawable.e_img11, R.drawable.e_img12, R.drawable.e_img13, R.drawable.e_img14, R.drawable.e_img15,
                R.drawable.e_img16,R.drawable.e_img17,R.drawable.e_img18,R.drawable.e_img19,R.drawable.e_img20};
        Intent i=getIntent();
        String position=i.getStringExtra("position");
        String pos=getIntent().getStringExtra("position");

        // Integer.valueOf throws if the extra is missing or not numeric, and an index outside 0 to
        // 9 throws ArrayIndexOutOfBoundsException.
        selectIcon.setImageResource(themeImages[Integer.valueOf(pos)]);
        applyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preference is written before any ad or navigation, so the choice is kept
                // even if the user leaves during the ad.
                preferences.putInt(HP_SelectThemeActivity.this, "themePosition", Integer.valueOf(position));
                // HP_VideoListActivity1 sets sourceMode to "0" before opening the display screen,
                // which makes apply lead back to the video list.
                if (HP_MainActivity.sourceMode.equals("0")){
                    AdManager.get(HP_SelectThemeActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, HP_SelectThemeActivity.this, new AdCallback() {
                        @Override
                        public void onAdFinished() {
                            startActivity(new Intent(HP_SelectThemeActivity.this, HP_VideoListActivity.class));
                        }
                    },"", AdManager.adType);

                }
                else {
                    // Null, an empty string and the literal text "null" all count as no selected
                    // video.
                    if (HP_MainActivity.selectedVideoUri == null || HP_MainActivity.selectedVideoUri.isEmpty() || HP_MainActivity.selectedVideoUri.equals("null")){

                        Toast.makeText(getApplicationContext(),"Successfully theme select",Toast.LENGTH_SHORT).show();

                    }
                    else {
                        AdManager.get(HP_SelectThemeActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, HP_SelectThemeActivity.this, new AdCallback() {
                            @Override
                            public void onAdFinished() {
                                startActivity(new Intent(HP_SelectThemeActivity.this, HP_DisplayViewActivity.class));
                            }
                        },"", AdManager.adType);

                    }

                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners load again on every resume, so coming back from a later screen refreshes them.
        AdManager.get(this).loadBanner(this,AdManager.bannerAdIds[1],"");
        AdController.getInstance(this).loadBanner( HP_SelectThemeActivity.this, AdManager.bannerAdIds[2],"");
    }
}
