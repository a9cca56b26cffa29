// Stand-in for androidx.fragment: a fragment manager wrapping the platform one.
package androidx.fragment.app;

/** Wraps android.app.FragmentManager. */
public class FragmentManager {
    final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }

    /** Begins a transaction. */
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(platform.beginTransaction());
    }
}
