package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.customizeUI;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The player's play/pause button image: a white play triangle or two white pause bars, filling
 * the drawable's bounds. The shape switches at once; the {@code animate} flag is accepted for the
 * callers but not used.
 */
public class PlayPauseDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean showingPlay = true;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void showPlay(boolean animate) {
        showingPlay = true;
        invalidateSelf();
    }

    public void showPause(boolean animate) {
        showingPlay = false;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        path.reset();
        if (showingPlay) {
            // Shifted a little right so the triangle looks centred.
            path.moveTo(b.left + w * 0.32f, b.top + h * 0.22f);
            path.lineTo(b.left + w * 0.78f, b.top + h * 0.5f);
            path.lineTo(b.left + w * 0.32f, b.top + h * 0.78f);
            path.close();
        } else {
            path.addRect(b.left + w * 0.27f, b.top + h * 0.24f, b.left + w * 0.43f, b.top + h * 0.76f, Path.Direction.CW);
            path.addRect(b.left + w * 0.57f, b.top + h * 0.24f, b.left + w * 0.73f, b.top + h * 0.76f, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
