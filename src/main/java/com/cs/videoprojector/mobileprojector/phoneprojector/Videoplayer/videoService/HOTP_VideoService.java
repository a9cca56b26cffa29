/*
 * Owns the player that backs the app's playback, through a PlayerController created in onCreate,
 * and drives it from the shared PlaybackState. Clients bind to get the service object, or start it
 * with an action Intent, which lands in handleAction. The notification built by
 * enableBackgroundPlay sends its button presses back here as such Intents. Playback loads
 * PlaybackState's current video, and next/previous move currentVideo within recentVideos before
 * replaying from zero. loadedPath records what the player holds, so showPopupPlayer can skip
 * reloading the same video. popupView is non-null exactly while the overlay window is attached.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_PlayVideoActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;
import com.cs.videoprojector.mobileprojector.phoneprojector.PlayerController;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.Random;

import z3.VideoItem;

/**
 * The started and bound service that owns the app's one player (through a PlayerController): it
 * plays PlaybackState.currentVideo, steps through PlaybackState.recentVideos, shows the popup
 * player window and keeps playing in the foreground with a notification.
 */
public class HOTP_VideoService extends Service {
    public static final String ACTION_TOGGLE_PAUSE =
            "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.togglepause";
    public static final String ACTION_NEXT =
            "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.next";
    public static final String ACTION_PREVIOUS =
            "dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.previous";
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;

    /**
     * Bound clients in this process call getService() on this binder to reach the service object
     * directly.
     */
    private final IBinder binder = new VideoServiceBinder();
    private final Random random = new Random();
    private PlaybackState state;
    private PlayerController controller;
    /** the path last handed to the player, or null when nothing is loaded. */
    private String loadedPath;
    private View popupView;

    public class VideoServiceBinder extends Binder {
        public HOTP_VideoService getService() {
            return HOTP_VideoService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        state = PlaybackState.getInstance();
        // One controller per service instance; onDestroy releases its player, so getPlayer() must
        // not be used after that.
        controller = new PlayerController(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Intent can be null here, so the action is read only when one is present.
        if (intent != null) {
            handleAction(intent.getAction());
        }
        // The system does not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        removePopup();
        controller.releasePlayer();
        // The shared service field is cleared only when it still points at this instance, so a
        // newer service that has already replaced it keeps its entry.
        if (state.service == this) {
            state.service = null;
        }
        super.onDestroy();
    }

    public SimpleExoPlayer getPlayer() {
        return controller.getPlayer();
    }

    /**
     * Plays the current video from position (ms); with popup the popup window shows it too.
     */
    public void playFrom(long position, boolean popup) {
        // The current video is loaded with play-when-ready on, and then seeked, so playback starts
        // at position rather than at zero. PlaybackState.position is updated to match.
        prepare(true);
        getPlayer().seekTo(position);
        state.position = position;
        if (popup) {
            showPopupPlayer(position, true);
        }
    }

    /** Loads the current video without starting it. */
    public void preparePlayback() {
        prepare(false);
    }

    private void prepare(boolean playWhenReady) {
        controller.preparePlayer(playWhenReady, true);
        // Recording the path lets showPopupPlayer tell whether the player already holds the
        // current video.
        loadedPath = state.getCurrentPath();
    }

    public void togglePlayback() {
        // Inverts the player's own play-when-ready flag, so a toggle works whatever state was last
        // saved in PlaybackState.
        controller.setPlayWhenReady(!getPlayer().getPlayWhenReady());
    }

    /** True while the player wants to play and is buffering or ready. */
    public boolean isPlaying() {
        SimpleExoPlayer player = getPlayer();
        return player != null && player.getPlayWhenReady() && (player.getPlaybackState() == 2 || player.getPlaybackState() == 3);
    }

    public void stop() {
        controller.setPlayWhenReady(false);
        disableBackgroundPlay();
        removePopup();
    }

    /** The current video's index in the recent list, -1 when it is not there. */
    public int getCurrentPosition() {
        return state.recentVideos.indexOf(state.currentVideo);
    }

    /** Copies the player's position and play-when-ready into PlaybackState. */
    public void refresh() {
        controller.saveState();
    }

    /**
     * Toggle, next or previous (the notification's actions and PlaybackState's calls). Next and
     * previous do nothing at the ends of the recent list; with shuffle on, next picks another video
     * at random.
     */
    public void handleAction(String action) {
        if (ACTION_TOGGLE_PAUSE.equals(action)) {
            togglePlayback();
            return;
        }
        // When the current video is not in the list, current is -1. Next then goes to index 0, and
        // previous yields -2 and is rejected below.
        ArrayList<VideoItem> videos = state.recentVideos;
        int current = getCurrentPosition();
        int target;
        if (ACTION_NEXT.equals(action)) {
            // The loop redraws until it differs from current, so shuffle never replays the same
            // video. It needs at least two videos to finish, and when current is -1 the first draw
            // is accepted.
            if (getPlayer().getShuffleModeEnabled() && videos.size() > 1) {
                do {
                    target = random.nextInt(videos.size());
                } while (target == current);
            } else {
                target = current + 1;
            }
        } else if (ACTION_PREVIOUS.equals(action)) {
            target = current - 1;
        } else {
            return;
        }
        // Example: with 3 videos and current 2, next gives 3, which is out of range, so nothing
        // changes.
        if (target < 0 || target >= videos.size()) {
            return;
        }
        state.currentVideo = videos.get(target);
        playFrom(0, false);
    }

    /**
     * Loads the current video when another (or none) is loaded, seeks to position, plays or pauses,
     * and shows the popup window when drawing over other apps is allowed.
     */
    public void showPopupPlayer(long position, boolean play) {
        // Reloading only on a different path lets the popup continue the loaded video from
        // position instead of restarting the media.
        if (loadedPath == null || !loadedPath.equals(state.getCurrentPath())) {
            prepare(play);
        }
        getPlayer().seekTo(position);
        controller.setPlayWhenReady(play);
        // The popup is attached at most once, and from API 23 only with overlay permission.
        // Playback is still updated above either way.
        if (popupView != null || (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this))) {
            return;
        }
        popupView = LayoutInflater.from(this).inflate(R.layout.hotp_popup_player, null);
        ((PlayerView) popupView.findViewById(R.id.hotp_popup_video)).setPlayer(getPlayer());
        popupView.findViewById(R.id.hotp_popup_close).setOnClickListener(v -> {
            removePopup();
            // Closing the popup also pauses playback.
            controller.setPlayWhenReady(false);
        });
        popupView.findViewById(R.id.hotp_popup_open).setOnClickListener(v -> {
            removePopup();
            // Saving position and play state into PlaybackState first lets the activity pick up
            // where the popup was.
            refresh();
            // A service is not an activity, so starting one from here needs
            // FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, HOTP_PlayVideoActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        });
        // The window is 320 by 200 density-independent pixels; at density 2.0 that is 640 by 400
        // pixels.
        float density = getResources().getDisplayMetrics().density;
        @SuppressWarnings("deprecation")
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath while the window floats over
        // it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                (int) (320 * density), (int) (200 * density), type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(popupView, params);
    }

    private void removePopup() {
        if (popupView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(popupView);
            // Clearing the field allows a later showPopupPlayer to attach a new window.
            popupView = null;
        }
    }

    /** Runs in the foreground with a notification carrying toggle, previous and next. */
    @SuppressWarnings("deprecation")
    public void enableBackgroundPlay() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 a notification needs a channel, so one is created (low importance)
            // before the builder uses it.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.hotp_popup_channel), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Falls back to the app name when there is no current video or it has no title.
        String title = state.currentVideo != null && state.currentVideo.getTitle() != null
                ? state.currentVideo.getTitle() : getString(R.string.app_name);
        Notification notification = builder.setSmallIcon(R.mipmap.ad_ic_launcher)
                .setContentTitle(title)
                .setOngoing(true)
                .addAction(android.R.drawable.ic_media_previous,
                        getString(R.string.hotp_popup_previous), actionIntent(ACTION_PREVIOUS, 1))
                .addAction(android.R.drawable.ic_media_pause,
                        getString(R.string.hotp_popup_play_pause), actionIntent(ACTION_TOGGLE_PAUSE, 2))
                .addAction(android.R.drawable.ic_media_next,
                        getString(R.string.hotp_popup_next), actionIntent(ACTION_NEXT, 3))
                .build();
        // On API 29 and later the foreground service is declared as media playback.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @SuppressWarnings("deprecation")
    public void disableBackgroundPlay() {
        // Passing true also removes the notification.
        stopForeground(true);
    }

    private PendingIntent actionIntent(String action, int requestCode) {
        // Each button's Intent comes back to this service and reaches handleAction through
        // onStartCommand. Distinct request codes keep the three PendingIntents apart.
        Intent intent = new Intent(this, HOTP_VideoService.class).setAction(action);
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
