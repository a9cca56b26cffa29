// Stand-in for androidx.recyclerview: a scrolling list built on ScrollView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A ScrollView holding a vertical LinearLayout with one item view per adapter position, made
 * through the adapter's onCreateViewHolder/onBindViewHolder. A LinearLayoutManager (or none) gives
 * one column; a GridLayoutManager gives rows of spanCount equal-width cells. Every notify call
 * rebuilds the whole list at once; holders of the same view type are bound again rather than
 * made anew.
 */
public class RecyclerView extends ScrollView {
    public static final int VERTICAL = 1;

    private final LinearLayout column;
    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    /** The holders shown now; index = adapter position. */
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private boolean building;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        dropHolders();
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.lists.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.lists.add(this);
        }
        dropHolders();
        rebuild();
    }

    public Adapter<?> getAdapter() {
        return adapter;
    }

    /** Every change rebuilds the whole list, so this has no effect. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Scrolls the least needed to show the item at position; out of range does nothing. */
    public void scrollToPosition(final int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        if (isLaidOut() && !isLayoutRequested()) {
            scrollToItem(position);
        } else {
            // the item has no place yet; wait for the coming layout pass
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToItem(position);
                }
            });
        }
    }

    private void scrollToItem(int position) {
        if (position >= holders.size()) {
            return;
        }
        View item = holders.get(position).itemView;
        ViewParent parent = item.getParent();
        if (parent == null) {
            return;
        }
        int top = column.getTop() + item.getTop();
        if (parent != column) {
            top += ((View) parent).getTop(); // a cell inside a grid row
        }
        int bottom = top + item.getHeight();
        int visibleTop = getScrollY() + getPaddingTop();
        int visibleBottom = getScrollY() + getHeight() - getPaddingBottom();
        if (top < visibleTop) {
            scrollTo(0, top - getPaddingTop());
        } else if (bottom > visibleBottom) {
            scrollTo(0, bottom - getHeight() + getPaddingBottom());
        }
    }

    /** Forgets the shown holders so the next build makes new ones (new adapter or layout). */
    private void dropHolders() {
        for (ViewHolder holder : holders) {
            holder.position = -1;
        }
        holders.clear();
        removeRows();
    }

    /** Empties the column and the grid rows, so item views can be added again elsewhere. */
    private void removeRows() {
        for (int i = 0; i < column.getChildCount(); i++) {
            View child = column.getChildAt(i);
            if (child instanceof Row) {
                ((Row) child).removeAllViews();
            }
        }
        column.removeAllViews();
    }

    /**
     * Makes the list again from the adapter. A notify call made while binding is dropped: the
     * build in progress reads the adapter itself.
     */
    void rebuild() {
        if (building) {
            return;
        }
        building = true;
        try {
            // the shown holders, by view type, ready to be bound at their new positions
            Map<Integer, ArrayDeque<ViewHolder>> spare = new HashMap<>();
            for (ViewHolder holder : holders) {
                holder.position = -1;
                ArrayDeque<ViewHolder> pool = spare.get(holder.viewType);
                if (pool == null) {
                    pool = new ArrayDeque<>();
                    spare.put(holder.viewType, pool);
                }
                pool.add(holder);
            }
            holders.clear();
            removeRows();
            if (adapter == null) {
                return;
            }
            int spans = spanCount();
            Row row = null;
            int count = adapter.getItemCount();
            for (int position = 0; position < count; position++) {
                int viewType = adapter.getItemViewType(position);
                ArrayDeque<ViewHolder> pool = spare.get(viewType);
                ViewHolder holder = pool != null && !pool.isEmpty()
                        ? pool.poll() : adapter.create(this, viewType);
                adapter.bind(holder, position);
                holders.add(holder);
                if (spans == 1) {
                    column.addView(holder.itemView);
                } else {
                    if (position % spans == 0) {
                        row = new Row(getContext(), spans);
                        column.addView(row);
                    }
                    row.addView(holder.itemView, cellParams(holder.itemView));
                }
            }
        } finally {
            building = false;
        }
    }

    private int spanCount() {
        if (layoutManager instanceof GridLayoutManager) {
            return Math.max(1, ((GridLayoutManager) layoutManager).spanCount);
        }
        return 1;
    }

    /** The item's own height and margins, in a cell of 1/spanCount of the row's width. */
    private static LinearLayout.LayoutParams cellParams(View item) {
        ViewGroup.LayoutParams own = item.getLayoutParams();
        LinearLayout.LayoutParams cell;
        if (own instanceof ViewGroup.MarginLayoutParams) {
            cell = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) own);
        } else if (own != null) {
            cell = new LinearLayout.LayoutParams(own);
        } else {
            cell = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cell.width = 0;
        cell.weight = 1f;
        return cell;
    }

    /** One grid row: a horizontal LinearLayout divided into spanCount equal parts. */
    private static class Row extends LinearLayout {
        Row(Context context, int spans) {
            super(context);
            setOrientation(HORIZONTAL);
            setWeightSum(spans);
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Gives the list its items; every notify call rebuilds the lists showing this adapter. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> lists = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1;
        }

        public final void notifyDataSetChanged() {
            changed();
        }

        public final void notifyItemChanged(int position) {
            changed();
        }

        public final void notifyItemRemoved(int position) {
            changed();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            changed();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            changed();
        }

        private void changed() {
            for (RecyclerView list : new ArrayList<>(lists)) {
                list.rebuild();
            }
        }

        ViewHolder create(RecyclerView parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.viewType = viewType;
            return holder;
        }

        @SuppressWarnings("unchecked")
        void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }
    }

    /** One item view and its place in the list. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this holder is bound to, or -1 when it shows none. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Says how the items are placed; see LinearLayoutManager and GridLayoutManager. */
    public abstract static class LayoutManager {
    }
}
