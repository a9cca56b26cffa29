// Stand-in for androidx.recyclerview: the grid layout of the stand-in RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

/** Items in rows of spanCount equal-width cells. */
public class GridLayoutManager extends LinearLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }
}
