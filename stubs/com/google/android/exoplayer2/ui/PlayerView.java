// Stand-in for ExoPlayer UI: a FrameLayout holding the SurfaceView that the player draws into.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Shows the player's video. Resize modes: 0 fit, 1 fixed width, 2 fixed height, 3 fill,
 * 4 zoom; the surface is sized from the video's aspect ratio and centred.
 */
public class PlayerView extends FrameLayout {
    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;
    private int resizeMode;
    private int videoWidth;
    private int videoHeight;

    private final AnalyticsListener videoSizeListener = new AnalyticsListener() {
        @Override
        public void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height, int rotationDegrees, float pixelRatio) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                player.clearDisplay(holder);
            }
        }
    };

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(surfaceCallback);
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Shows this player's video here; a previous player no longer draws into this view. */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        if (this.player != null) {
            this.player.clearDisplay(holder);
            this.player.removeAnalyticsListener(videoSizeListener);
        }
        this.player = player;
        videoWidth = 0;
        videoHeight = 0;
        // Only video routing and size tracking follow here; unlike ExoPlayer's PlayerView, which
        // also passes the player to its built-in control view, this stub holds no controller, so a
        // PlayerControlView must be given the player by its own setPlayer.
        if (player != null) {
            videoWidth = player.getVideoWidth();
            videoHeight = player.getVideoHeight();
            player.addAnalyticsListener(videoSizeListener);
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                player.setDisplay(holder);
            }
        }
        requestLayout();
    }

    /** 0 fit, 1 fixed width, 2 fixed height, 3 fill, 4 zoom. */
    public void setResizeMode(int resizeMode) {
        if (this.resizeMode == resizeMode) {
            return;
        }
        this.resizeMode = resizeMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // fill, or nothing known yet: the surface keeps the whole view
        if (resizeMode == 3 || videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float videoAspect = (float) videoWidth / videoHeight;
        float viewAspect = (float) width / height;
        int surfaceWidth = width;
        int surfaceHeight = height;
        switch (resizeMode) {
            case 1:
                surfaceHeight = Math.round(width / videoAspect);
                break;
            case 2:
                surfaceWidth = Math.round(height * videoAspect);
                break;
            case 4:
                if (videoAspect > viewAspect) {
                    surfaceWidth = Math.round(height * videoAspect);
                } else {
                    surfaceHeight = Math.round(width / videoAspect);
                }
                break;
            default:
                if (videoAspect > viewAspect) {
                    surfaceHeight = Math.round(width / videoAspect);
                } else {
                    surfaceWidth = Math.round(height * videoAspect);
                }
                break;
        }
        surfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
    }
}
