// Stand-in for androidx.appcompat: a search field on the platform SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform SearchView with the support-library query listener. */
public class SearchView extends android.widget.SearchView {

    /** Query listener: a submitted query, and each change of the text. */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String submittedQuery);

        boolean onQueryTextChange(String newText);
    }

    /** Used when a menu's actionViewClass builds the view. */
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Passes the platform's submit and text-change calls on to the listener. */
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        if (listener == null) {
            super.setOnQueryTextListener((android.widget.SearchView.OnQueryTextListener) null);
            return;
        }
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
