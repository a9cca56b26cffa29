// Stand-in for androidx.fragment: FragmentTransaction under its other name.
package androidx.fragment.app;

/** The same transaction as FragmentTransaction; FragmentManager.l() returns it. */
public class x_2 extends FragmentTransaction {

    x_2(android.app.FragmentTransaction transaction) {
        super(transaction);
    }
}
