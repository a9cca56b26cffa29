// Stand-in for androidx.appcompat: an alert dialog on the platform AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/** The platform AlertDialog; show, dismiss and getWindow come from it. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    /** Builds a dialog around a custom view. */
    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the dialog's content view. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Creates the dialog (not yet shown). */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}
