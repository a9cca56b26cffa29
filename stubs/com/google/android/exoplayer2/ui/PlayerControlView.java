// Stand-in for ExoPlayer UI: the controller frame; its child views come from the layout XML.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Holds the control views; hide() hides and show() shows it, telling the visibility listener when the
 * visibility changes.
 */
public class PlayerControlView extends FrameLayout {
    private SimpleExoPlayer player;
    private VisibilityListener visibilityListener;

    /** Told the new visibility (View.VISIBLE or View.GONE). */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlayerControlView(Context context) {
        super(context);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Hides the controls (GONE). */
    public void hide() {
        changeVisibility(View.GONE);
    }

    /** Shows the controls (VISIBLE). */
    public void show() {
        changeVisibility(View.VISIBLE);
    }

    private void changeVisibility(int visibility) {
        if (getVisibility() == visibility) {
            return;
        }
        setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }
}
