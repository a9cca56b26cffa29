// Stand-in for PreviewSeekBar: the preview bar type and its preview listener.
package com.github.rubensousa.previewseekbar;

public interface PreviewView {

    /** Told when a preview drag starts, moves and stops. */
    interface OnPreviewChangeListener {
        void onStartPreview(PreviewView bar, int value);

        void onStopPreview(PreviewView bar, int value);

        void onPreview(PreviewView bar, int value, boolean fromUser);
    }
}
