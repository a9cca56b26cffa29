// Stand-in for the expandable-layout library: a FrameLayout that shows or hides its content at once, without animation.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Starts collapsed (GONE). {@link #toggle()} toggles between expanded (VISIBLE) and collapsed, and
 * tells the listener of each change.
 */
public class ExpandableLayout extends FrameLayout {
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 3;

    /** Told of each change: fraction 1 and STATE_EXPANDED, or 0 and STATE_COLLAPSED. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /** Toggles: expands when collapsed, collapses when expanded. */
    public void toggle() {
        expanded = !expanded;
        setVisibility(expanded ? VISIBLE : GONE);
        if (listener != null) {
            listener.onExpansionUpdate(expanded ? 1f : 0f, expanded ? STATE_EXPANDED : STATE_COLLAPSED);
        }
    }
}
