// Stand-in for the confirm-dialog library's button names: which button of a ConfirmDialog was pressed.
package b2;

/** The pressed button of a {@link ConfirmDialog}. */
public enum ConfirmDialogListener {
    POSITIVE, NEGATIVE
}
