// Stand-in for PreviewSeekBar: a SeekBar time bar that reports scrubs and asks for preview frames.
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ui.TimeBar;

import java.util.ArrayList;
import java.util.List;

import com.github.rubensousa.previewseekbar.PreviewView;

/**
 * Progress is the position in ms, max the duration. A user drag reports start (q), move (a) and
 * stop (g) to the scrub listeners, d / x / j to the preview listeners, and asks the preview loader
 * for each new position. When the app declares the attribute {@code previewFrameLayout}
 * (a reference) and the layout sets it, that view is shown while dragging and hidden after.
 */
public class PreviewTimeBar extends SeekBar implements TimeBar, PreviewView {
    private final List<TimeBar.OnScrubListener> scrubListeners = new ArrayList<>();
    private final List<PreviewView.OnPreviewChangeListener> previewListeners = new ArrayList<>();
    private PreviewLoader previewLoader;
    private boolean scrubbing;
    private int previewFrameId;

    /** Loads the preview frame for a position. */
    public interface PreviewLoader {
        void loadPreview(long currentPosition, long max);
    }

    public PreviewTimeBar(Context context) {
        this(context, null);
    }

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PreviewTimeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int attrId = attrs == null ? 0 : context.getResources()
                .getIdentifier("previewFrameLayout", "attr", context.getPackageName());
        if (attrId != 0) {
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
            previewFrameId = array.getResourceId(0, 0);
            array.recycle();
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                startScrub(getProgress());
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (scrubbing) {
                    moveScrub(progress);
                } else {
                    // a change without a touch (keys, accessibility) is a whole scrub at once
                    startScrub(progress);
                    moveScrub(progress);
                    stopScrub(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stopScrub(getProgress());
            }
        });
    }

    /** Adds a scrub listener. */
    public void addListener(TimeBar.OnScrubListener listener) {
        scrubListeners.add(listener);
    }

    /** Adds a preview listener. */
    public void addOnPreviewChangeListener(PreviewView.OnPreviewChangeListener listener) {
        previewListeners.add(listener);
    }

    public void setPreviewLoader(PreviewLoader loader) {
        previewLoader = loader;
    }

    /** Position in ms. */
    public void setPosition(long position) {
        setProgress(toInt(position));
    }

    /** Duration in ms (the bar's max). */
    public void setDuration(long duration) {
        setMax(toInt(duration));
    }

    private void startScrub(int progress) {
        scrubbing = true;
        showPreviewFrame(View.VISIBLE);
        for (TimeBar.OnScrubListener listener : new ArrayList<>(scrubListeners)) {
            listener.onScrubStart(this, progress);
        }
        for (PreviewView.OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onStartPreview(this, progress);
        }
    }

    private void moveScrub(int progress) {
        for (TimeBar.OnScrubListener listener : new ArrayList<>(scrubListeners)) {
            listener.onScrubMove(this, progress);
        }
        if (previewLoader != null) {
            previewLoader.loadPreview(progress, getMax());
        }
        for (PreviewView.OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onPreview(this, progress, true);
        }
    }

    private void stopScrub(int progress) {
        if (!scrubbing) {
            return;
        }
        scrubbing = false;
        for (TimeBar.OnScrubListener listener : new ArrayList<>(scrubListeners)) {
            listener.onScrubStop(this, progress, false);
        }
        for (PreviewView.OnPreviewChangeListener listener : new ArrayList<>(previewListeners)) {
            listener.onStopPreview(this, progress);
        }
        showPreviewFrame(View.INVISIBLE);
    }

    private void showPreviewFrame(int visibility) {
        if (previewFrameId == 0) {
            return;
        }
        View frame = getRootView().findViewById(previewFrameId);
        if (frame != null) {
            frame.setVisibility(visibility);
        }
    }

    private static int toInt(long value) {
        return (int) Math.max(0, Math.min(Integer.MAX_VALUE, value));
    }
}
