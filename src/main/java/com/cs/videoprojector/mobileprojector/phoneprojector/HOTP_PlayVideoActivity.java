package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bullhead.equalizer.EqualizerFragment;
import com.bumptech.glide.request.RequestOptions;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.customizeUI.PlayPauseDrawable;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer.HOTP_CircularSeekBar;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer.SleepTimerManager;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer.SleepTimerScheduler;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer.SleepTimerTracker;
import com.github.rubensousa.previewseekbar.PreviewView;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSourceEventListener.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaSourceEventListener.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import l4.o_2;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import z3.VideoItem;
import ui.PlayingListAdapter;

/**
 * Implements OnPreviewChangeListener with empty callbacks, because thumbnails come from the
 * preview loader set in setupControls. Also implements OnTouchListener, which initPlayerViews
 * registers on the controller view.
 */
public class HOTP_PlayVideoActivity extends AppCompatActivity implements PreviewView.OnPreviewChangeListener, View.OnTouchListener {
    /**
     * Playback speed multiplier shared by every instance while the process lives. The speed dialog
     * briefly stores seek bar progress here before converting it back, and onResume compares it
     * with 1.0 to decide whether to show the speed label.
     */
    public static float playbackSpeed = 1.0F;
    /**
     * Read from the "SLEEPTIMER" default preference in setupActivity; startTimer writes 0. A value
     * of 0 makes the remaining-time view visible with the selected timer icon until
     * restoreSleepTimer finds no live expiry.
     */
    public static int sleepTimerSetting;
    /**
     * Read from the "PLAYSPEED" preference, which the speed dialog sets to 0 on every change;
     * onResume shows the speed label only when this is 0.
     */
    public static int savedPlaybackSpeed;
    /**
     * Preference keys prefixed with the fully qualified class name so they stay distinct within
     * the shared default preferences. startTimer writes 0 hours and the chosen minutes, and the
     * sleep timer dialog starts its seek bar at the stored minutes.
     */
    private static final String hoursKey = HOTP_PlayVideoActivity.class.getName() + ".hours";
    private static final String minutesKey = HOTP_PlayVideoActivity.class.getName() + ".minutes";

    FrameLayout previewFrameLayout;
    RelativeLayout controlContainer;
    RelativeLayout volumeRegion, brightnessRegion;
    RelativeLayout skipNext10sLayout, skipPrev10sLayout;
    private ExpandableLayout controlsExpandable;
    private ExpandableLayout playlistExpandable;
    MaterialIconView expandControlButton;
    MaterialIconView closePlaylistButton;
    MaterialIconView skipNextButton;
    MaterialIconView skipPrevButton;
    MaterialIconView repeatModeButton;
    ImageView backgroundAudioButton, popupButton, rotationButton, muteButton, volumesButton, brightnessButton,
            equalizerButton, repeatImageButton, skipPrev10sButton, skipNext10sButton, lockButton, unlockButton;
    /**
     * Index handed to playerView.setResizeMode; onResizeClick steps it from 0 to 4 and then back
     * to 0.
     */
    int resizeMode;
    /**
     * While true, hideControls and showControls leave the controller hidden and only toggle
     * unlockButton. onLockClick sets it and onUnlockClick clears it.
     */
    boolean controlsLocked = false;
    SeekBar volumeSeekBar, brightnessSeekBar;
    RequestOptions previewRequestOptions;
    PreviewTimeBar previewTimeBar;
    PlayerControlView playerControlView;
    ImageView previewImageView;
    Toolbar toolbar;
    PlayingListAdapter playlistAdapter;
    RecyclerView playlistRecyclerView;
    private LinearLayout brightnessCenterLayout, brightnessSliderLayout, volumeCenterLayout, volumeLayout;

    /**
     * Wall-clock time of the last ACTION_DOWN; ACTION_UP subtracts it to tell a short tap under
     * 150 ms from a longer press.
     */
    private long touchDownTime;
    /**
     * Point of ACTION_DOWN. ACTION_UP uses it for swipe direction, and ACTION_MOVE uses it for the
     * rounded deltas that decide whether a drag is mostly vertical.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Also the ACTION_DOWN point; ACTION_MOVE measures the 80-pixel start window and the drag
     * distance for brightness and volume from it.
     */
    private float touchStartX;
    private float touchStartY;
    private float touchEndX;
    private float touchEndY;
    /**
     * Move deltas from the down point, rounded up; a gesture starts only when the vertical one is
     * larger in magnitude.
     */
    private long touchDeltaXLong;
    private long touchDeltaYLong;
    /**
     * Set by ACTION_MOVE once a drag starts on the matching half and cleared on the next
     * ACTION_DOWN, so a drag keeps its kind even if it later wanders across the screen.
     */
    private boolean brightnessGesture;
    private boolean volumeGesture;
    /**
     * Which half ACTION_DOWN landed in; after any ACTION_DOWN exactly one of the two is true.
     */
    private boolean touchOnLeftHalf;
    private boolean touchOnRightHalf;
    /**
     * elapsedRealtime of the previous short tap; two short taps within 2000 ms clear the pending
     * callbacks of controlHandler.
     */
    private long lastTapTime = 0L;

    private PlayerView playerView;
    /**
     * Poll runnable, created and first posted in setupControls, that reposts itself every 500 ms.
     * onPause removes it and onResume posts it again after 500 ms. It stays null if setupControls
     * returns early for lack of a player.
     */
    Runnable hideControlsRunnable;
    private int screenWidth;
    /**
     * Play-when-ready value the poll runnable last acted on. A tick updates the play icon and
     * title only when the player's value differs from this, so handlers set it to the value from
     * before a toggle to force a refresh.
     */
    private boolean wasPlaying = false;
    /**
     * System.currentTimeMillis of the last user action. The poll runnable hides the controls once
     * this is more than 3000 ms old, so the control handlers refresh it.
     */
    private long lastInteractionTime;
    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    FloatingActionButton playPauseButton;
    private Handler controlHandler;
    /**
     * Screen height in pixels, set by readScreenSize. The gesture handlers divide by it, so a drag
     * of a third of the height spans the whole brightness or volume range.
     */
    private float screenHeight;
    /**
     * Brightness when the current drag began, on the system scale of 0 to 255.
     */
    private float brightnessStartValue;
    /**
     * Music stream volume index when the current volume drag began; the drag offset is added to
     * this value rather than to the live volume.
     */
    private int startVolume;
    private AudioManager audioManager;
    private ProgressBar brightnessSlider, volumeProgressBar;
    private TextView brightnessPercentText;
    private ImageView volumeCenterIcon;
    private TextView volumeCenterText;
    private Display display;
    private Point screenSize;
    /**
     * Audio session from the player's analytics callback, 0 until that callback fires;
     * showEqualizer passes it to the equalizer fragment.
     */
    private int audioSessionId;

    ImageView nightModeButton;
    View overlayView;
    ImageView sleepTimerButton;
    ImageView resizeButton;
    ImageView screenshotButton;
    FrameLayout mainFrame;

    private SleepTimerManager sleepTimerManager;
    private SharedPreferences settingsPrefs;
    private SleepTimerScheduler sleepTimerScheduler;
    private SleepTimerTracker sleepTimerTracker;
    /**
     * Circular seek bar of the most recently opened sleep timer dialog; startTimer reads the
     * chosen minutes from it.
     */
    HOTP_CircularSeekBar sleepTimerSeekBar = null;
    private TextView startTimerButton;
    private TextView cancelTimerButton;
    private TextView cancelTimerLink;
    TextView remainingTimeView;
    /**
     * Countdown that shows the remaining sleep time. It is cancelled before a new one is created,
     * so only one updates the view.
     */
    private CountDownTimer sleepCountdown;

    private Handler pauseHandler;
    private Bitmap screenshotBitmap;
    ImageView speedButton;
    TextView speedLabel;
    /**
     * lockedOrientation holds an ActivityInfo screen orientation constant, while
     * currentOrientation holds a Configuration orientation value; updateOrientationState keeps the
     * two in step.
     */
    private int lockedOrientation;
    private int currentOrientation;
    private String logTag = "zzz";
    /**
     * Only logged by forcePortrait.
     */
    private int savedOrientation = -1;
    /**
     * "1" when muted through the mute button or the stored setting, "0" otherwise; while it is
     * "1", a drag on the right half does not start a volume gesture.
     */
    private String muteState = "0";
    /**
     * Set by finishPlayback so that the following onStop does not pause playback handed over to
     * the popup player; onStop clears it each time.
     */
    boolean suppressPauseOnStop = false;
    /**
     * Request code for the overlay permission settings screen, matched in onActivityResult.
     */
    int overlayRequestCode = 1;

    /**
     * Compared by reference with playbackManager.currentVideo in the poll runnable. Because it
     * starts as a fresh VideoItem, the first ready tick loads the duration into the time bar and
     * sets the title.
     */
    private VideoItem videoInfo = new VideoItem();
    /**
     * Last playlist position the list was scrolled to; -999 differs from any real position, so the
     * first comparison triggers a scroll.
     */
    private int lastPlaylistIndex = -999;
    PlaybackState playbackManager = PlaybackState.getInstance();

    /**
     * Portrait hides the 10-second skip buttons and uses an end margin of density times 10;
     * landscape shows them and uses density times 50; any other value changes nothing. The density
     * is cast to int before multiplying, so on a display with density 2.75 portrait gives 2 × 10 =
     * 20 pixels.
     */
    private void applyOrientationLayout(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (skipPrev10sLayout != null) {
                skipPrev10sLayout.setVisibility(View.GONE);
            }
            if (skipNext10sLayout != null) {
                skipNext10sLayout.setVisibility(View.GONE);
            }
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                params.setMarginEnd((int) getScreenDensity() * 10);
            }
            if (expandControlButton != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandControlButton.getLayoutParams();
                params.setMarginEnd((int) getScreenDensity() * 10);
            }
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (toolbar != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
                params.setMarginEnd((int) getScreenDensity() * 50);
            }
            if (expandControlButton != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandControlButton.getLayoutParams();
                params.setMarginEnd((int) getScreenDensity() * 50);
            }
            if (skipPrev10sLayout != null) {
                skipPrev10sLayout.setVisibility(View.VISIBLE);
            }
            if (skipNext10sLayout != null) {
                skipNext10sLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the volume panel and hides the brightness panel, so only one of the two is on screen.
     */
    private void showVolumeRegion(View view) {
        if (volumeRegion != null) {
            volumeRegion.setVisibility(View.VISIBLE);
        }
        if (brightnessRegion != null) {
            brightnessRegion.setVisibility(View.GONE);
        }
        updateLastInteraction();
    }

    /**
     * Passes popup as true, so without overlay permission the settings screen opens; with
     * permission, playback moves to the popup player at once.
     */
    private void startPopupMode(View view) {
        requestOverlayPermission(this, true);
    }

    /**
     * Reads the system brightness on its 0 to 255 scale and falls back to 70 when the setting is
     * missing; setupControls scales the result to the 0 to 100 brightness bar.
     */
    private int getSystemBrightness() {
        try {
            return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 70;
        }
    }

    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    private void onExpandControlClick(View view) {
        updateLastInteraction();
        if (controlsExpandable != null) {
            controlsExpandable.toggle();
        }
    }

    private float getScreenDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * Sets screenHeight, the divisor for drag gestures, from the display metrics in pixels.
     */
    private void readScreenSize() {
        int width = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Called by the controller's visibility listener. When the controller goes away, the toolbar
     * and both side panels hide and the fullscreen flags are applied. When it appears, the toolbar
     * returns and lastInteractionTime is refreshed, so the poll runnable does not hide it on its
     * next tick.
     */
    private void onControllerVisibilityChanged(int visibility) {
        if (visibility == View.GONE) {
            toolbar.setVisibility(View.GONE);
            enterFullscreen();
            if (volumeRegion != null)
                volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null)
                brightnessRegion.setVisibility(View.GONE);
        }
        if (visibility == View.VISIBLE) {
            toolbar.setVisibility(View.VISIBLE);
            updateLastInteraction();
            restoreFullscreen();
        }
    }

    /**
     * Returns the music stream maximum, raised to at least 1, so a missing audio service or a
     * maximum of 0 gives 1. Only a thrown error returns -1.
     */
    private int getMaxVolume() {
        int max = 0;
        AudioManager audioManagerr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManagerr != null) {
            try {
                max = audioManagerr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            } catch (Throwable e) {
                e.printStackTrace();
                return -1;
            }
        }
        return (max < 1) ? 1 : max;
    }

    /**
     * Reads the current configuration orientation and maps portrait and landscape to the matching
     * ActivityInfo constant; any other value leaves lockedOrientation as it was.
     */
    private void updateOrientationState() {
        currentOrientation = getResources().getConfiguration().orientation;
        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
    }

    private void onPlayerControlClick(View view) {
        playerControlView.hide();
    }

    private Point getDisplaySize() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        return displaySize;
    }

    /**
     * Sets screenWidth, which onTouch halves to separate brightness gestures from volume gestures,
     * and then sets screenHeight through readScreenSize; setupActivity runs this after
     * setupControls.
     */
    private void initScreenSize() {
        display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        screenWidth = screenSize.x;
        int screenHeight = screenSize.y;
        readScreenSize();
    }

    /**
     * Current music stream volume index, or 0 when no audio service is available; the volume seek
     * bar uses the same index scale.
     */
    private int getCurrentVolume() {
        AudioManager audioManagerr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManagerr != null) {
            return audioManagerr.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Records the current orientation and forces portrait. The equalizer is built for
     * audioSessionId, which stays 0 until the onAudioSessionId callback in setupControls stores a
     * session id.
     */
    private void showEqualizer() {
        try {
            try {
                Bundle bundle = new Bundle();
                bundle.putInt("session_id", audioSessionId);

                updateOrientationState();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                EqualizerFragment.Builder equalizerBuilder = EqualizerFragment.newBuilder();
                equalizerBuilder.setAccentColor(Color.parseColor("#4caf50"));
                equalizerBuilder.setAudioSessionId(audioSessionId);

                // Adding the fragment to the back stack under "equalizer" makes a back press pop
                // the fragment instead of leaving the player; onBackPressed reaches that pop
                // through its ad callback.
                transaction.add(R.id.rl_player_root, equalizerBuilder.build());
                transaction.addToBackStack("equalizer");
                transaction.commit();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }

    /**
     * Steps 7000 back from the value getCurrentPosition() reports and does nothing when that would
     * fall below 0; from 5000, no seek happens.
     */
    private void seekBackward() {
        SimpleExoPlayer player = playbackManager.getPlayer();
        // The position is truncated to int first. For example, at 12000 ms the target is 5000 and
        // the player seeks there.
        int newProgress = (int) player.getCurrentPosition() - 7000;
        if (player != null && (int) player.getCurrentPosition() - 7000 >= 0) {
            playbackManager.getPlayer().seekTo(newProgress);
        }
    }

    private void seekForward() {
        SimpleExoPlayer player = playbackManager.getPlayer();
        if (player != null) {
            // Adds 7000 ms and seeks only if the target stays within getDuration(). At 58000 of
            // 60000 the target of 65000 is past the end, so nothing happens.
            long newProgress = 7000 + (int) player.getCurrentPosition();
            if (newProgress <= playbackManager.getPlayer().getDuration()) {
                playbackManager.getPlayer().seekTo(newProgress);
            }
        }
    }

    /**
     * Empty hook that onPause calls before removing the poll runnable.
     */
    private void onPauseCleanup() {
    }

    /**
     * Called by the poll runnable after 3000 ms without activity. When unlocked, it hides the
     * controller and both side panels. When locked, onLockClick has already hidden the controller,
     * so only the unlock button is hidden, and a click on the control container brings it back.
     */
    @SuppressWarnings("deprecation")
    private void hideControls() {
        if (!controlsLocked) {
            if (playerControlView != null)
                playerControlView.hide();
            if (volumeRegion != null)
                volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null)
                brightnessRegion.setVisibility(View.GONE);
        } else {
            if (unlockButton != null)
                unlockButton.setVisibility(View.GONE);
        }
    }

    /**
     * The player's repeat mode is set from the stored flag before the flag is flipped, and the
     * icon then follows the flipped value. For example, a stored true sets mode 0, stores false
     * and shows the direpeat icon on the plain round background.
     */
    private void toggleRepeatMode() {
        // Repeat mode 0 is off, 1 repeats the current video
        if (AppSettings.getInstance(this).isRepeatEnabled()) {
            playbackManager.getPlayer().setRepeatMode(0);
        } else {
            playbackManager.getPlayer().setRepeatMode(1);
        }
        AppSettings.getInstance(this).setRepeatEnabled(!AppSettings.getInstance(this).isRepeatEnabled());

        if (AppSettings.getInstance(this).isRepeatEnabled()) {
            repeatImageButton.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            repeatImageButton.setBackground(getResources().getDrawable(
                    R.drawable.deselct));
        } else {
            repeatImageButton.setImageDrawable(getDrawable(R.drawable.direpeat));
            repeatImageButton.setBackground(getResources().getDrawable(
                    R.drawable.roundcontrolbg));
        }
    }

    /**
     * Sets only layout flags, which let the content lay out as if the status and navigation bars
     * were hidden; restoreFullscreen applies the same set.
     */
    @SuppressWarnings("deprecation")
    private void enterFullscreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Checked in the same order onRepeatClick cycles through: getShuffleModeEnabled() first, then
     * getRepeatMode() equal to 0, then 1. Any other value shows REPEAT.
     */
    private void updateRepeatIcon() {
        if (playbackManager.getPlayer() == null)
            return;
        if (playbackManager.getPlayer().getShuffleModeEnabled()) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        } else if (playbackManager.getPlayer().getRepeatMode() == 0) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
        } else if (playbackManager.getPlayer().getRepeatMode() == 1) {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
        } else {
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        }
    }

    /**
     * Runs from onResume and after a timer starts. With no expiry, or one already past, it only
     * resets the timer UI. Otherwise it replaces the countdown with one for the remaining time,
     * reschedules the expiry and stores service_stopped as false. For example, an expiry 90
     * seconds ahead starts a countdown of 90000 ms.
     */
    private void restoreSleepTimer() {
        final Calendar now = Calendar.getInstance();
        Date expire = sleepTimerManager.getExpiryDate();
        if (expire == null || expire.getTime() <= now.getTimeInMillis()) {
            resetSleepTimerUi();
            return;
        }
        if (sleepCountdown != null)
            sleepCountdown.cancel();
        sleepCountdown = new SleepCountdownTimer(expire.getTime() - now.getTimeInMillis()).start();
        sleepTimerScheduler.schedule(expire);
        getApplicationContext().getSharedPreferences("SleepTimerPrefs",
                Context.MODE_MULTI_PROCESS).edit().putBoolean("service_stopped",
                false).commit();
    }

    /**
     * Counts down in one-second ticks; formatElapsedTime on whole seconds turns 125000 ms into 125
     * s, shown as "02:05". Finishing only resets the timer UI.
     */
    private class SleepCountdownTimer extends CountDownTimer {
        public SleepCountdownTimer(long millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingTimeView.setText(DateUtils.formatElapsedTime(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            resetSleepTimerUi();
        }
    }

    /**
     * Loads a single frame of the current video into previewImageView through Glide. The frame
     * option takes microseconds, so a preview at 2500 ms asks for frame 2500000. Integer.MIN_VALUE
     * is Glide's original-size marker, so the frame loads at the video's own size.
     */
    private void loadPreviewThumbnail(long positionMs, long durationMs) {
        if (previewImageView != null) {
            previewRequestOptions = new RequestOptions().frame(1000 * positionMs);
        }
        com.bumptech.glide.Glide.with(this)
                .load(playbackManager.currentVideo.getPath())
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .apply(previewRequestOptions)
                .into(previewImageView);
    }

    /**
     * Clears every pending callback and message on controlHandler when it exists; onTouch calls
     * this on a second short tap within 2000 ms.
     */
    private void cancelHandlerCallbacks() {
        if (controlHandler != null) {
            controlHandler.removeCallbacksAndMessages(null);
        }
    }

    private void onPlayPauseClick(View view) {
        updateLastInteraction();
        if (playbackManager.getPlayer() != null) {
            // wasPlaying keeps getPlayWhenReady() from before the toggle so the poll loop sees a
            // change on its next tick and redraws the button and title.
            wasPlaying = playbackManager.getPlayer().getPlayWhenReady();
            playbackManager.sendTogglePause();
            // Both animations start here. The icon that remains is set by the next poll tick,
            // which sees the play state differ from wasPlaying.
            playPauseDrawable.showPlay(true);
            playPauseDrawable.showPause(true);
        }
    }

    /**
     * The stored flag is read, flipped and read again, and the last branch decides both the icon
     * and the overlay. So a stored "off" turns night mode on, showing the dark overlay and the
     * selected icon.
     */
    private void toggleNightMode() {
        if (AppSettings.getInstance(this).isNightModeOff()) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
        AppSettings.getInstance(this).setNightModeOff(!AppSettings.getInstance(this).isNightModeOff());

        if (AppSettings.getInstance(this).isNightModeOff()) {
            nightModeButton.setImageResource(R.drawable.ic_night_mode);
            overlayView.setVisibility(View.GONE);
        } else {
            nightModeButton.setImageResource(R.drawable.ic_night_mode_selected);
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses only when the player is set to play; pauseHandler, when present, loses its pending
     * callbacks too.
     */
    private void pauseIfPlaying() {
        if (playbackManager.getPlayer() != null && playbackManager.getPlayer().getPlayWhenReady()) {
            playbackManager.getPlayer().setPlayWhenReady(false);
            if (pauseHandler != null) {
                pauseHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a folder named after the app under the external
     * storage root. The file is named from the local time as yyyyMMdd_HHmmss.jpg, so two captures
     * in the same second share one file name. mkdirs returns false when the folder already exists,
     * and that result is ignored.
     */
    @SuppressWarnings("deprecation")
    private void saveScreenshot(Bitmap myBitmap) {
        File file = Environment.getExternalStorageDirectory();

        File dir = new File(file.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        dir.mkdirs();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String format = simpleDateFormat.format(new Date());
        String imageFileName = format + ".jpg";
        File newFile = new File(dir, imageFileName);

        boolean renameTo = newFile.renameTo(newFile);

        // written first, so that the scan below finds the image; the stream closes either way
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        //scan the file so it will be visible
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + imageFileName}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, Uri uri) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("-> uri=");
                        sb.append(uri);
                    }
                });
    }

    /**
     * Steps resizeMode through 0, 1, 2, 3 and 4, then back to 0, and passes it to the player view.
     * Values 0 and 1 both show the fit icon, because that icon is set before the switch. For
     * example, a click at 4 wraps to 0.
     */
    private void onResizeClick(View view) {
        updateLastInteraction();
        resizeMode++;
        if (resizeMode > 4) {
            resizeMode = 0;
        }
        resizeButton.setImageResource(R.drawable.ic_fit);
        switch (resizeMode) {
            case 1:
                resizeButton.setImageResource(R.drawable.ic_fit);
                break;
            case 2:
                resizeButton.setImageResource(R.drawable.ic_fill);
                break;
            case 3:
                resizeButton.setImageResource(R.drawable.ic_100);
                break;
            case 4:
                resizeButton.setImageResource(R.drawable.ic_stretch);
                break;
            default:
                break;
        }
        playerView.setResizeMode(resizeMode);
    }

    /**
     * Seeks 10 seconds back, clamped at the start; at 4000 ms it goes to 0 rather than to a
     * negative position.
     */
    private void onRewindClick(View view) {
        long currentPosition = playbackManager.getPlayer().getCurrentPosition();
        long targetPosition = currentPosition - 10000L;
        if (targetPosition < 0) {
            targetPosition = 0;
        }
        playbackManager.getPlayer().seekTo(targetPosition);
    }

    /**
     * Seeks 10 seconds ahead only when the target lands strictly before getDuration(). At 55000 of
     * 60000 the target of 65000 is skipped and the position does not move.
     */
    private void onForwardClick(View view) {
        long fastForwardTime = playbackManager.getPlayer().getCurrentPosition() + 10000L;
        if (fastForwardTime < playbackManager.getPlayer().getDuration()) {
            playbackManager.getPlayer().seekTo(fastForwardTime);
        }
    }

    private void onSkipNextClick(View view) {
        playbackManager.sendNext();
    }

    private void onSkipPrevClick(View view) {
        playbackManager.sendPrevious();
    }

    /**
     * Needs both controlContainer and unlockButton. It locks the controls, hides the controller,
     * shows the unlock button and pins the current orientation to its sensor variant, so the
     * screen can still turn 180 degrees but cannot switch between portrait and landscape.
     */
    private void onLockClick(View view) {
        if (controlContainer == null || unlockButton == null) {
            return;
        }
        controlsLocked = true;
        if (playerControlView != null) {
            playerControlView.hide();
        }
        unlockButton.setVisibility(View.VISIBLE);
        int screenOrientation = getScreenOrientation();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    // Cycles shuffle -> repeat all (2) -> repeat one (1) -> repeat off (0) -> shuffle
    private void onRepeatClick(View view) {
        if (playbackManager.getPlayer().getShuffleModeEnabled()) {
            playbackManager.getPlayer().setShuffleModeEnabled(false);
            playbackManager.getPlayer().setRepeatMode(2);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT);
        } else if (playbackManager.getPlayer().getRepeatMode() == 2) {
            playbackManager.getPlayer().setRepeatMode(1);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_ONCE);
        } else if (playbackManager.getPlayer().getRepeatMode() == 1) {
            playbackManager.getPlayer().setRepeatMode(0);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.REPEAT_OFF);
        } else {
            // Shuffle is turned on without touching the repeat mode, which stays 0 from the
            // previous step; the next click turns shuffle off and sets repeat all.
            playbackManager.getPlayer().setShuffleModeEnabled(true);
            repeatModeButton.setIcon(MaterialDrawableBuilder.IconValue.SHUFFLE);
        }
    }

    private void onControlsContainerClick(View view) {
        showControls();
    }

    private void onClosePlaylistClick(View view) {
        if (playlistExpandable != null) {
            playlistExpandable.toggle();
        }
    }

    private void onRepeatImageClick(View view) {
        toggleRepeatMode();
    }

    /**
     * Calls enable or disable on playbackManager from the stored flag before flipping it, then
     * draws the icon from the new value. onStop reads the same flag to decide whether leaving the
     * screen pauses playback.
     */
    private void onBackgroundAudioClick(View view) {
        if (AppSettings.getInstance(this).isBackgroundPlayEnabled()) {
            playbackManager.disableBackgroundPlay();
        } else {
            playbackManager.enableBackgroundPlay();
        }
        AppSettings.getInstance(this).setBackgroundPlayEnabled(!AppSettings.getInstance(this).isBackgroundPlayEnabled());

        if (AppSettings.getInstance(this).isBackgroundPlayEnabled()) {
            backgroundAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        } else {
            backgroundAudioButton.setImageResource(R.drawable.ic_background_play);
        }
    }

    /**
     * Maps the bar value of 0 to 100 onto the window brightness of 0 to 1, raising anything at or
     * below 5 to 5; for example, 3 gives 0.05 and 80 gives 0.8. It overrides only this window, not
     * the system setting.
     */
    private void setWindowBrightness(int brightness) {
        // Make sure brightness is not 0 or the screen might go completely black
        if (brightness <= 5) {
            brightness = 5;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 100.0f;
        getWindow().setAttributes(lp);
    }

    // Switches between portrait and landscape
    private void onRotationClick(View view) {
        // Refreshes currentOrientation first, then requests the opposite fixed orientation and
        // records it in lockedOrientation; an undefined orientation leaves both unchanged.
        updateOrientationState();

        switch (currentOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
    }

    /**
     * Pins the window to portrait and records this in lockedOrientation; onBackPressed calls it
     * before showing the interstitial.
     */
    private void forcePortrait() {
        Log.d(logTag, "getOrientationFromShared: por" + savedOrientation);
        lockedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Fills a dialog with the title, the path, the size, and a format that KxUtils derives from
     * the path. The path view is selected, which lets it scroll if the layout gives it marquee
     * ellipsizing.
     */
    private void showVideoInfo(VideoItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HOTP_PlayVideoActivity.this);
        View view = getLayoutInflater().inflate(R.layout.hotp_content_video_info, null);

        TextView videoTitleTextView = view.findViewById(R.id.txtVideoTitle);
        videoTitleTextView.setText(item.getTitle());

        TextView locationTextView = view.findViewById(R.id.txtLocation_value);
        locationTextView.setText(item.getPath());
        locationTextView.setSelected(true);

        TextView formatTextView = view.findViewById(R.id.txtFormat_value);
        formatTextView.setText(KxUtils.getFileFormat(item.getPath()));

        TextView fileSizeTextView = view.findViewById(R.id.txtFileSize_value);
        fileSizeTextView.setText(item.getSize());
        builder.setView(view);
        builder.create().show();
    }

    /**
     * Shows the brightness panel, hides the volume panel and counts as user activity.
     */
    private void onBrightnessClick(View view) {
        if (brightnessRegion != null) {
            brightnessRegion.setVisibility(View.VISIBLE);
        }
        if (volumeRegion != null) {
            volumeRegion.setVisibility(View.GONE);
        }
        updateLastInteraction();
    }

    /**
     * Uses wall-clock time, matching the poll runnable's comparison against
     * System.currentTimeMillis.
     */
    private void updateLastInteraction() {
        lastInteractionTime = System.currentTimeMillis();
    }

    /**
     * Uses Locale.US, so the decimal separator is always a point; 1.5 becomes "1.50x" and 0.25
     * becomes "0.25x".
     */
    public String formatSpeed(float speed) {
        return String.format(Locale.US, "%.2fx", speed);
    }

    /**
     * Sets the fullscreen window flag before inflating the layout, then calls initPlayerViews
     * before setupControls, because setupControls uses the views that initPlayerViews finds. The
     * sleep timer helpers are stored afterwards; setupControls reaches them only through click
     * handlers, which run later.
     */
    public void setupActivity(Bundle instanceState, SleepTimerManager sleepTimerManager, SharedPreferences settingsPrefs,
                              SleepTimerScheduler sleepTimerScheduler, SleepTimerTracker sleepTimerTracker) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.hotp_activity_play_video);

        resizeMode = 0;
        Point displaySize = getDisplaySize();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initPlayerViews();
        setupControls();
        initScreenSize();

        this.sleepTimerManager = sleepTimerManager;
        this.settingsPrefs = settingsPrefs;
        this.sleepTimerScheduler = sleepTimerScheduler;
        this.sleepTimerTracker = sleepTimerTracker;

        remainingTimeView = findViewById(R.id.time_remaining_view);
        sleepTimerButton = findViewById(R.id.btn_sleeptimer);
        sleepTimerSetting = PreferenceManager.getDefaultSharedPreferences(this).getInt("SLEEPTIMER", 0);

        // A stored 0 shows the remaining-time view and the selected icon; restoreSleepTimer in
        // onResume runs after this and hides them again when no timer is pending.
        if (sleepTimerSetting == 0) {
            remainingTimeView.setVisibility(View.VISIBLE);
            sleepTimerButton.setImageResource(R.drawable.ic_timer_selected);
        } else {
            remainingTimeView.setVisibility(View.GONE);
            sleepTimerButton.setImageResource(R.drawable.ic_timer);
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        savedPlaybackSpeed = preferences.getInt("PLAYSPEED", 0);
    }

    /**
     * Hides the countdown and shows the idle timer icon; used when no timer is pending, when the
     * expiry has passed and when the countdown ends.
     */
    public void resetSleepTimerUi() {
        remainingTimeView.setVisibility(View.GONE);
        sleepTimerButton.setImageResource(R.drawable.ic_timer);
    }

    /**
     * First nudges the stream one step toward the target with adjustStreamVolume, then sets the
     * exact index. Both calls pass no flags, so no system volume UI appears, and any failure is
     * swallowed. For example, at 5 a target of 8 raises the volume to 6 and then sets 8; a target
     * equal to the current volume raises it one step and sets it back.
     */
    public void setVolumeLevel(int newVolume) {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = getCurrentVolume();
        if (am != null) {
            int direction = newVolume >= currentVolume ? 1 : -1;
            try {
                am.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
            } catch (Throwable ignore) {
            }
        }
        if (am != null) {
            try {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, with a circular bar that starts at the last saved
     * minutes. The bar is capped by max_minutes from "SleepTimerPrefs", 360 if absent, though
     * onCreate stores 60 first. Start calls startTimer, dismisses the dialog, then calls
     * restoreSleepTimer to run the countdown. Cancel stops the manager, the scheduler and the
     * countdown, and stores service_stopped as true. The timercancel view only dismisses.
     */
    public void showSleepTimerDialog() {
        final Dialog sleepTimerDialog = new Dialog(HOTP_PlayVideoActivity.this, R.style.CustomDialog1);
        sleepTimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sleepTimerDialog.setContentView(R.layout.hotp_dialog_sleeptimer);
        sleepTimerDialog.setCancelable(false);
        sleepTimerSeekBar = sleepTimerDialog.findViewById(R.id.circularSeekBar1);
        startTimerButton = sleepTimerDialog.findViewById(R.id.start_timer_button);
        sleepTimerSeekBar.setProgress(settingsPrefs.getInt(minutesKey, 0));
        sleepTimerSeekBar.setSubText(sleepTimerSeekBar.getProgress() > 1 ? "minutes" : "minute");
        sleepTimerSeekBar.setOnSeekBarChangeListener(new HOTP_CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HOTP_CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // Values below 1 are pushed back to 1 on the bar, but this call keeps working with
                // the original value, so for 0 the text shows the current time and "minute".
                if (progress < 1) {
                    circularSeekBar.setProgress(1);
                }
                String sub = progress > 1 ? "minutes" : "minute";
                DateFormat format = android.text.format.DateFormat
                        .getTimeFormat(getApplicationContext());
                Calendar cal = Calendar.getInstance();
                // Adding 0 hours leaves only the minutes to move the target; with 45 chosen, the
                // text shows the device-formatted time 45 minutes from now.
                cal.add(Calendar.HOUR, 0);
                cal.add(Calendar.MINUTE, progress);
                TextView tvTargetTime = sleepTimerDialog.findViewById(R.id.tvExpiredTime);
                tvTargetTime.setText("Be paused at " + format.format(cal.getTime()));
                circularSeekBar.setSubText(sub);
            }

            @Override
            public void onStopTrackingTouch(HOTP_CircularSeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(HOTP_CircularSeekBar seekBar) {
            }
        });
        // Mode 4 is Context.MODE_MULTI_PROCESS, the same file and mode used elsewhere for these
        // prefs.
        sleepTimerSeekBar.setMax(getApplicationContext().getSharedPreferences("SleepTimerPrefs", 4).getInt("max_minutes", 360));

        startTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTimer(v);
                sleepTimerDialog.dismiss();
                restoreSleepTimer();
            }
        });

        cancelTimerButton = sleepTimerDialog.findViewById(R.id.cancel_timer_button);
        cancelTimerLink = sleepTimerDialog.findViewById(R.id.timercancel);
        cancelTimerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sleepTimerDialog.dismiss();
            }
        });
        cancelTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remainingTimeView.setVisibility(View.GONE);
                sleepTimerButton.setImageResource(R.drawable.ic_timer);
                sleepTimerManager.cancel();
                sleepTimerScheduler.cancel();
                if (sleepCountdown != null)
                    sleepCountdown.cancel();
                getApplicationContext().getSharedPreferences("SleepTimerPrefs",
                        4).edit().putBoolean("service_stopped",
                        true).commit();
                Toast.makeText(HOTP_PlayVideoActivity.this,
                        R.string.timer_cancelled, Toast.LENGTH_SHORT).show();
                sleepTimerDialog.dismiss();
            }
        });
        sleepTimerDialog.show();
    }

    /**
     * On API 22 and lower, overlay drawing is granted at install, so playback moves to the popup
     * player at once, as it also does when permission is already held. Otherwise, with popup true,
     * the system overlay settings page for this package opens and onActivityResult checks again;
     * with popup false nothing happens.
     */
    @SuppressLint("NewApi")
    public void requestOverlayPermission(final Context context, final boolean popup) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            finishPlayback();
            return;
        }
        if (Settings.canDrawOverlays(context)) {
            finishPlayback();
            return;
        }
        if (popup) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    /**
     * Reached only when the activity handles configuration changes itself rather than being
     * recreated; it reapplies the margins and the skip button visibility for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientationLayout(newConfig.orientation);
    }

    /**
     * Calls the superclass back handling directly and bypasses this class's onBackPressed, so the
     * up arrow shows no interstitial and does not call forcePortrait.
     */
    @Override
    public boolean onSupportNavigateUp() {
        super.onBackPressed();
        return true;
    }

    /**
     * Hands the current playlist position to the service's popup player, then sets
     * suppressPauseOnStop before finishing, so the onStop that follows leaves playback running.
     */
    public void finishPlayback() {
        PlaybackState.getInstance().service.showPopupPlayer(playbackManager.position, true);
        suppressPauseOnStop = true;
        finish();
    }

    /**
     * Resumes only when the player exists and is not already set to play; used after the
     * screenshot preview closes.
     */
    public void resumePlayback() {
        if (playbackManager.getPlayer() != null && !playbackManager.getPlayer().getPlayWhenReady()) {
            playbackManager.getPlayer().setPlayWhenReady(true);
        }
    }

    /**
     * The interface requires these preview callbacks, but they do nothing; thumbnails are loaded
     * by the preview loader set in setupControls.
     */
    @Override
    public void onStartPreview(PreviewView bar, int value) {

    }

    @Override
    public void onStopPreview(PreviewView bar, int value) {

    }

    @Override
    public void onPreview(PreviewView bar, int value, boolean flag) {

    }

    /**
     * The result code is not used; permission is checked again, and only a matching
     * overlayRequestCode with overlay drawing now allowed moves playback to the popup player.
     */
    @TargetApi(23)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            finishPlayback();
        }
    }

    /**
     * The window is switched to portrait before the interstitial, and the back step (finish) runs
     * from the ad callback once it completes.
     */
    @Override
    public void onBackPressed() {
        int savedOrientation = lockedOrientation;
        forcePortrait();
        AdHelper.getInstance(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onComplete() {
                HOTP_PlayVideoActivity.super.onBackPressed();
            }
        }, "", AdManager.interstitialKey);
    }

    /**
     * After setupActivity, seeds "SleepTimerPrefs" with playback_pause true and max_minutes 60,
     * but only when those keys are absent, so values written elsewhere survive. commit writes
     * synchronously, before the first dialog can read max_minutes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity(savedInstanceState, SleepTimerManager.getInstance(this),
                PreferenceManager.getDefaultSharedPreferences(this),
                SleepTimerScheduler.getInstance(this),
                SleepTimerTracker.getInstance(this));

        SharedPreferences settings = getApplicationContext()
                .getSharedPreferences("SleepTimerPrefs",
                        Context.MODE_MULTI_PROCESS);
        if (!settings.contains("playback_pause")) {
            settings.edit().putBoolean("playback_pause", true).commit();
        }
        if (!settings.contains("max_minutes")) {
            settings.edit().putInt("max_minutes", 60).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.more_option, menu);
        return true;
    }

    /**
     * Returns false for every item, handled or not. The menu item toggles the playlist panel and
     * reapplies the layout flags; info and share need a current video and do nothing without one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_menu) {
            if (playlistExpandable != null) {
                playlistExpandable.toggle();

                enterFullscreen();
            }
        } else if (itemId == R.id.action_info) {
            VideoItem video = playbackManager.currentVideo;
            if (video != null) {
                showVideoInfo(video);
            }
        } else if (itemId == R.id.action_share) {
            VideoItem video = playbackManager.currentVideo;
            if (video != null) {
                Intent shareVideoIntent = KxUtils.createShareIntent(this, video);
                startActivity(Intent.createChooser(shareVideoIntent,
                        getString(R.string.action_share)));
            }
        }
        return false;
    }

    /**
     * Removing the poll runnable stops the self-reposting chain while the screen is not in front;
     * onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        onPauseCleanup();
        if (controlContainer != null)
            controlContainer.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Preloads an ad, restores any pending sleep timer and redraws the speed button from
     * playbackSpeed, then restarts the poll runnable after 500 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdHelper.getInstance(this).loadAd(this, AdManager.adKeys[2], "");
        restoreSleepTimer();

        // The label shows only for a non-default speed with PLAYSPEED at 0, which the speed dialog
        // writes on each change; for example, after choosing 2.0 the label reads "2.00x".
        if (savedPlaybackSpeed == 0 && playbackSpeed != 1.0f) {
            speedButton.setImageResource(R.drawable.deselct);
            speedLabel.setVisibility(View.VISIBLE);
            speedLabel.setText(formatSpeed(playbackSpeed));
        } else {
            speedButton.setImageResource(R.drawable.ic_fast_forward);
            speedButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
            speedLabel.setVisibility(View.GONE);
        }

        if (controlContainer != null)
            controlContainer.postDelayed(hideControlsRunnable, 500);
    }

    /**
     * Pauses through sendTogglePause only when background play is off, playback is not being
     * handed to the popup and the player is set to play. The flag is then cleared, so the next
     * stop is judged afresh.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!AppSettings.getInstance(this).isBackgroundPlayEnabled() && !suppressPauseOnStop
                && playbackManager.getPlayer() != null && playbackManager.getPlayer().getPlayWhenReady()) {
            playbackManager.sendTogglePause();
        }
        suppressPauseOnStop = false;
    }

    /**
     * Consumes every event it receives by returning true. Down records the start of a gesture.
     * Move starts and applies brightness or volume drags. Up hides their overlays and turns short
     * taps or long horizontal swipes into actions.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = Calendar.getInstance().getTimeInMillis();
            touchDownX = event.getX();
            touchDownY = event.getY();
            touchStartX = x;
            touchStartY = y;
            volumeGesture = false;
            brightnessGesture = false;
            // The left half of the screen controls brightness, the right half volume
            if (event.getX() < (screenWidth / 2) || event.getX() <= screenWidth / 2) {
                // screenWidth / 2 is integer division; with a width of 1080, any x up to 540
                // counts as the left half and controls brightness.
                touchOnLeftHalf = true;
                touchOnRightHalf = false;
            } else {
                touchOnLeftHalf = false;
                touchOnRightHalf = true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touchEndX = event.getX();
            touchEndY = event.getY();
            // Deltas are down minus up, so a positive X means the finger moved left.
            float touchDeltaX = touchDownX - touchEndX;
            float touchDeltaY = touchDownY - touchEndY;
            long longTouchDuration = Calendar.getInstance().getTimeInMillis() - touchDownTime;

            brightnessSliderLayout.setVisibility(View.GONE);
            brightnessCenterLayout.setVisibility(View.GONE);
            volumeCenterLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            // Mostly vertical or equal movement counts as a tap when it lasted under 150 ms; a
            // second such tap within 2000 ms of the previous one clears controlHandler.
            if (Math.abs(touchDeltaX) <= Math.abs(touchDeltaY)) {
                if (longTouchDuration < 150) {
                    if (SystemClock.elapsedRealtime() - lastTapTime < 2000L) {
                        cancelHandlerCallbacks();
                    }
                    lastTapTime = SystemClock.elapsedRealtime();
                }
            } else if (Math.abs(touchDeltaX) > 160.0f) {
                // A horizontal swipe to the left seeks back, to the right seeks forward
                int direction = 0;
                // Only swipes over 160 pixels reach this point, so direction is never 0 here. For
                // example, down at x 800 and up at x 500 gives a delta of 300, direction 1 and a
                // step back of 7 seconds.
                if (touchDeltaX > 0.0f) {
                    direction = 1;
                } else if (touchDeltaX != 0.0f) {
                    direction = -1;
                }
                if (direction >= 0 && direction > 0) {
                    seekBackward();
                } else {
                    seekForward();
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            touchDeltaXLong = (long) Math.ceil(event.getX() - touchDownX);
            touchDeltaYLong = (long) Math.ceil(event.getY() - touchDownY);
            float verticalDelta = y - touchStartY;
            float horizontalDistance = Math.abs(x - touchStartX);
            float verticalDistance = Math.abs(verticalDelta);
            // A drag becomes a gesture only while the finger is still within 80 pixels of the
            // start on both axes and the vertical move is larger. Once a flag is set, this check
            // is skipped until the next down.
            if (!volumeGesture && !brightnessGesture &&
                    horizontalDistance <= 80.0f && verticalDistance <= 80.0f &&
                    Math.abs(touchDeltaYLong) > Math.abs(touchDeltaXLong)) {
                if (touchOnLeftHalf) {
                    // Brightness gesture
                    brightnessGesture = true;
                    float screenBrightness = getWindow().getAttributes().screenBrightness;

                    // A negative window brightness means the window follows the system setting, so
                    // the start is read from the system value of 0 to 255; otherwise the window's
                    // value of 0 to 1 is scaled by 255. If the setting is missing, the previous
                    // start value is kept.
                    if (screenBrightness < 0) {
                        try {
                            brightnessStartValue = Settings.System.getInt(getContentResolver(),
                                    Settings.System.SCREEN_BRIGHTNESS);
                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        brightnessStartValue = screenBrightness * 255;
                    }

                } else if (touchOnRightHalf) {
                    // Volume gesture
                    if (muteState.equals("1"))
                        volumeGesture = false;
                    else
                        volumeGesture = true;
                    startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }
            }
            if (brightnessGesture) {
                verticalDelta = -verticalDelta;
                // After the sign flip, a drag up is positive, and three times the drag over the
                // screen height maps onto 255. With a height of 2000 and a 200-pixel drag up, 200
                // × 255 × 3 / 2000 = 76.5, truncated to 76, so a start of 128 reaches 204 / 255 =
                // 0.8.
                int brightnessDeltaValue = (int) (verticalDelta * 255.0f * 3.0f / screenHeight);
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                brightnessSliderLayout.setVisibility(View.VISIBLE);
                brightnessCenterLayout.setVisibility(View.VISIBLE);
                // Window brightness is clamped to 0.01 to 1, so it never reaches 0 or goes past
                // full.
                if ((brightnessStartValue + brightnessDeltaValue) / 255 >= 1) {
                    lp.screenBrightness = 1;
                } else if ((brightnessStartValue + brightnessDeltaValue) / 255 <= 0) {
                    lp.screenBrightness = 0.01f;
                } else {
                    lp.screenBrightness = (brightnessStartValue + brightnessDeltaValue) / 255;
                }
                getWindow().setAttributes(lp);
                // The percentage is computed separately from the same drag and clamped to 1 to
                // 100. In the example above, 128 × 100 / 255 ≈ 50.2, plus 200 × 300 / 2000 = 30,
                // gives 80.
                int brightnessValue = (int) (brightnessStartValue * 100.0f / 255.0f + verticalDelta * 3.0f * 100.0f / screenHeight);
                if (brightnessValue > 100) {
                    brightnessValue = 100;
                } else if (brightnessValue < 1) {
                    brightnessValue = 1;
                }
                brightnessSlider.setProgress(brightnessValue);
                brightnessSeekBar.setProgress(brightnessValue);
                brightnessPercentText.setText(MessageFormat.format(" {0}", brightnessValue));
            }
            if (volumeGesture) {
                volumeCenterLayout.setVisibility(View.VISIBLE);
                float volumeDelta = -verticalDelta;
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // The stream offset is scaled by the stream maximum. With a maximum of 15, a
                // height of 2000 and 200 pixels up, 15 × 200 × 3 / 2000 = 4.5 truncates to 4, so a
                // start of 7 sets 11.
                int volumeOffset = (int) (maxVolume * volumeDelta * 3.0f / screenHeight);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startVolume + volumeOffset, 0);
                // startVolume × 100 / maxVolume is integer division, so the example gives 46 plus
                // 30, shown as 76. The result is clamped to 0 to 100 before it drives the icon and
                // the bars.
                int progress = (int) (startVolume * 100 / maxVolume + volumeDelta * 3.0f * 100.0f / screenHeight);
                volumeLayout.setVisibility(View.VISIBLE);
                if (progress > 100) {
                    progress = 100;
                } else if (progress < 0) {
                    progress = 0;
                }
                if (progress < 1) {
                    volumeCenterIcon.setImageResource(R.drawable.ic_volume_mute);
                    volumeCenterText.setVisibility(View.GONE);
                } else if (progress >= 1) {
                    volumeCenterIcon.setImageResource(R.drawable.ic_volume);
                    volumeCenterText.setVisibility(View.VISIBLE);
                }
                // the player's gain is 0 (silent) or 1; the stream volume above sets the level
                playbackManager.getPlayer().setVolume(progress < 1 ? 0f : 1f);
                volumeCenterText.setText(MessageFormat.format(" {0}", progress));
                volumeProgressBar.setProgress(progress);
                // The seek bar follows the live stream index, not the percentage.
                volumeSeekBar.setProgress(getCurrentVolume());
            }
        }
        return true;
    }

    /**
     * Stores SLEEPTIMER as 0 and cancels any running manager timer, scheduled expiry and countdown
     * before reading the minutes, so an early return for a value below 1 leaves no timer running.
     * Otherwise it saves 0 hours and the minutes, records the start, sets the timer and schedules
     * its expiry. The caller then calls restoreSleepTimer, which starts the countdown from that
     * expiry.
     */
    public void startTimer(View view) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("SLEEPTIMER", 0);
        editor.apply();
        sleepTimerManager.cancel();
        sleepTimerScheduler.cancel();
        if (sleepCountdown != null)
            sleepCountdown.cancel();
        remainingTimeView.setVisibility(View.VISIBLE);
        sleepTimerButton.setImageResource(R.drawable.ic_timer_selected);
        int minutes = sleepTimerSeekBar.getProgress();
        if (minutes < 1) {
            Toast.makeText(HOTP_PlayVideoActivity.this,
                    "Please choose a value greater than zero",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        settingsPrefs.edit().putInt(hoursKey, 0)
                .putInt(minutesKey, minutes).commit();
        sleepTimerTracker.trackStart();
        sleepTimerManager.setTimer(0, minutes);
        sleepTimerScheduler.schedule(sleepTimerManager.getExpiryDate());
    }

    /**
     * Playback is paused first so the captured frame matches the screen. The frame is read at the
     * position getCurrentPosition() reports, converted to microseconds. OPTION_CLOSEST returns the exact frame
     * rather than the nearest sync frame.
     */
    public void captureScreenshot(final long microseconds) {
        pauseIfPlaying();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // The retriever reads the file itself, separately from the player, using the path that
        // playbackManager reports.
        retriever.setDataSource(playbackManager.getCurrentPath());
        screenshotBitmap = retriever.getFrameAtTime(TimeUnit.MILLISECONDS.toMicros(playbackManager.getPlayer().getCurrentPosition()),
                MediaMetadataRetriever.OPTION_CLOSEST);
        try {
            // release is declared to throw IOException here, and the exception is only logged.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Plays a shutter sound from the raw resources and releases its MediaPlayer when the sound
        // finishes.
        MediaPlayer mp = MediaPlayer.create(HOTP_PlayVideoActivity.this, R.raw.ss_sound);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
        // The image is written to storage before the preview dialog is built.
        saveScreenshot(screenshotBitmap);

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(HOTP_PlayVideoActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View view = getLayoutInflater().inflate(R.layout.hotp_screen_shot, null);
        builder.setView(view);
        final androidx.appcompat.app.AlertDialog dialog = builder.create();

        dialog.show();

        LinearLayout generalInformationDetails = view.findViewById(R.id.LI_SS);

        ImageView displayImage = view.findViewById(R.id.di_ss);
        displayImage.setImageBitmap(screenshotBitmap);

        Window window = dialog.getWindow();
        // The dialog window takes its width and height from the layout params of the LI_SS view,
        // which may be pixel sizes or the match or wrap constants.
        window.setLayout(generalInformationDetails.getLayoutParams().width, generalInformationDetails.getLayoutParams().height);

        // After 2000 ms the preview closes. resumePlayback then acts only when getPlayWhenReady() is false.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                resumePlayback();
            }
        }, 2000L);
    }

    /**
     * Binds the controller and the player view to the shared player, and registers this activity's
     * onTouch on the controller, so gestures are read from touches on that view. The controller's
     * visibility listener drives the toolbar and the fullscreen flags. Later setup uses the views
     * looked up here.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void initPlayerViews() {
        playerControlView = findViewById(R.id.player_control_view);
        playerControlView.setOnTouchListener(this);
        playerControlView.setVisibilityListener(visibility -> onControllerVisibilityChanged(visibility));
        playerControlView.setOnClickListener(v -> onPlayerControlClick(v));
        playerControlView.setPlayer(playbackManager.getPlayer());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        // Without a player the view gets none; the gesture views and buttons below are looked up
        // either way, since setupControls and onResume use them.
        if (playbackManager.getPlayer() != null) {
            playerView.setPlayer(playbackManager.getPlayer());
            playerView.setResizeMode(resizeMode);
        }

        brightnessSlider = findViewById(R.id.brightness_slider);
        brightnessPercentText = findViewById(R.id.brigtness_perc_center_text);
        volumeCenterIcon = findViewById(R.id.img_volumeCenter);
        volumeCenterText = findViewById(R.id.tv_vol_centerText);
        volumeProgressBar = findViewById(R.id.pb_volume);
        brightnessCenterLayout = findViewById(R.id.brightness_center_text);
        brightnessSliderLayout = findViewById(R.id.brightness_slider_container);
        volumeCenterLayout = findViewById(R.id.lv_containerCenter_volume);
        volumeLayout = findViewById(R.id.lv_volume_container);

        RelativeLayout playerRootR = findViewById(R.id.rl_player_root);

        RelativeLayout rrl = findViewById(R.id.rlmain);

        nightModeButton = findViewById(R.id.btn_nightmode);

        overlayView = findViewById(R.id.overlay);

        sleepTimerButton = findViewById(R.id.btn_sleeptimer);

        speedButton = findViewById(R.id.btnspeed);
        speedLabel = findViewById(R.id.tvspeed);
    }

    /**
     * Same flags as enterFullscreen; called when the controller appears.
     */
    @SuppressWarnings("deprecation")
    private void restoreFullscreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Turns the expand arrow with the layout's expansion: a fraction of 0 leaves it as it is, 0.5
     * turns it 90 degrees, and full expansion turns it 180.
     */
    private void updateExpandArrow(float fraction, int state) {
        expandControlButton.setRotation(fraction * 180);
    }

    /**
     * Counts as activity and shows the controller, or only the unlock button while locked.
     */
    private void showControls() {
        updateLastInteraction();
        if (!controlsLocked) {
            if (playerControlView != null)
                playerControlView.show();
        } else {
            if (unlockButton != null)
                unlockButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the lock and shows the controller; the orientation pinned by onLockClick stays
     * requested.
     */
    private void onUnlockClick(View view) {
        unlockButton.setVisibility(View.GONE);
        controlsLocked = false;
        showControls();
    }

    /**
     * Wires the speed, night mode, sleep timer, mute and repeat-toggle views first, then returns
     * early when there is no player. So every later listener, the poll runnable, the playlist and
     * the orientation layout depend on a player being present.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private void setupControls() {
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog sleepTimerDialog = new Dialog(HOTP_PlayVideoActivity.this, R.style.CustomDialog1);
                sleepTimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sleepTimerDialog.setCancelable(false);
                sleepTimerDialog.setContentView(R.layout.hotp_speed_playback_dialog);

                SeekBar seekbar = sleepTimerDialog.findViewById(R.id.seekbar_playback);
                final TextView speedValueText = sleepTimerDialog.findViewById(R.id.value_playback);

                // Speed maps to progress logarithmically: 100 is 1x, every 100 steps multiply by 4
                playbackSpeed = (float) ((Math.log(playbackSpeed) / Math.log(4d) + 1) * 100);
                // Worked example: a speed of 2.0 gives log4(2) = 0.5, so the progress is (0.5 + 1)
                // × 100 = 150, and 4^(150/100 − 1) = 2 turns it back. Progress 0 is 0.25x and
                // progress 200 is 4x.
                seekbar.setProgress((int) playbackSpeed);
                playbackSpeed = (float) Math.pow(4d, playbackSpeed / 100f - 1);
                speedValueText.setText(formatSpeed(playbackSpeed));
                // The listener is attached after the initial setProgress, so opening the dialog
                // does not reapply the speed or write PLAYSPEED; only moving the bar does.
                seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        float newSpeed = (float) Math.pow(4d, progress / 100f - 1);

                        speedValueText.setText(formatSpeed(newSpeed));
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(HOTP_PlayVideoActivity.this).edit();
                        editor.putInt("PLAYSPEED", 0);
                        editor.apply();
                        if (newSpeed == 1.0f) {
                            speedButton.setImageResource(R.drawable.ic_fast_forward);
                            speedButton.setBackground(getResources().getDrawable(R.drawable.roundcontrolbg));
                            speedLabel.setVisibility(View.GONE);
                        } else {
                            speedButton.setImageResource(R.drawable.deselct);
                            speedLabel.setVisibility(View.VISIBLE);
                        }

                        speedLabel.setText(formatSpeed(newSpeed));

                        // The speed goes to the player as platform PlaybackParams and is kept in
                        // playbackSpeed for onResume and the next dialog.
                        PlaybackParams myPlayBackParams = new PlaybackParams();
                        myPlayBackParams.setSpeed(newSpeed);
                        playbackManager.getPlayer().setPlaybackParams(myPlayBackParams);
                        playbackSpeed = newSpeed;
                    }
                });
                ImageView reset = sleepTimerDialog.findViewById(R.id.reset_playback_icon);
                // The reset icon only closes the dialog; the current speed stays.
                reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sleepTimerDialog.dismiss();
                    }
                });
                sleepTimerDialog.show();
            }
        });

        // The night mode overlay and icon are drawn from the stored flag at startup, matching the
        // state toggleNightMode leaves.
        if (AppSettings.getInstance(HOTP_PlayVideoActivity.this).isNightModeOff()) {
            nightModeButton.setImageResource(R.drawable.ic_night_mode);
            overlayView.setVisibility(View.GONE);
        } else {
            nightModeButton.setImageResource(R.drawable.ic_night_mode_selected);
            overlayView.setVisibility(View.VISIBLE);
        }
        nightModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleNightMode();
            }
        });
        sleepTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSleepTimerDialog();
            }
        });

        muteButton = findViewById(R.id.btn_muteunmute);
        if (AppSettings.getInstance(HOTP_PlayVideoActivity.this).isMuted()) {
            muteState = "1";
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
        } else {
            muteState = "0";
            muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
        }
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mute) {
                // The player's current volume picks the branch; the stored flag is then flipped
                // and decides muteState and the final icon. For example, a volume of 1 with the
                // flag false sets the volume to 0, stores true and leaves muteState at "1".
                if (playbackManager.getPlayer().getVolume() == 0f) {
                    muteState = "0";
                    playbackManager.getPlayer().setVolume(1f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                    AppSettings.getInstance(HOTP_PlayVideoActivity.this).setMuted(true);
                } else {
                    muteState = "1";
                    playbackManager.getPlayer().setVolume(0f);
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                }

                AppSettings.getInstance(HOTP_PlayVideoActivity.this).setMuted(!AppSettings.getInstance(HOTP_PlayVideoActivity.this).isMuted());
                if (AppSettings.getInstance(HOTP_PlayVideoActivity.this).isMuted()) {
                    muteState = "1";
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute_selected));
                } else {
                    muteState = "0";
                    muteButton.setImageDrawable(getDrawable(R.drawable.ic_mute));
                }
            }
        });

        TextView tvroscreen = findViewById(R.id.tvrotatetext);
        repeatModeButton = findViewById(R.id.btn_repeatMode);
        repeatImageButton = findViewById(R.id.btn_repeatModemy);
        if (AppSettings.getInstance(HOTP_PlayVideoActivity.this).isRepeatEnabled()) {
            repeatImageButton.setImageDrawable(getDrawable(R.drawable.ic_repeat));
            repeatImageButton.setBackground(getResources().getDrawable(
                    R.drawable.deselct));
        } else {
            repeatImageButton.setImageDrawable(getDrawable(R.drawable.direpeat));
            repeatImageButton.setBackground(getResources().getDrawable(
                    R.drawable.roundcontrolbg));
        }

        // Without a player the method stops here, so controlContainer, the poll runnable and the
        // playlist stay unset; onPause and onResume check controlContainer for null.
        if (playbackManager.getPlayer() == null)
            return;

        updateRepeatIcon();

        repeatModeButton.setOnClickListener(view -> onRepeatClick(view));
        repeatImageButton.setOnClickListener(view -> onRepeatImageClick(view));
        equalizerButton = findViewById(R.id.btneualizer);
        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEqualizer();
            }
        });

        // Of all these callbacks, only onAudioSessionId acts: it stores the session id that
        // showEqualizer passes to the equalizer fragment.
        playbackManager.getPlayer().addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onDroppedVideoFrames(EventTime eventTime, int count, long elapsedMs) {
            }

            @Override
            public void B(EventTime eventTime) {
            }

            @Override
            public void C(EventTime eventTime, int state) {
            }

            @Override
            public void D(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            }

            @Override
            public void E(EventTime eventTime) {
            }

            @Override
            public void onRenderedFirstFrame(EventTime eventTime, Surface surface) {
            }

            @Override
            public void G(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            }

            @Override
            public void H(EventTime eventTime) {
            }

            @Override
            public void I(EventTime eventTime) {
            }

            @Override
            public void onAudioSessionId(EventTime eventTime, int sessionId) {
                audioSessionId = sessionId;
            }

            @Override
            public void K(EventTime eventTime, Format format) {
            }

            @Override
            public void a(EventTime eventTime, int trackType, long firstValue, long secondValue) {
            }

            @Override
            public void onVideoSizeChanged(EventTime eventTime, int width, int height, int rotationDegrees, float pixelRatio) {
            }

            @Override
            public void c(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            @Override
            public void d(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            }

            @Override
            public void e(EventTime eventTime, int reason, o_2 info) {
            }

            @Override
            public boolean equals(Object other) {
                return super.equals(other);
            }

            @Override
            public void f(EventTime eventTime) {
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }

            @Override
            public void onDecoderInitialized(EventTime eventTime, int trackType, String decoderName, long initializationDurationMs) {
            }

            @Override
            public void h(EventTime eventTime, int state) {
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void i(EventTime eventTime, Exception error) {
            }

            @Override
            public void j(EventTime eventTime) {
            }

            @Override
            public void k(EventTime eventTime) {
            }

            @Override
            public void onPlaybackParametersChanged(EventTime eventTime, PlaybackParameters parameters) {
            }

            @Override
            public void m(EventTime eventTime, boolean enabled) {
            }

            @Override
            public void n(EventTime eventTime, int trackType, long firstValue, long secondValue) {
            }

            @Override
            public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            }

            @Override
            public void p(EventTime eventTime, int trackType, DecoderCounters decoderCounters) {
            }

            @Override
            public void onMetadata(EventTime eventTime, Metadata metadata) {
            }

            @Override
            public void r(EventTime eventTime, int reason) {
            }

            @Override
            public void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int state) {
            }

            @Override
            public void t(EventTime eventTime) {
            }

            @Override
            public String toString() {
                return super.toString();
            }

            @Override
            public void u(EventTime eventTime) {
            }

            @Override
            public void onVolumeChanged(EventTime eventTime, float volume) {
            }

            @Override
            public void onTracksChanged(EventTime eventTime, TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void x(EventTime eventTime, MediaLoadData mediaLoadData) {
            }

            @Override
            public void y(EventTime eventTime, int width, int height) {
            }

            @Override
            public void z(EventTime eventTime, boolean enabled) {
            }
        });

        backgroundAudioButton = findViewById(R.id.btn_bgAudio);
        if (AppSettings.getInstance(HOTP_PlayVideoActivity.this).isBackgroundPlayEnabled()) {
            backgroundAudioButton.setImageResource(R.drawable.ic_background_play_selected);
        } else {
            backgroundAudioButton.setImageResource(R.drawable.ic_background_play);
        }

        backgroundAudioButton.setOnClickListener(view -> onBackgroundAudioClick(view));

        rotationButton = findViewById(R.id.btn_btnRotation);
        rotationButton.setOnClickListener(view -> onRotationClick(view));

        brightnessSeekBar = findViewById(R.id.seekBar_brightness);
        brightnessSeekBar.setMax(100);
        // the system setting is on a 0-255 scale, the bar on 0-100
        brightnessSeekBar.setProgress(getSystemBrightness() * 100 / 255);
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {
                // fromUser filters out programmatic updates, such as the ones onTouch makes during
                // a brightness drag, which would otherwise feed back into the window. For the
                // fallback value of 70, the initial bar value is 70 × 100 / 255 = 27.
                if (fromUser) {
                    updateLastInteraction();
                    setWindowBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        volumeSeekBar = findViewById(R.id.seekBar_volume);
        if (getMaxVolume() >= -1) {
            // The bar uses stream index units from 0 to the stream maximum, so its progress goes
            // straight to setVolumeLevel. onTouch moves the bar to the live index during volume
            // drags, and fromUser keeps those moves from feeding back.
            volumeSeekBar.setMax(getMaxVolume());
            volumeSeekBar.setProgress(getCurrentVolume());
        }
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    setVolumeLevel(progress);
                    updateLastInteraction();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessButton = findViewById(R.id.btnBrightness);
        brightnessButton.setOnClickListener(view -> onBrightnessClick(view));

        volumesButton = findViewById(R.id.btnVolumes);
        volumesButton.setOnClickListener(view -> showVolumeRegion(view));
        RelativeLayout titleheader = findViewById(R.id.layout_title_top);
        popupButton = findViewById(R.id.btn_popup);
        popupButton.setOnClickListener(view -> startPopupMode(view));

        expandControlButton = findViewById(R.id.btn_btnExpandControl);
        expandControlButton.setOnClickListener(view -> onExpandControlClick(view));

        controlsExpandable = findViewById(R.id.expandable_layout);
        controlsExpandable.setOnExpansionUpdateListener((expansionFraction, state) ->
                updateExpandArrow(expansionFraction, state));
        volumeRegion = findViewById(R.id.region_volume);
        brightnessRegion = findViewById(R.id.region_brightness);

        unlockButton = findViewById(R.id.btnEnableAllControl);
        unlockButton.setOnClickListener(view -> onUnlockClick(view));
        skipPrev10sLayout = findViewById(R.id.layout_skip_pre_10s);
        skipNext10sLayout = findViewById(R.id.layout_skip_next_10s);

        previewFrameLayout = findViewById(R.id.previewFrameLayout);
        previewImageView = findViewById(R.id.preImageView);

        previewTimeBar = findViewById(R.id.previewTimebar);
        // While scrubbing is set, the poll runnable leaves the bar position alone. When the scrub
        // stops, the player seeks to the released position, even when the scrub was cancelled.
        previewTimeBar.addListener(new TimeBar.OnScrubListener() {
            @Override
            public void onScrubStart(TimeBar timeBar, long position) {
                playbackManager.scrubbing = true;
                updateLastInteraction();
            }

            @Override
            public void onScrubMove(TimeBar timeBar, long position) {
                updateLastInteraction();
            }

            @Override
            public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                playbackManager.getPlayer().seekTo(position);
                previewTimeBar.setPosition(position);
                playbackManager.scrubbing = false;
                updateLastInteraction();
            }
        });

        // Each preview request loads the frame at the hovered position into previewImageView.
        previewTimeBar.setPreviewLoader((currentPosition, max) -> {
            loadPreviewThumbnail(currentPosition, max);
        });
        previewTimeBar.addOnPreviewChangeListener(this);

        RelativeLayout bottomButtonLayout = findViewById(R.id.layout_btn_bot);
        playPauseButton = findViewById(R.id.btnPlayPause);
        playPauseButton.setImageDrawable(playPauseDrawable);

        if (playbackManager.recentVideos.size() == 1) {
            // Inverting wasPlaying makes the poll loop refresh the button and title.
            wasPlaying = !playbackManager.getPlayer().getPlayWhenReady();
            PlaybackState.getInstance().service.preparePlayback();
        }
        // The play-pause drawable starts in the state that matches the player.
        if (playbackManager.getPlayer().getPlayWhenReady()) {
            playPauseDrawable.showPause(true);
        } else {
            playPauseDrawable.showPlay(true);
        }

        playPauseButton.setOnClickListener(view -> onPlayPauseClick(view));

        resizeButton = findViewById(R.id.btnResize);
        resizeButton.setOnClickListener(view -> onResizeClick(view));

        mainFrame = findViewById(R.id.flmain);

        screenshotButton = findViewById(R.id.btn_screenshot);
        screenshotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long ms = TimeUnit.MILLISECONDS.toMicros(playbackManager.getPlayer().getContentPosition());
                captureScreenshot(ms);
            }
        });
        skipPrev10sButton = findViewById(R.id.btn_skip_pre_10s);
        skipPrev10sButton.setOnClickListener(view -> onRewindClick(view));
        skipNext10sButton = findViewById(R.id.btn_skip_next_10s);
        skipNext10sButton.setOnClickListener(view -> onForwardClick(view));
        skipNextButton = findViewById(R.id.btn_skip_next);
        skipNextButton.setOnClickListener(view -> onSkipNextClick(view));

        skipPrevButton = findViewById(R.id.btn_skip_pre);
        skipPrevButton.setOnClickListener(view -> onSkipPrevClick(view));

        lockButton = findViewById(R.id.btnLock);
        lockButton.setOnClickListener(view -> onLockClick(view));

        // With a single video in recentVideos, Q(0L) is called and playback is toggled. wasPlaying
        // keeps the state from before the toggle so the poll loop picks up the new state.
        if (playbackManager.recentVideos.size() == 1) {
            playbackManager.getPlayer().seekTo(0L);
            playPauseDrawable.showPlay(true);
            if (playbackManager.getPlayer() != null) {
                wasPlaying = playbackManager.getPlayer().getPlayWhenReady();
                playbackManager.sendTogglePause();
            }
        }

        // Polls every 500 ms: hides idle controls and syncs the play state, title, time bar and playlist position
        controlContainer = findViewById(R.id.layout_all_control_container);
        controlContainer.postDelayed(hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                if (PlaybackState.getInstance().service != null)
                    PlaybackState.getInstance().service.refresh();
                // The check runs every 500 ms and hides the controls after more than 3000 ms
                // without activity, so they disappear between 3 and 3.5 seconds after the last
                // touch.
                if (System.currentTimeMillis() - lastInteractionTime > 3000L) {
                    hideControls();
                }
                // Reposting before the sync work keeps the chain going on every tick, including
                // ticks with no player or video.
                controlContainer.postDelayed(this, 500L);
                if (playbackManager.getPlayer() != null && playbackManager.currentVideo != null) {
                    // The UI is touched only when the play state differs from the previous tick.
                    // Handlers that set wasPlaying before a toggle rely on this to force a refresh.
                    if (playbackManager.getPlayer().getPlayWhenReady() != wasPlaying) {
                        wasPlaying = playbackManager.getPlayer().getPlayWhenReady();
                        if (getSupportActionBar() != null)
                            getSupportActionBar().setTitle(playbackManager.currentVideo.getTitle());
                        if (wasPlaying) {
                            playPauseDrawable.showPause(false);
                        } else {
                            playPauseDrawable.showPlay(true);
                        }
                    }
                    if (previewTimeBar != null) {
                        long currentPosition = playbackManager.getPlayer().getCurrentPosition();
                        // Playback state 3 means the player is ready
                        if (videoInfo != playbackManager.currentVideo &&
                                playbackManager.getPlayer().getPlaybackState() == 3) {
                            if (getSupportActionBar() != null)
                                getSupportActionBar().setTitle(playbackManager.currentVideo.getTitle());
                            // Storing the current video means the duration and title are set once
                            // per video. Until a new video is ready, the bar keeps the old
                            // duration and only its position moves.
                            videoInfo = playbackManager.currentVideo;
                            long duration = playbackManager.getPlayer().getDuration();
                            previewTimeBar.setDuration(duration);
                        } else if (!playbackManager.scrubbing) {
                            previewTimeBar.setPosition(currentPosition);
                        }
                    }
                    if (lastPlaylistIndex != playbackManager.getPlaybackPosition()) {
                        lastPlaylistIndex = playbackManager.getPlaybackPosition();
                        // A position out of range, such as -1, is remembered but not scrolled to.
                        if (lastPlaylistIndex >= 0 && lastPlaylistIndex < playbackManager.recentVideos.size()) {
                            playlistRecyclerView.scrollToPosition(lastPlaylistIndex);
                        }
                    }
                }
            }
        }, 500L);

        // Clicks on the control container bring the controls back.
        controlContainer.setOnClickListener(v -> onControlsContainerClick(v));
        playlistRecyclerView = findViewById(R.id.recyclerView_playlist);
        playlistRecyclerView.setLayoutManager(new HOTP_WrapContentLinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
        // The adapter shows playbackManager.recentVideos. The list is then scrolled once to the
        // playing index, because the poll runnable has not run yet and lastPlaylistIndex still
        // holds -999.
        playlistAdapter = new PlayingListAdapter(this);
        playlistRecyclerView.setAdapter(playlistAdapter);
        playlistAdapter.setVideos(playbackManager.recentVideos);

        if (lastPlaylistIndex != playbackManager.getPlaybackPosition()) {
            lastPlaylistIndex = playbackManager.getPlaybackPosition();
            if (lastPlaylistIndex >= 0 && lastPlaylistIndex < playbackManager.recentVideos.size()) {
                playlistRecyclerView.scrollToPosition(lastPlaylistIndex);
            }
        }

        playlistExpandable = findViewById(R.id.expandable_recyclerView_layout);
        closePlaylistButton = findViewById(R.id.btn_CloseList);
        closePlaylistButton.setOnClickListener(view -> onClosePlaylistClick(view));
        // Applies the orientation margins and the skip button visibility last, after the skip
        // layouts have been found.
        applyOrientationLayout(getScreenOrientation());
    }
}
