// Stand-in for androidx.fragment: a fragment transaction wrapping the platform one.
package androidx.fragment.app;

/**
 * Wraps android.app.FragmentTransaction; replace, add and addToBackStack return this transaction.
 */
public class FragmentTransaction {
    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces what the container holds with the fragment. */
    public FragmentTransaction replace(int containerViewId, android.app.Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** Adds the fragment to the container. */
    public FragmentTransaction add(int containerViewId, android.app.Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** Puts the transaction on the back stack under the name. */
    public FragmentTransaction addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits (platform commit(): runs on the main thread's next turn). */
    public int commit() {
        return transaction.commit();
    }

    /** Commits like commit(), also after the activity has saved its state or closed. */
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
