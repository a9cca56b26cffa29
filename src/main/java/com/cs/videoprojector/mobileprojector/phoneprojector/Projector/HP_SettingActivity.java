/*
 * Lets the user set the music stream volume and the system screen brightness with two seek bars.
 * Each volume change goes straight to AudioManager. Brightness is only tracked in a field while
 * dragging and is written when the touch ends. Writing system brightness needs the write-settings
 * permission from API 23 on: checkWriteSettings tests it and, if it is missing, opens the system
 * screen where the user can grant it. onCreate has to assign resolver and window before
 * initBrightness runs, because that method reads through resolver and its listener writes through
 * both.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdController;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;

public class HP_SettingActivity extends AppCompatActivity {

    private ImageView backButton;
    SeekBar volumeBar;
    private AudioManager audioManager = null;
    SeekBar brightnessBar ;
    private ContentResolver resolver;
    private Window window;
    /**
     * Brightness on the system's 0 to 255 scale; the progress listener keeps it at 20 or more, and
     * the stop-tracking handler writes it.
     */
    int brightness;

    /**
     * If the system value can't be read, brightness keeps its current value (0 on first use) and
     * the bar starts there.
     */
    private void initBrightness(){
        brightnessBar = findViewById(R.id.seekBar);
        // The bar's 0 to 255 range matches the integer range of SCREEN_BRIGHTNESS, so progress can
        // be written without scaling.
        brightnessBar.setMax(255);
        brightnessBar.setKeyProgressIncrement(1);
        try {
            brightness = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }
        brightnessBar.setProgress(brightness);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            public void onStopTrackingTouch(SeekBar arg0) {
                // One write per drag, at release; without permission the dragged value is dropped,
                // and checkWriteSettings has already sent the user to the grant screen.
                if(checkWriteSettings())
                {

                    android.provider.Settings.System.putInt(resolver,
                            Settings.System.SCREEN_BRIGHTNESS, brightness);

                    // Also sets the window's own brightness so the current screen changes at once;
                    // the float runs from 0 to 1, so 128 gives about 0.502.
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.screenBrightness = brightness / (float)255;
                    window.setAttributes(layoutParams);
                }
            }

            public void onStartTrackingTouch(SeekBar arg0) {
            }

            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Values up to 20 are raised to 20 so the bar can't make the screen fully dark;
                // for example, progress 5 stores 20 and progress 21 stores 21.
                if(progress<=20)
                    brightness = 20;
                else brightness = progress;
                int x = brightness;

            }
        });
    }


    /**
     * Below API 23 this returns true without checking; when it returns false it has already
     * started the settings screen and shown a toast, so the caller must skip the write.
     */
    private boolean checkWriteSettings()
    {
        boolean permission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = Settings.System.canWrite(this);
            Log.d("TAG", "Can Write Settings: " + permission);
            if (permission)
            {
            } else
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
                Toast.makeText(this, "Please Allow Manual Setting Permission", Toast.LENGTH_LONG).show();

            }
        }
        return permission;
    }
    @Override
    public void onBackPressed() {

        AdController.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, HP_SettingActivity.this, new AdCallback() {
            @Override
            public void onAdFinished() {
                finish();
            }
        }, "", AdManager.backAdType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_setting_layout);
        Globals.setupAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.get(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "1", AdManager.nativeAdIds[1],"");
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        volumeBar = findViewById(R.id.SoundBar); // make seekbar object
        resolver = this.getContentResolver();
        window = this.getWindow();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); // initialize audio manager
        // Bar maximum equals the stream's device-specific maximum index, so each bar step is one
        // volume step.
        volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)); // set max level in seekbar
        // Progress is set before the listener is attached, so this initial value does not trigger
        // a volume change.
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)); // set progress to current
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Applies every change, including ones the user didn't make, since fromUser is
            // ignored; flag 0 means no system volume panel is shown.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //this setStreamVolume set the volume index for given stream. here it is music volume
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0); // set volume

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Has to stay after the resolver and window assignments above.
        initBrightness();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.get(this).loadBanner(this,AdManager.bannerAdIds[1],"");
        AdController.getInstance(this).loadBanner( HP_SettingActivity.this, AdManager.bannerAdIds[2],"");
    }
}
