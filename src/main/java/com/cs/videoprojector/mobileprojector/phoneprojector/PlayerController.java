package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.Context;
import android.net.Uri;

import l4.i0_2;

import p5.a_2;
import p5.c_2;

import q4.e_2;

import r5.k_2;
import r5.o_2;
import r5.q_2;

import s5.g0_2;

/**
 * owns one player built in the constructor and mirrors its state into the shared PlaybackState.
 */
public class PlayerController {
    private i0_2 player;
    PlaybackState state;
    Context context;
    private k_2.a_2 dataSourceFactory;
    private c_2 trackSelector;

    /**
     * the player is built at once, so getPlayer is non-null until releasePlayer.
     */
    public PlayerController(Context context) {
        state = PlaybackState.getInstance();
        this.context = context;
        initPlayer();
    }

    private void initPlayer(){
        o_2 bandwidthMeter = new o_2();
        dataSourceFactory = new q_2(context, g0_2.G(context, context.getString(R.string.app_name)));
        a_2.a_3 videoTrackSelectionFactory = new a_2.a_3(bandwidthMeter);
        trackSelector = new c_2(videoTrackSelectionFactory);
        player = l4.k_2.g(context, trackSelector);
        player.u(true);
    }

    public i0_2 getPlayer(){
        return player;
    }

    public boolean isPlayerReady(){
        if(player == null) return false;
        return player.h();
    }

    public i0_2 getPlayerInstance() {
        return player;
    }

    /**
     * copies position and h() into the shared state so another screen can resume from them; no-op
     * after release.
     */
    public void saveState(){
        if(player == null) return;
        state.position = player.M();
        state.autoPlay = player.h();
    }

    public void preparePlayer(boolean playWhenReady, boolean reset){
        e_2 extractorsFactory = new e_2();
        e5.o_2.b_2 mediaSourceFactory = new e5.o_2.b_2(dataSourceFactory);
        mediaSourceFactory.b(extractorsFactory);
        // plays the shared state's current path, so currentVideo must be set before this call.
        e5.o_2 videoSource = mediaSourceFactory.a(Uri.parse(PlaybackState.getInstance().getCurrentPath()));
        player.p0(videoSource, playWhenReady, reset);

    }

    /**
     * fields are nulled so a second release does nothing and guarded calls turn into no-ops.
     */
    public void releasePlayer(){

        if(player != null){
            player.q0();
            player = null;
            trackSelector = null;
        }
    }

    public void setPlayWhenReady(boolean flag) {
        if(player == null) return ;

        player.u(flag);
    }

    public void setVolume(float volume) {
        if(player == null) return;
        player.x0(volume);
    }
}
