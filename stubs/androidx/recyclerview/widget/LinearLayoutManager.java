// Stand-in for androidx.recyclerview: the one-column layout of the stand-in RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;

/** Items in one vertical column (the only orientation the project uses; reverse is not used). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
        this(context, RecyclerView.VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }
}
