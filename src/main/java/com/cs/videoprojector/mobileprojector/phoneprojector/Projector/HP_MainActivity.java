/*
 * Serves as the projector feature's hub: four rows lead to the video and theme picker, settings
 * and the guide list, each behind an interstitial. The static sourceMode and selectedVideoUri are
 * shared with other screens. sourceMode is written here before HP_ThemeScreenActivity opens, and
 * HP_DisplayViewActivity later reads it to decide where its video URI comes from. On create it
 * animates the header, loads a native ad, wires the rows and, if READ_EXTERNAL_STORAGE is missing,
 * requests it with code 14. Back leaves through the exit ad to one of two button screens chosen by
 * AdManager.buttonScreenMode.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.AllBtnActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.SelectBtnActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class HP_MainActivity extends AppCompatActivity {

    LinearLayout selectVideoLayout, selectThemeLayout, selectSettingLayout, selectHowWorksLayout;

    /**
     * Kept as a string, and readers compare it with "0", so any other value takes their non-video
     * path.
     */
    public static String sourceMode = "0"; // 0 for video and 1 for theme
    /**
     * Null until some screen assigns it. HP_DisplayViewActivity both reads it and writes it back
     * in video mode.
     */
    public static String selectedVideoUri;


    private void setClickListeners() {
        // The video and theme entries open the same HP_ThemeScreenActivity and differ only in
        // sourceMode. The mode is set before the ad, so it is in place when the screen starts.
        // Both do nothing while storage read access is missing.
        selectVideoLayout.setOnClickListener(view -> {
                    // The storage check runs on every tap, so a grant takes effect without
                    // re-wiring.
                    if (!canReadStorage())
                        return;
                    sourceMode = "0";
                    AdManager.getInstance(HP_MainActivity.this)
                            .showInterstitial(R.mipmap.ad_ic_launcher, HP_MainActivity.this, new AdCallback() {
                                        @Override
                                        public void onAdClosed() {
                                            startActivity(new Intent(HP_MainActivity.this, HP_ThemeScreenActivity.class));
                                        }
                                    }, "", AdManager.interstitialAdType
                            );
                }
        );
        selectThemeLayout.setOnClickListener(view -> {
            if (!canReadStorage())
                return;
            sourceMode = "1";
            AdManager.getInstance(HP_MainActivity.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_MainActivity.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(HP_MainActivity.this, HP_ThemeScreenActivity.class));
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
        selectSettingLayout.setOnClickListener(view -> {
            AdManager.getInstance(HP_MainActivity.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_MainActivity.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(HP_MainActivity.this, HP_SettingActivity.class));
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
        selectHowWorksLayout.setOnClickListener(view -> {
            AdManager.getInstance(HP_MainActivity.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher, HP_MainActivity.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(HP_MainActivity.this, HP_HowProjectWorks.class));
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        selectVideoLayout = findViewById(R.id.txtSelectVideo);
        selectThemeLayout = findViewById(R.id.txtSelectTheme);
        selectSettingLayout = findViewById(R.id.txtSelectSetting);
        selectHowWorksLayout = findViewById(R.id.txtSelectHowProWorks);

        // Settings and the guides need no storage, so the entries get their listeners at once;
        // the video and theme entries act only once storage read access is granted.
        setClickListeners();
        if (!hasStoragePermission()) {
            requestStoragePermission();
        }
    }

    /**
     * ContextCompat answers on every API level, while hasStoragePermission always answers false
     * below API 23; the row listeners use this one.
     */
    private boolean canReadStorage() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressLint("WrongConstant")
    public boolean hasStoragePermission() {

        // Below API 23 this reports false. There the request is answered through the permission
        // result callback instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }

    }

    /**
     * Code 14 must match the check in onRequestPermissionsResult, where the answer arrives after
     * this returns.
     */
    public void requestStoragePermission(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 14);
    }

    @Override
    public void onBackPressed() {
        AdHelper.getInstance(this).showExitAd( R.mipmap.ad_ic_launcher,this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        Intent back;
                        // Runs after the exit ad closes: "1" opens SelectBtnActivity and any other
                        // value opens AllBtnActivity. This activity is not finished here.
                        if (AdManager.buttonScreenMode.equals("1")) {
                            back = new Intent(HP_MainActivity.this, SelectBtnActivity.class);
                        } else {
                            back = new Intent(HP_MainActivity.this, AllBtnActivity.class);
                        }
                        back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(back);
                    }
                }, "", AdManager.exitAdType
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_main);
        // The header animation and native ad start before initViews, which may put the permission
        // dialog over this screen.
        Globals.animateHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.getInstance(this).loadNative((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1], "");
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 14) {
            // An empty result from a cancelled request, or a denial, leaves the video and theme
            // entries doing nothing until read access is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This attaches the same listeners again, and they still check canReadStorage on
                // each tap.
                setClickListeners();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Banner slots 1 and 2 reload on every resume, after the superclass call.
        AdManager.getInstance(this).loadBanner(this, AdManager.bannerAdIds[1], "");
        AdHelper.getInstance(this).loadExitBanner(this, AdManager.bannerAdIds[2], "");
    }

}
