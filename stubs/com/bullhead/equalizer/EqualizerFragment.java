// Stand-in for the equalizer library's fragment: one labelled SeekBar per band of the platform Equalizer on the given audio session.
package com.bullhead.equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Equalizer screen, built in code: a dark panel with one SeekBar per band of
 * {@code new Equalizer(0, sessionId)}, labelled with the band's centre frequency. Moving a bar
 * sets that band's level. The equalizer is enabled while the fragment lives and released in
 * {@link #onDestroy()}. Build it with
 * {@code EqualizerFragment.newBuilder().setAccentColor(color).setAudioSessionId(sessionId).build()}.
 */
public class EqualizerFragment extends Fragment {
    private static final String ARG_COLOR = "color";
    private static final String ARG_SESSION_ID = "session_id";
    private static final int DEFAULT_COLOR = 0xFF4CAF50;
    private static final int BACKGROUND = 0xFF121212;

    private Equalizer equalizer;

    public EqualizerFragment() {
    }

    /** Starts a builder. */
    public static Builder newBuilder() {
        return new Builder();
    }

    /** Builder: accent colour, audio session; {@code build()} builds the fragment. */
    public static class Builder {
        private int color = DEFAULT_COLOR;
        private int sessionId;

        /** Colour of the bars. */
        public Builder setAccentColor(int color) {
            this.color = color;
            return this;
        }

        /** Audio session the equalizer attaches to. */
        public Builder setAudioSessionId(int audioSessionId) {
            this.sessionId = audioSessionId;
            return this;
        }

        /** Builds the fragment. */
        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_COLOR, color);
            args.putInt(ARG_SESSION_ID, sessionId);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Bundle args = getArguments();
        int color = args != null ? args.getInt(ARG_COLOR, DEFAULT_COLOR) : DEFAULT_COLOR;
        int sessionId = args != null ? args.getInt(ARG_SESSION_ID, 0) : 0;

        ScrollView root = new ScrollView(context);
        root.setBackgroundColor(BACKGROUND);
        // Keeps taps from reaching the player below.
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 16);
        list.setPadding(pad, pad, pad, pad);
        root.addView(list, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = label(context, "Equalizer", 20);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        list.addView(title);

        if (equalizer == null) {
            try {
                equalizer = new Equalizer(0, sessionId);
                equalizer.setEnabled(true);
            } catch (RuntimeException e) {
                equalizer = null;
            }
        }
        if (equalizer == null) {
            list.addView(label(context, "Equalizer not available", 14));
            return root;
        }

        short[] range = equalizer.getBandLevelRange();
        final short minLevel = range[0];
        int maxLevel = range[1];
        short bands = equalizer.getNumberOfBands();
        for (short band = 0; band < bands; band++) {
            list.addView(label(context, frequencyText(equalizer.getCenterFreq(band)), 14));

            SeekBar bar = new SeekBar(context);
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(bandLevel(band) - minLevel);
            bar.setProgressTintList(ColorStateList.valueOf(color));
            bar.setThumbTintList(ColorStateList.valueOf(color));
            final short thisBand = band;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && equalizer != null) {
                        equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = dp(context, 12);
            list.addView(bar, params);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
        super.onDestroy();
    }

    /** The band's level, or 0 (flat) where the effect cannot report it (Robolectric's equalizer). */
    private short bandLevel(short band) {
        try {
            return equalizer.getBandLevel(band);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Centre frequency (milliHertz) as "60 Hz" or "3.6 kHz". */
    private static String frequencyText(int milliHertz) {
        int hertz = milliHertz / 1000;
        if (hertz < 1000) {
            return hertz + " Hz";
        }
        float kiloHertz = hertz / 1000f;
        if (kiloHertz == (int) kiloHertz) {
            return (int) kiloHertz + " kHz";
        }
        return String.format(java.util.Locale.US, "%.1f kHz", kiloHertz);
    }

    private static TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
