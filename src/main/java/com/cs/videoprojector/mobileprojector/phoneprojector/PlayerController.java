/*
 * Wraps one ExoPlayer instance, built in the constructor with adaptive track selection and a
 * default data source, and set to play as soon as it is ready. preparePlayer loads whatever path
 * PlaybackState holds at call time, saveState copies the position and play-when-ready flag back
 * into that shared state, and releasePlayer frees the player. After release, the null-checked
 * methods do nothing.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class PlayerController {
    private SimpleExoPlayer player;
    PlaybackState state;
    Context context;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;

    public PlayerController(Context context) {
        state = PlaybackState.getInstance();
        this.context = context;
        initPlayer();
    }

    private void initPlayer(){
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The user agent is built from the app name. This factory feeds every media source that
        // preparePlayer creates.
        dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)));
        // The bandwidth meter drives adaptive track selection.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.setPlayWhenReady(true);
    }

    public SimpleExoPlayer getPlayer(){
        return player;
    }

    /**
     * Reports the play-when-ready flag, not the buffering state; returns false after release.
     */
    public boolean isPlayerReady(){
        if(player == null) return false;
        return player.getPlayWhenReady();
    }

    public SimpleExoPlayer getPlayerInstance() {
        return player;
    }

    /**
     * copies position and play-when-ready into the shared state so another screen can resume from
     * them; no-op after release.
     */
    public void saveState(){
        if(player == null) return;
        state.position = player.getCurrentPosition();
        state.autoPlay = player.getPlayWhenReady();
    }

    public void preparePlayer(boolean playWhenReady, boolean reset){
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource.Factory mediaSourceFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        mediaSourceFactory.setExtractorsFactory(extractorsFactory);
        // Each call builds a new extractor source for the current path, so changing
        // PlaybackState.currentVideo and calling this again switches the video.
        ExtractorMediaSource videoSource = mediaSourceFactory.createMediaSource(Uri.parse(PlaybackState.getInstance().getCurrentPath()));
        // ExoPlayer's prepare takes resetPosition and then resetState. Here playWhenReady decides
        // whether the position resets, and reset decides whether the state resets.
        player.prepare(videoSource, playWhenReady, reset);

    }

    public void releasePlayer(){

        if(player != null){
            player.release();
            // Setting the player to null makes the guarded calls no-ops and makes isPlayerReady
            // return false.
            player = null;
            trackSelector = null;
        }
    }

    public void setPlayWhenReady(boolean flag) {
        if(player == null) return ;

        player.setPlayWhenReady(flag);
    }

    public void setVolume(float volume) {
        if(player == null) return;
        player.setVolume(volume);
    }
}
