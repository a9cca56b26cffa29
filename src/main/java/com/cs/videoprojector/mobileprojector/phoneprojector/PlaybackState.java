/*
 * Holds process-wide playback state in a single, eagerly created instance: the bound video
 * service, the current and listed videos, the playback position and several screen flags. Each
 * method that uses the service first checks it for null and then returns nothing, -1, null or
 * false, so callers can call them before binding.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;

import v3.PlaybackListener;

import z3.VideoItem;

public class PlaybackState {

    /**
     * Multi-select flag shared by the list screens.
     */
    public boolean selectionMode;
    /**
     * Last saved playback position in milliseconds, written by PlayerController.saveState and
     * passed to the popup player.
     */
    public long position;
    public boolean autoPlay;
    /**
     * Read by HOTP_VideoListActivity.onResume to rebuild its fragment.
     */
    public boolean needsRefresh;
    /**
     * PlayerBaseActivity's service connection consumes this flag once.
     */
    public boolean pendingFinish;
    public boolean serviceStarted;
    /**
     * true while the user drags the player's time bar, so the poll loop leaves the bar alone.
     */
    public boolean scrubbing;
    private static final PlaybackState instance = new PlaybackState();
    /**
     * Set by PlayerBaseActivity's service connection; it is null until a connection has arrived.
     */
    public HOTP_VideoService service;
    public VideoItem currentVideo;
    public PlaybackListener playbackListener;
    public ArrayList<VideoItem> recentVideos;
    /**
     * Source list for search; the constructor makes it empty rather than null.
     */
    public ArrayList<VideoItem> allVideos;

    private PlaybackState(){
        selectionMode = false;
        position = 0;
        autoPlay = true;
        needsRefresh = false;
        pendingFinish = false;
        recentVideos = new ArrayList<>();
        allVideos = new ArrayList<>();
        serviceStarted = false;
    }

    public static PlaybackState getInstance(){
        return instance;
    }

    public void stopPlayback(){
        if (service == null) return;
        service.stop();
    }

    public int getPlaybackPosition(){
        if(service == null) return -1;
        return service.getCurrentPosition();
    }

    /**
     * Without a current video this returns a fixed constant string rather than null, so
     * PlayerController's Uri.parse always receives text.
     */
    public String getCurrentPath(){
        if (currentVideo != null){
            return currentVideo.getPath();
        }
        else{
            return "77777777777";
        }
    }

    public SimpleExoPlayer getPlayer(){
        if(service == null) return null;
        return service.getPlayer();
    }

    public boolean isPlaying(){
        if(service == null) return false;
        return service.isPlaying();
    }

    public void toggleVideoPlayback() {
        if (service == null) return;

        service.togglePlayback();

    }

    public void sendTogglePause(){
        if (service == null) return;
        // Commands such as pause toggle, next and previous are sent as action strings to the
        // service's handleAction.
        service.handleAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.togglepause");
    }

    public void enableBackgroundPlay(){
        if (service == null) return;
        service.enableBackgroundPlay();
    }

    public void disableBackgroundPlay(){
        if (service == null) return;
        service.disableBackgroundPlay();
    }

    public void sendNext(){
        if (service == null) return;
        service.handleAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.next");
    }

    public void sendPrevious(){
        if (service == null) return;
        service.handleAction("dream.appmania.tikindia.videoplayer.tiktokplayer.tiktoeplayer.previous");
    }
}
