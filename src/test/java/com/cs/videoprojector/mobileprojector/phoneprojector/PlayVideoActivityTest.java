/*
 * Robolectric tests of the video player screen, driven through the shared PlaybackState singleton
 * that the bound service, the screens and the tests all read. Setup seeds three videos titled "a",
 * "b" and "c" into the recent list, binds the service, points the current video at "b" and asks
 * the service to play before the screen is built. Each test then taps views or feeds listeners,
 * and advances the main looper with AppTestSupport.idle so that player callbacks and delayed tasks
 * run. After that it asserts on the player, the views, dialogs, alarms, notifications and added
 * windows. Tests that build a fresh screen rely on the state that setUp left in the singleton.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Fragment;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.PlaybackParams;
import android.media.audiofx.Equalizer;
import android.os.Environment;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer.HOTP_CircularSeekBar;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;
import com.cs.videoprojector.mobileprojector.phoneprojector.WhatsAppStory.W_activity.HOTP_W_MainActivity;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import z3.VideoItem;

/**
 * The player screen as the list's tap opens it (the bound service plays the current video of the
 * recent list): playback, controls, sleep timer, screenshot, equalizer, background play, popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayVideoActivityTest {
    /**
     * One instance is shared by service, screens and tests, which is why setUp resets it before
     * each test.
     */
    private final PlaybackState state = PlaybackState.getInstance();
    private HOTP_VideoService service;
    private HOTP_PlayVideoActivity screen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetPlaybackState();
        // playbackSpeed is static and outlives a screen, so a speed left by an earlier test would
        // leak into the next one.
        HOTP_PlayVideoActivity.playbackSpeed = 1f;
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = AppTestSupport.addVideo("Movies", name, 1000, 60000, 1);
            VideoItem item = new VideoItem();
            item.setPath(file.getPath());
            // The single-letter titles are what the action bar, playlist and info assertions look
            // for.
            item.setTitle(name.substring(0, 1));
            item.setSize("1 KB");
            state.recentVideos.add(item);
        }
        service = AppTestSupport.bindService();
        state.service = service;
        // The second entry, "b", is the video the tests expect on screen after setup.
        state.currentVideo = state.recentVideos.get(1);
        service.playFrom(0, false);
        screen = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup().get();
        // Gives the player time to prepare and start before any test asserts on it.
        AppTestSupport.idle(600);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        // Lets the posted work of the click run before the caller asserts.
        AppTestSupport.idle(100);
    }

    /** True when the play/pause drawable draws the two pause bars (gap in the middle). */
    private static boolean showsPause(Drawable drawable) {
        // On a 100 by 100 canvas, a point left of centre (35, 50) lies inside the left pause bar
        // and the centre (50, 50) falls in the gap. A play triangle covers the centre, so it
        // yields false.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(35, 50) != 0 && bitmap.getPixel(50, 50) == 0;
    }

    /**
     * Counts SeekBars at any depth. The equalizer test compares this count with the number of
     * bands.
     */
    private static int count(ViewGroup group) {
        int bars = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            bars += child instanceof SeekBar ? 1 : child instanceof ViewGroup ? count((ViewGroup) child) : 0;
        }
        return bars;
    }

    /** The tapped row plays; play/pause, next/previous and the notification's next. */
    @Test
    public void playsTheTappedVideoAndStepsThroughTheList() {
        SimpleExoPlayer player = state.getPlayer();
        Drawable playPause = ((ImageView) screen.findViewById(R.id.btnPlayPause)).getDrawable();
        // 3 is ExoPlayer's STATE_READY.
        assertEquals(3, player.getPlaybackState());
        long before = player.getCurrentPosition();
        AppTestSupport.idle(1000);
        // The position only moves if the player is really playing while looper time advances.
        assertTrue(player.getCurrentPosition() > before);
        assertEquals("b", screen.getActionBar().getTitle());
        assertTrue(showsPause(playPause));

        click(R.id.btnPlayPause);
        AppTestSupport.idle(500);
        assertFalse(player.getPlayWhenReady());
        assertFalse(showsPause(playPause));
        click(R.id.btnPlayPause);
        AppTestSupport.idle(500);
        assertTrue(state.isPlaying());
        assertTrue(showsPause(playPause));

        // From position 1 the first next moves to 2. The second next at the end of the list leaves
        // it at 2, so there is no wrap.
        click(R.id.btn_skip_next);
        click(R.id.btn_skip_next);
        AppTestSupport.idle(500);
        assertEquals(2, state.getPlaybackPosition());
        assertEquals("c", screen.getActionBar().getTitle());
        assertTrue(state.isPlaying());
        // Three previous taps from 2 go 1, 0 and then stay at 0.
        click(R.id.btn_skip_pre);
        click(R.id.btn_skip_pre);
        click(R.id.btn_skip_pre);
        assertEquals(0, state.getPlaybackPosition());
        // The notification path goes straight to the service and moves from 0 to 1, the same as
        // the on-screen next button.
        service.onStartCommand(new Intent(HOTP_VideoService.ACTION_NEXT), 0, 1);
        assertEquals(1, state.getPlaybackPosition());
    }

    /** A lone video (VIEW intent, one-video folder) plays on opening, the button showing pause. */
    @Test
    public void aSingleVideoPlaysWithThePauseButton() {
        // Leaves only "b" in the list, so the new screen opens with a single video.
        state.recentVideos = new ArrayList<>(state.recentVideos.subList(1, 2));
        screen = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup().get();
        AppTestSupport.idle(600);
        assertTrue(state.isPlaying());
        assertTrue(showsPause(((ImageView) screen.findViewById(R.id.btnPlayPause)).getDrawable()));
    }

    /** Controls and toolbar hide/show, scrub with preview, equalizer on the session. */
    @Test
    public void controlsTimeBarAndEqualizerFollowThePlayer() throws Exception {
        PlayerControlView controls = screen.findViewById(R.id.player_control_view);
        View toolbar = screen.findViewById(R.id.toolbar);
        // The toolbar follows the controller's visibility, so showing and hiding the controls must
        // toggle it.
        controls.show();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        controls.hide();
        assertEquals(View.GONE, toolbar.getVisibility());

        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // MediaMetadataRetriever takes times in microseconds, so this frame sits at 30 000 ms,
        // where the drag below stops.
        ShadowMediaMetadataRetriever.addFrame(state.getCurrentPath(), 30_000_000L, frame);
        PreviewTimeBar bar = screen.findViewById(R.id.previewTimebar);
        // The listener is called by hand to imitate a user drag: start tracking, then a user-made
        // progress change.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(30000);
        drag.onProgressChanged(bar, 30000, true);
        assertTrue(state.scrubbing);
        AppTestSupport.idle(1000);
        // Playback keeps running during the second of idle, yet the bar stays at 30000, so
        // position updates do not overwrite the bar while scrubbing.
        assertEquals(30000, bar.getProgress());
        Drawable preview = ((ImageView) screen.findViewById(R.id.preImageView)).getDrawable();
        assertTrue(((BitmapDrawable) preview).getBitmap().sameAs(frame));
        drag.onStopTrackingTouch(bar);
        assertFalse(state.scrubbing);
        AppTestSupport.idle(1000);
        // After release, playback updates reach the bar again and carry it past the drop point.
        assertTrue(bar.getProgress() > 30000);

        click(R.id.btneualizer);
        Fragment equalizer = screen.getFragmentManager().findFragmentById(R.id.rl_player_root);
        // The equalizer fragment gets the player's audio session through its arguments; 0 would
        // mean no session.
        int session = equalizer.getArguments().getInt("session_id");
        assertTrue(session != 0);
        int bands = count((ViewGroup) equalizer.getView());
        assertTrue(bands > 0);
        // One SeekBar per band, checked against an Equalizer opened on the same session.
        assertEquals(new Equalizer(0, session).getNumberOfBands(), bands);
    }

    private boolean shows(int id, int drawable) {
        Drawable shown = ((ImageView) screen.findViewById(id)).getDrawable();
        // Resources return a new Drawable on each lookup, so the comparison uses the shared
        // constant state instead of identity.
        return shown.getConstantState().equals(screen.getDrawable(drawable).getConstantState());
    }

    /** A touch as the window delivers it to the video area. */
    private void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0, and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void swipe(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        touch(view, MotionEvent.ACTION_MOVE, x2, y2);
        touch(view, MotionEvent.ACTION_UP, x2, y2);
    }

    /** Skips, speed, repeat, mute, night, rotation, lock, resize, bars, swipes. */
    @Test
    public void controlsActOnThePlayerAndTheScreen() throws Exception {
        SimpleExoPlayer player = state.getPlayer();
        // Pauses first so that the position does not drift between each seek and its assertion.
        click(R.id.btnPlayPause);
        player.seekTo(20000);
        // A skip of 10 s forward from 20000 gives 30000, and back gives 20000 again.
        click(R.id.btn_skip_next_10s);
        assertEquals(30000, player.getCurrentPosition());
        click(R.id.btn_skip_pre_10s);
        assertEquals(20000, player.getCurrentPosition());
        player.seekTo(4000);
        // From 4000 the 10 s back-skip clamps at 0 instead of going negative.
        click(R.id.btn_skip_pre_10s);
        assertEquals(0, player.getCurrentPosition());

        click(R.id.btnspeed);
        Dialog speed = ShadowDialog.getLatestDialog();
        ((SeekBar) speed.findViewById(R.id.seekbar_playback)).setProgress(150);
        assertEquals("2.00x", ((TextView) screen.findViewById(R.id.tvspeed)).getText().toString());
        // The speed is read from the player's private playbackParams field by reflection, to prove
        // it reached the player and not just the label.
        Field params = SimpleExoPlayer.class.getDeclaredField("playbackParams");
        params.setAccessible(true);
        assertEquals(2f, ((PlaybackParams) params.get(player)).getSpeed(), 0.001f);

        // Four taps walk the icons in this order. The ExoPlayer repeat modes are 0 off, 2 all, 1
        // one and 0 off, and shuffle is on only for the first step.
        String[] icons = {"SHUFFLE", "REPEAT", "REPEAT_ONCE", "REPEAT_OFF"};
        int[] modes = {0, 2, 1, 0};
        for (int i = 0; i < 4; i++) {
            click(R.id.btn_repeatMode);
            assertEquals(icons[i], screen.findViewById(R.id.btn_repeatMode).getContentDescription());
            assertEquals(modes[i], player.getRepeatMode());
            assertEquals(i == 0, player.getShuffleModeEnabled());
        }
        click(R.id.btn_muteunmute);
        assertEquals(0f, player.getVolume(), 0f);
        click(R.id.btn_muteunmute);
        assertEquals(1f, player.getVolume(), 0f);
        View overlay = screen.findViewById(R.id.overlay);
        click(R.id.btn_nightmode);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        click(R.id.btn_nightmode);
        assertEquals(View.GONE, overlay.getVisibility());
        click(R.id.btn_btnRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());

        View controls = screen.findViewById(R.id.player_control_view);
        View unlock = screen.findViewById(R.id.btnEnableAllControl);
        View container = screen.findViewById(R.id.flmain);
        // Once locked, a tap on the video area hides the controls and shows only the unlock
        // button.
        click(R.id.btnLock);
        swipe(container, 100, 100, 100, 100);
        AppTestSupport.idle(100);
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, unlock.getVisibility());
        click(R.id.btnEnableAllControl);
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.GONE, unlock.getVisibility());

        // Five taps, with the fifth showing fit again, so the resize modes form a cycle of four.
        int[] sizes = {R.drawable.ic_fit, R.drawable.ic_fill, R.drawable.ic_100, R.drawable.ic_stretch,
                R.drawable.ic_fit};
        for (int size : sizes) {
            click(R.id.btnResize);
            assertTrue(shows(R.id.btnResize, size));
        }

        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Settings.System.putInt(screen.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        float width = screen.getResources().getDisplayMetrics().widthPixels;
        // A 50 px upward swipe at the right edge (90 % of the width) must raise the music volume
        // above 5.
        swipe(container, width * 0.9f, 300, width * 0.9f, 250);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
        swipe(container, width * 0.1f, 300, width * 0.1f, 250);
        // The left edge swipe controls brightness. The window holds a fraction from 0 to 1, so the
        // system value of 100 becomes 100/255 as the baseline.
        assertTrue(screen.getWindow().getAttributes().screenBrightness > 100 / 255f);
        SeekBar volumeBar = screen.findViewById(R.id.seekBar_volume);
        shadowOf(volumeBar).getOnSeekBarChangeListener().onProgressChanged(volumeBar, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        SeekBar brightnessBar = screen.findViewById(R.id.seekBar_brightness);
        shadowOf(brightnessBar).getOnSeekBarChangeListener().onProgressChanged(brightnessBar, 2, true);
        // A brightness bar progress of 2 is expected to give a window brightness of 0.05.
        assertEquals(0.05f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
        player.seekTo(20000);
        // A right-to-left stroke seeks back from 20000 to 13000, and the opposite stroke below
        // restores 20000.
        touch(container, MotionEvent.ACTION_DOWN, width * 0.9f, 200);
        touch(container, MotionEvent.ACTION_UP, width * 0.1f, 200);
        assertEquals(13000, player.getCurrentPosition());
        touch(container, MotionEvent.ACTION_DOWN, width * 0.1f, 200);
        touch(container, MotionEvent.ACTION_UP, width * 0.9f, 200);
        assertEquals(20000, player.getCurrentPosition());
    }

    /** Playlist panel (tap plays, remove drops), expand buttons, info and share. */
    @Test
    public void playlistPanelAndInfo() {
        shadowOf(screen).clickMenuItem(R.id.action_menu);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expandable_recyclerView_layout).getVisibility());
        ViewGroup list = screen.findViewById(R.id.recyclerView_playlist);
        // The row views are children of the list's first child, so the index matches the list
        // order a, b, c.
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        assertTrue(AppTestSupport.texts(list).containsAll(Arrays.asList("a", "b", "c")));
        rows.getChildAt(2).performClick();
        AppTestSupport.idle(500);
        // Tapping the third row plays it, so the position becomes 2.
        assertEquals(2, state.getPlaybackPosition());
        assertTrue(state.isPlaying());
        rows.getChildAt(0).findViewById(R.id.btn_remove_to_playingList).performClick();
        AppTestSupport.idle(100);
        assertEquals(2, state.recentVideos.size());
        assertFalse(AppTestSupport.texts(list).contains("a"));
        // Removing "a", which sits before the playing item, shrinks the list to 2 and shifts the
        // position from 2 to 1, which is still "c".
        assertEquals(1, state.getPlaybackPosition());

        click(R.id.btn_CloseList);
        assertEquals(View.GONE, screen.findViewById(R.id.expandable_recyclerView_layout).getVisibility());
        click(R.id.btn_btnExpandControl);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expandable_layout).getVisibility());
        click(R.id.btn_btnExpandControl);
        assertEquals(View.GONE, screen.findViewById(R.id.expandable_layout).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.action_info);
        List<String> info = AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The info dialog shows the title, the path, the extension taken from ".mp4" and the size
        // string set in setUp.
        assertTrue(info.containsAll(Arrays.asList("c", state.getCurrentPath(), "mp4", "1 KB")));
        shadowOf(screen).clickMenuItem(R.id.action_share);
        // Share starts a chooser, and the SEND intent itself travels in the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
    }

    /** The frame goes to <external>/<app_name>/<time>.jpg and shows; playback resumes after 2 s. */
    @Test
    public void screenshotSavesAndShowsTheFrameThenResumes() throws Exception {
        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The frame is at 12 s in microseconds, matching the seek below, so the dialog must show
        // exactly this bitmap.
        ShadowMediaMetadataRetriever.addFrame(state.getCurrentPath(), 12_000_000L, frame);
        // Makes the shutter sound resource playable under Robolectric.
        AppTestSupport.addPlayable("android.resource://" + screen.getPackageName() + "/" + R.raw.ss_sound, 300);
        SimpleExoPlayer player = state.getPlayer();
        player.seekTo(12000);
        screen.findViewById(R.id.btn_screenshot).performClick();
        assertFalse(player.getPlayWhenReady());
        Dialog shot = ShadowDialog.getLatestDialog();
        Drawable shown = ((ImageView) shot.findViewById(R.id.di_ss)).getDrawable();
        assertTrue(((BitmapDrawable) shown).getBitmap().sameAs(frame));
        File[] saved = new File(Environment.getExternalStorageDirectory(),
                screen.getString(R.string.app_name)).listFiles();
        // Exactly one file is written under the external storage folder named after the app.
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        // The file name must parse with this pattern and lie within a minute of now.
        long taken = new SimpleDateFormat("yyyyMMdd_HHmmss'.jpg'").parse(name).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - taken) < 60_000);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            in.read(head);
        }
        // Every JPEG file starts with the two start-of-image marker bytes, so this checks that the
        // saved frame was written as JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // These checks bracket the 2 s delay: still paused at 1.9 s, playing again and the dialog
        // closed by 2.1 s.
        AppTestSupport.idle(1900);
        assertFalse(player.getPlayWhenReady());
        AppTestSupport.idle(200);
        assertTrue(player.getPlayWhenReady());
        assertFalse(shot.isShowing());
    }

    /** Zero refused; 5 minutes counts down, its alarm pauses; cancel leaves no alarm. */
    @Test
    public void sleepTimerPausesPlaybackWhenItRunsOut() throws Exception {
        View countdown = screen.findViewById(R.id.time_remaining_view);
        click(R.id.btn_sleeptimer);
        // Starting with the dial at zero is refused with a toast, and no countdown appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.start_timer_button).performClick();
        assertEquals("Please choose a value greater than zero", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, countdown.getVisibility());

        click(R.id.btn_sleeptimer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((HOTP_CircularSeekBar) dialog.findViewById(R.id.circularSeekBar1)).setProgress(5);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 5);
        // The dialog predicts the pause time as now plus 5 minutes, in the device's time format.
        assertEquals("Be paused at " + android.text.format.DateFormat.getTimeFormat(screen).format(at.getTime()),
                ((TextView) dialog.findViewById(R.id.tvExpiredTime)).getText().toString());
        dialog.findViewById(R.id.start_timer_button).performClick();
        AppTestSupport.idle(1000);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        // After one second the remaining time reads either 04:xx or 05:xx.
        assertTrue(((TextView) countdown).getText().toString().matches("0[45]:\\d\\d"));
        assertTrue(shows(R.id.btn_sleeptimer, R.drawable.ic_timer_selected));
        AlarmManager alarms = (AlarmManager) screen.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The scheduled alarm must fall within 5 s of now plus 5 minutes.
        assertEquals(at.getTimeInMillis(), alarm.triggerAtTime, 5000);
        // Fires the alarm's PendingIntent directly instead of waiting five minutes.
        alarm.operation.send();
        AppTestSupport.idle(100);
        assertFalse(state.getPlayer().getPlayWhenReady());

        // Resumes playback so that the cancel path can be shown not to pause.
        click(R.id.btnPlayPause);
        click(R.id.btn_sleeptimer);
        ShadowDialog.getLatestDialog().findViewById(R.id.start_timer_button).performClick();
        click(R.id.btn_sleeptimer);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_timer_button).performClick();
        assertEquals(View.GONE, countdown.getVisibility());
        assertTrue(shows(R.id.btn_sleeptimer, R.drawable.ic_timer));
        // Cancelling must remove the alarm as well as hiding the countdown.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        AppTestSupport.idle(1000);
        assertTrue(state.isPlaying());
    }

    /** Background play outlives onStop under a three-action notification; off, it pauses. */
    @Test
    public void backgroundPlayKeepsPlayingAfterTheScreenStops() {
        // The controller is kept so that the test can drive the lifecycle through stop and
        // restart.
        ActivityController<HOTP_PlayVideoActivity> controller =
                Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup();
        screen = controller.get();
        click(R.id.btn_bgAudio);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        List<String> actions = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            // Each notification action is a PendingIntent, and its saved intent shows which
            // service action it sends.
            actions.add(shadowOf(action.actionIntent).getSavedIntent().getAction());
        }
        assertEquals(Arrays.asList(HOTP_VideoService.ACTION_PREVIOUS, HOTP_VideoService.ACTION_TOGGLE_PAUSE,
                HOTP_VideoService.ACTION_NEXT), actions);
        controller.pause().stop();
        // With background play on, stopping the screen must not pause the player.
        assertTrue(state.getPlayer().getPlayWhenReady());

        controller.restart().resume();
        click(R.id.btn_bgAudio);
        assertTrue(shadowOf(service).isForegroundStopped());
        controller.pause().stop();
        // With background play off, the service leaves the foreground and stopping the screen
        // pauses the player.
        assertFalse(state.getPlayer().getPlayWhenReady());
    }

    /** Repeat, night mode, mute and background play read back the same on a new player screen. */
    @Test
    public void settingsReadBackOnANewScreen() {
        for (int id : new int[]{R.id.btn_repeatModemy, R.id.btn_nightmode, R.id.btn_muteunmute, R.id.btn_bgAudio}) {
            // One tap each on the repeat, night, mute and background-play buttons, saved so a new
            // screen can read them back.
            click(id);
        }
        screen = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup().get();
        assertTrue(shows(R.id.btn_repeatModemy, R.drawable.ic_repeat));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.overlay).getVisibility());
        assertTrue(shows(R.id.btn_muteunmute, R.drawable.ic_mute_selected));
        assertTrue(shows(R.id.btn_bgAudio, R.drawable.ic_background_play_selected));
        // The new screen must also restore the player's repeat mode as 1, ExoPlayer's
        // REPEAT_MODE_ONE, not just the icon.
        assertEquals(1, state.getPlayer().getRepeatMode());
    }

    /** The screen opens before the player exists (no service bound yet), its buttons in place. */
    @Test
    public void opensBeforeThePlayerExists() {
        // With no service the player does not exist yet, but the buttons must still get their
        // listeners.
        state.service = null;
        screen = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup().get();
        AppTestSupport.idle(600);
        assertTrue(screen.findViewById(R.id.btnspeed).hasOnClickListeners());
    }

    private View lastWindow() {
        // The popup is added through the service's WindowManager. Its shadow records the added
        // views in order, so the last one is the newest window.
        ShadowWindowManagerImpl manager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> windows = manager.getViews();
        return windows.get(windows.size() - 1);
    }

    /** The overlay grant's result starts the popup (player and list screens), a denial keeps the player; granted, at once. */
    @Test
    public void popupStartsFromTheGrantResultOrAtOnce() {
        // Without the overlay grant, the popup tap asks for the permission with a result request.
        click(R.id.btn_popup);
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // A cancelled result keeps the player screen open.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(screen.isFinishing());
        ShadowSettings.setCanDrawOverlays(true);
        // Once the grant exists, an OK result finishes the screen, opens the popup and keeps
        // playback going.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
        View popup = lastWindow();
        assertNotNull(popup.findViewById(R.id.hotp_popup_video));
        assertTrue(state.getPlayer().getPlayWhenReady());
        popup.findViewById(R.id.hotp_popup_close).performClick();
        // Closing removes the popup window, so the newest window is no longer it.
        assertTrue(lastWindow() != popup);

        PlayerBaseActivity list = Robolectric.buildActivity(HOTP_W_MainActivity.class).setup().get();
        ShadowSettings.setCanDrawOverlays(false);
        // The list screen shares the same permission flow through PlayerBaseActivity.
        list.requestOverlayPermission(list, true);
        ask = shadowOf(list).getNextStartedActivityForResult();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(list).receiveResult(ask.intent, Activity.RESULT_OK, null);
        popup = lastWindow();
        popup.findViewById(R.id.hotp_popup_close).performClick();
        assertTrue(lastWindow() != popup);

        // The grant is still on, so this new screen's popup tap skips the request and opens the
        // popup at once.
        screen = Robolectric.buildActivity(HOTP_PlayVideoActivity.class).setup().get();
        click(R.id.btn_popup);
        assertTrue(screen.isFinishing());
        assertNotNull(lastWindow().findViewById(R.id.hotp_popup_video));
    }
}
