// Stand-in for androidx.appcompat: a search field on the platform SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The platform SearchView with the support-library query listener. */
public class SearchView extends android.widget.SearchView {

    /** Query listener: t gets a submitted query, m each change of the text. */
    public interface l_2 {
        boolean t(String submittedQuery);

        boolean m(String newText);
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
    public void setOnQueryTextListener(final l_2 listener) {
        if (listener == null) {
            super.setOnQueryTextListener((OnQueryTextListener) null);
            return;
        }
        super.setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.t(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.m(newText);
            }
        });
    }
}
