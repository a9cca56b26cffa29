/*
 * Holds one integer progress in 0..max and draws it as a ring. The public setProgress, setMax and
 * touch input all pass through the private setProgress. That method clamps the value, redraws only
 * on a real change, and tells the listener, with fromUser true only for touches. onDraw derives
 * every size from the view's current size and the screen density.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.sleeptimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: a track circle, the progress arc (progress / max of the full circle, clockwise
 * from the top) with a thumb at its end, the progress number in the middle and a sub text under
 * it. Touching or dragging sets the progress from the touch angle.
 */
public class HOTP_CircularSeekBar extends View {

    /**
     * onProgressChanged fires only when the clamped value differs from the current one. The start
     * and stop calls bracket each touch gesture.
     */
    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(HOTP_CircularSeekBar bar, int progress, boolean fromUser);

        void onStopTrackingTouch(HOTP_CircularSeekBar bar);

        void onStartTrackingTouch(HOTP_CircularSeekBar bar);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Pixels per dp. It turns the stroke widths, the thumb radius and the preferred size into
     * pixels.
     */
    private final float density;
    private int progress;
    /**
     * Kept at 1 or more by setMax, so progress / max in onDraw never divides by zero.
     */
    private int max = 100;
    /**
     * Never null, because setSubText maps null to an empty string before drawText uses it.
     */
    private String subText = "";
    private OnCircularSeekBarChangeListener listener;

    public HOTP_CircularSeekBar(Context context) {
        this(context, null);
    }

    public HOTP_CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        int accent = Color.rgb(0x21, 0x96, 0xF3);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(accent);
        thumbPaint.setColor(accent);
        textPaint.setColor(accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        subTextPaint.setColor(Color.GRAY);
        subTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps to 0..max; the listener hears of a change with fromUser false, as with SeekBar.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * A max under 1 is taken as 1; a progress above the new max is brought down to it.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        if (progress > this.max) {
            setProgress(this.max, false);
        } else {
            invalidate();
        }
    }

    public void setSubText(String subText) {
        this.subText = subText == null ? "" : subText;
        invalidate();
    }

    private void setProgress(int value, boolean fromUser) {
        // With max 100, a value of -5 becomes 0 and 130 becomes 100.
        value = Math.max(0, Math.min(max, value));
        // A drag that stays within one step leaves the value equal, so there is no redraw and no
        // listener call.
        if (value == progress) return;
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 200 dp. resolveSize keeps it under an AT_MOST limit, but an
        // EXACTLY spec overrides it.
        int preferred = (int) (200 * density);
        int width = resolveSize(preferred, widthMeasureSpec);
        int height = resolveSize(preferred, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumbRadius = 10 * density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller padded side, minus the thumb radius, keeps the thumb inside the view. For a
        // 400x300 view with no padding at density 2, the thumb radius is 20 and the ring radius is
        // 150 - 20 = 130.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - thumbRadius;
        // A view too small for the thumb draws nothing at all.
        if (radius <= 0) return;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // Progress 25 of 100 gives a 90 degree sweep. It starts at -90, the top, so the arc ends
        // at the right side.
        float sweep = 360f * progress / max;
        canvas.drawArc(arcBounds, -90f, sweep, false, progressPaint);
        // The sweep is converted back to canvas angles, where y grows downward. A 90 degree sweep
        // gives angle 0, which puts the thumb at (cx + radius, cy).
        double angle = Math.toRadians(sweep - 90f);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
                cy + (float) (radius * Math.sin(angle)), thumbRadius, thumbPaint);

        textPaint.setTextSize(radius * 0.5f);
        subTextPaint.setTextSize(radius * 0.18f);
        // Moving the baseline down by 0.3 of the text size roughly centres the number. The sub
        // text sits 1.4 of its own size below that baseline.
        canvas.drawText(String.valueOf(progress), cx, cy + textPaint.getTextSize() * 0.3f, textPaint);
        canvas.drawText(subText, cx, cy + textPaint.getTextSize() * 0.3f + subTextPaint.getTextSize() * 1.4f,
                subTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this);
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The angle is measured clockwise from the top, so a touch straight right of the centre gives
     * a quarter of max.
     */
    private void setProgressFromTouch(float x, float y) {
        // Putting the x offset first and flipping y measures the angle clockwise from the top. A
        // touch straight below the centre gives pi, which is half of max. A touch to the left
        // gives -pi/2, which the next line turns into three quarters.
        double angle = Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y);
        if (angle < 0) angle += 2 * Math.PI;
        // An angle just under a full turn rounds to max, so the full value can be reached by
        // touch.
        setProgress((int) Math.round(angle / (2 * Math.PI) * max), true);
    }
}
