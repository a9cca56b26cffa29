// Stand-in for the confirm-dialog library: a yes/no dialog on the platform AlertDialog.
package b2;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A title, a message and two buttons. Each button calls its callback and then closes the dialog.
 */
public class ConfirmDialog {
    private AlertDialog dialog;

    private ConfirmDialog() {
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Told when a button is pressed. */
    public interface ButtonCallback {
        void onClick(ConfirmDialog dialog, ConfirmDialogListener which);
    }

    public static class ConfirmDialogBuilder {
        private final Context context;
        private String title;
        private String content;
        private String positiveText;
        private String negativeText;
        private ButtonCallback onPositive;
        private ButtonCallback onNegative;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public ConfirmDialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public ConfirmDialogBuilder onPositive(ButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public ConfirmDialogBuilder onNegative(ButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Builds and shows the dialog. Missing button texts fall back to OK and Cancel. */
        public ConfirmDialog show() {
            final ConfirmDialog confirmDialog = new ConfirmDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(positiveText != null ? positiveText : context.getString(android.R.string.ok),
                            (d, w) -> {
                                if (onPositive != null) {
                                    onPositive.onClick(confirmDialog, ConfirmDialogListener.POSITIVE);
                                }
                                confirmDialog.dismiss();
                            })
                    .setNegativeButton(negativeText != null ? negativeText : context.getString(android.R.string.cancel),
                            (d, w) -> {
                                if (onNegative != null) {
                                    onNegative.onClick(confirmDialog, ConfirmDialogListener.NEGATIVE);
                                }
                                confirmDialog.dismiss();
                            });
            confirmDialog.dialog = builder.create();
            confirmDialog.dialog.show();
            return confirmDialog;
        }
    }
}
