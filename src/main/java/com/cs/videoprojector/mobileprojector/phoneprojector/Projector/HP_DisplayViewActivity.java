/*
 * Plays one video in two VideoViews at once, a phone view and a projector view, and drives both
 * from shared play, pause and seek controls. onCreate runs initViews, which finds the source URI
 * and starts playback, then starts the button-state poller in updatePlayButtons. onResume reloads
 * and restarts both views each time the screen comes back. A one-second progressRunnable moves the
 * SeekBar while the phone view plays, and user drags on the SeekBar seek both views. The
 * background is picked from ten drawables by a stored index, and leaving the screen goes through
 * an interstitial or exit ad first.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;

public class HP_DisplayViewActivity extends AppCompatActivity {
    String videoUriString;
    Uri videoUri;
    VideoView projectorVideoView, mobileVideoView;
    SeekBar seekBar;
    ImageView playButton, pauseButton;

    ImageView galleryButton, themeToggleButton, backButton;
    LinearLayout themeLayout;
    int[] themeBackgrounds = new int[0];
    PreferenceStore themePrefs = new PreferenceStore();
    int themePosition = 0;
    Runnable progressRunnable;
    /**
     * Written by playVideo, onResume and the play and pause buttons, but read only in onResume.
     */
    Boolean isPlaying = false;


    private void initViews() {
        themeBackgrounds = new int[]{R.drawable.e_img1, R.drawable.e_img2, R.drawable.e_img3, R.drawable.e_img4, R.drawable.e_img5, R.drawable.e_img6, R.drawable.e_img7, R.drawable.e_img8, R.drawable.e_img9, R.drawable.e_img10};
        projectorVideoView = findViewById(R.id.viewVideoProjector);
        galleryButton = findViewById(R.id.flGallery);
        // In mode "0" the URI comes from the "videoUri" extra and is copied into the static
        // HP_MainActivity.selectedVideoUri. In any other mode the value already held there is
        // used, so it must be set before this screen opens.
        if (HP_MainActivity.sourceMode.equals("0")) {
            videoUriString = getIntent().getStringExtra("videoUri");
            HP_MainActivity.selectedVideoUri = videoUriString;
        }
        themeToggleButton = findViewById(R.id.ivOpenCloseTheameLayout);
        themeLayout = findViewById(R.id.rlChangeTheme);
        mobileVideoView = findViewById(R.id.viMobile);
        seekBar = findViewById(R.id.videoDuration);
        playButton = findViewById(R.id.btnplay);
        pauseButton = findViewById(R.id.btnpause);
        backButton = findViewById(R.id.ib_back);

        // The stored index picks one of the ten backgrounds above, so it must lie in 0 to 9 or the
        // array access throws. onResume repeats this so a theme changed elsewhere shows on return.
        themePosition = PreferenceStore.getInt(this, "themePosition");
        themeLayout.setBackgroundResource(themeBackgrounds[themePosition]);

        // After the interstitial closes, this opens HP_MainActivity with the clear-top and
        // clear-task flags.
        themeToggleButton.setOnClickListener(view -> {
            AdManager.getInstance(HP_DisplayViewActivity.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher,HP_DisplayViewActivity.this, new AdCallback() {
                         @Override
                         public void onAdClosed() {
                             Intent intent = new Intent(HP_DisplayViewActivity.this, HP_MainActivity.class);
                             intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                             startActivity(intent);
                         }
                     }, "", AdManager.interstitialAdType
            );
        });

        galleryButton.setOnClickListener(view -> {
            AdManager.getInstance(HP_DisplayViewActivity.this)
                    .showInterstitial(R.mipmap.ad_ic_launcher,HP_DisplayViewActivity.this, new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    startActivity(new Intent(HP_DisplayViewActivity.this, HP_VideoListActivity1.class));
                                }
                            }, "", AdManager.interstitialAdType
                    );
        });
        // VideoView prepares asynchronously after setVideoURI, so the prepared listeners set just
        // below still run even though playback was requested first.
        videoUri = Uri.parse(HP_MainActivity.selectedVideoUri);
        playVideo(videoUri);

        // Once prepared, the duration in milliseconds becomes the SeekBar maximum, so progress and
        // seekTo use the same unit. progressRunnable is read when the listener fires, by which
        // time initViews has assigned it.
        mobileVideoView.setOnPreparedListener(mp -> {
            seekBar.setMax(mobileVideoView.getDuration());
            seekBar.postDelayed(progressRunnable, 1000);
        });
        projectorVideoView.setOnPreparedListener(mp -> {
            seekBar.setMax(projectorVideoView.getDuration());
            seekBar.postDelayed(progressRunnable, 1000);
        });

        // Runnable for updating progress
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Both calls run and the second wins, so the bar follows the projector view's
                // position.
                if (seekBar != null) {
                    seekBar.setProgress(mobileVideoView.getCurrentPosition());
                    seekBar.setProgress(projectorVideoView.getCurrentPosition());
                }
                // The loop reposts only while the phone view plays, so it stops at a pause or the
                // end and is restarted by the play button or a prepare.
                if (mobileVideoView.isPlaying()) {
                    seekBar.postDelayed(this, 1000);
                }
            }
        };

        // SeekBar change listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The runnable's own setProgress calls also reach this listener with fromUser
                // false; the check keeps them from seeking the views back.
                if (fromUser) {
                    mobileVideoView.seekTo(progress);
                    projectorVideoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Starts both views together and restarts the progress loop that stopped when playback
        // paused.
        playButton.setOnClickListener(v -> {
            isPlaying = true;
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            mobileVideoView.start();
            projectorVideoView.start();
            if (seekBar != null) {
                seekBar.setProgress(mobileVideoView.getCurrentPosition());
                seekBar.setProgress(projectorVideoView.getCurrentPosition());
            }
            if (mobileVideoView.isPlaying()) {
                seekBar.postDelayed(progressRunnable, 1000);
            }
        });

        // pause makes the phone view report not playing, so the isPlaying check below does not
        // repost the loop.
        pauseButton.setOnClickListener(v -> {
            isPlaying = false;
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            mobileVideoView.pause();
            projectorVideoView.pause();
            if (seekBar != null) {
                seekBar.setProgress(mobileVideoView.getCurrentPosition());
                seekBar.setProgress(projectorVideoView.getCurrentPosition());
            }
            if (mobileVideoView.isPlaying()) {
                seekBar.postDelayed(progressRunnable, 1000);
            }
        });

        // Mutes the projector view when it is prepared, so only the phone view is heard.
        projectorVideoView.setOnPreparedListener(mp -> {
            // Mute background audio
            mp.setVolume(0f, 0f);
        });
        // Routes through onBackPressed so the exit ad shows here as well.
        backButton.setOnClickListener(v -> HP_DisplayViewActivity.this.onBackPressed());
    }

    /**
     * VideoView holds a start call made before preparation and begins playback once the video is
     * ready.
     */
    public void playVideo(Uri videoUri) {
        isPlaying = true;
        mobileVideoView.setVideoURI(videoUri);
        projectorVideoView.setVideoURI(videoUri);
        mobileVideoView.start();
        projectorVideoView.start();
        mobileVideoView.getDuration();

    }

    /**
     * Re-posts itself every 100 ms so the play/pause buttons follow the phone view's real state,
     * including when playback stops by itself, until the screen is destroyed.
     */
    public void updatePlayButtons() {
        // Created on the main thread from onCreate, so its runnable may touch the views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mobileVideoView.isPlaying()) {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                }
                // Polling keeps running while the screen is in the background and stops once
                // isDestroyed turns true.
                if (!isDestroyed())
                    handler.postDelayed(this, 100);
            }
        }, 100);
    }

    /**
     * Finishing happens only in the exit ad's close callback.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_display_view);
        initViews();
        updatePlayButtons();
    }

    @Override
    protected void onResume() {
        // Each return reloads the URI into both views and starts them, so the video plays again
        // from its beginning.
        themePosition = PreferenceStore.getInt(this, "themePosition");
        themeLayout.setBackgroundResource(themeBackgrounds[themePosition]);
        isPlaying = true;
        mobileVideoView.setVideoURI(videoUri);
        projectorVideoView.setVideoURI(videoUri);
        mobileVideoView.start();
        projectorVideoView.start();

        mobileVideoView.getDuration();
        // isPlaying was set just above, so the pause button is shown.
        if (isPlaying) {
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
        super.onResume();
        // Banner slots 1 and 2 are requested after the superclass resume.
        AdManager.getInstance(this).loadBanner(this, AdManager.bannerAdIds[1], "");
        AdHelper.getInstance(this).loadExitBanner(this, AdManager.bannerAdIds[2], "");
    }


}
