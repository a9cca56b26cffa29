// Stand-in for androidx.fragment: a dialog fragment on the platform DialogFragment.
package androidx.fragment.app;

/** The platform DialogFragment, shown through the support-library fragment manager. */
public class DialogFragment extends android.app.DialogFragment {

    /** Shows the dialog through the platform fragment manager that the wrapper holds. */
    public void show(FragmentManager manager, String tag) {
        show(manager.platform, tag);
    }
}
