/*
 * Base for the player's screens. It starts and binds the video service on create, publishes the
 * bound service into PlaybackState when the connection arrives, and unbinds on destroy. It also
 * runs the popup (overlay) player flow: with overlay permission the popup starts directly;
 * otherwise the system's overlay settings screen opens, and onActivityResult starts the popup on
 * return if permission was granted. setVideoList and refreshTitle are no-ops here for subclasses
 * to override, and listFragment starts as an empty fragment.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;

import java.util.ArrayList;

import z3.VideoItem;

public abstract class PlayerBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    PlaybackState state;
    boolean bound;
    protected ServiceConnection serviceConnection;
    /**
     * Static, so every screen sees the intent from the last startPlaybackService call.
     * startOverlay only checks that it is set.
     */
    protected static Intent serviceIntent;
    w3.VideoFragment listFragment;
    /**
     * Set by onActivityResult; it makes a later service connection start the overlay.
     */
    boolean overlayGranted;
    /**
     * Set to 1 in the constructor and matched in onActivityResult.
     */
    int overlayRequestCode;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public void startPlaybackService() {
        serviceIntent = new Intent(this, HOTP_VideoService.class);
        try {
            // startService is tried first. If it throws, API 26 and above retry with
            // startForegroundService, and older versions call startService again.
            startService(serviceIntent);
        } catch (Exception e2) {
            if (Build.VERSION.SDK_INT >= 26) {
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        }

        // Records whether bindService succeeded; onDestroy unbinds only when this is true.
        // BIND_AUTO_CREATE creates the service if needed.
        bound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    @SuppressLint("NewApi")
    public void requestOverlayPermission(Context context, boolean start) {
        // API 22 and below have no runtime overlay check. When start is false and permission is
        // missing, nothing happens.
        if (Build.VERSION.SDK_INT <= 22) {
            startOverlay();
        } else if (Settings.canDrawOverlays(context)) {
            startOverlay();
        } else if (start){
            // without the overlay permission, ask the user for it
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName())), overlayRequestCode);
        }
    }

    public void startOverlay() {
        if (serviceIntent != null) {
            // Shows the popup player at the saved position, using the service held in
            // PlaybackState, which is null until a connection has arrived.
            PlaybackState.getInstance().service.showPopupPlayer(state.position, true);
        }

    }

    protected PlayerBaseActivity() {
        state = PlaybackState.getInstance();
        overlayGranted = false;
        listFragment = new w3.EmptyVideoFragment();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                HOTP_VideoService.VideoServiceBinder binder = (HOTP_VideoService.VideoServiceBinder) service;
                PlaybackState.getInstance().service = (binder.getService());
                if (overlayGranted) {
                    startOverlay();
                }
                // pendingFinish is consumed once: the popup starts at position 0, the overlay is
                // requested, then this screen closes; while the permission is still to be granted
                // it stays, so that the settings screen's result reaches onActivityResult.
                if(state.pendingFinish) {
                    state.pendingFinish = false;
                    state.service.showPopupPlayer(0, false);
                    requestOverlayPermission(PlayerBaseActivity.this, true);
                    if (Build.VERSION.SDK_INT <= 22 || Settings.canDrawOverlays(PlayerBaseActivity.this))
                        finish();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the local bound flag changes here; PlaybackState.service is left as it was.
                bound = false;
            }
        };
        overlayRequestCode = 1;
    }

    public void setVideoList(ArrayList<VideoItem> video) {}

    public void refreshTitle() {}

    @Override
    @TargetApi(23)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request code counts, and only if permission now holds; a refusal leaves
        // overlayGranted false.
        if (overlayRequestCode == requestCode && Settings.canDrawOverlays(this)) {
            overlayGranted = true;
            startOverlay();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listFragment != null) {
            // Orientation changes are forwarded to the current fragment.
            listFragment.onOrientationChanged(newConfig.orientation);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPlaybackService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate binds, so the binding goes even when no connection has arrived yet.
        if(bound){
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to KxUtils' static handler, and super is not called.
        KxUtils.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
