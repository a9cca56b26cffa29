// Stand-in for androidx.fragment: a fragment on the platform Fragment.
package androidx.fragment.app;

/** The platform Fragment under the support-library name. */
public class Fragment extends android.app.Fragment {
}
