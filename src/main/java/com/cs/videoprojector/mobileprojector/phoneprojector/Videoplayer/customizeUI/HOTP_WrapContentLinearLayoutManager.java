package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.customizeUI;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The linear layout manager used by the player's playlist and the search results.
 */
public class HOTP_WrapContentLinearLayoutManager extends LinearLayoutManager {

    public HOTP_WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
