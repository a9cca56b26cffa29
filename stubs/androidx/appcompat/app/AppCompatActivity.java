// Stand-in for androidx.appcompat: an activity on the platform Activity, action bar and fragments.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

/**
 * The platform Activity with the support-library entry points the project calls: fragment
 * manager, action bar, toolbar and navigate-up hook.
 */
public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    /** The fragment manager, a wrapper of the platform one (made once). */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }

    /** The action bar, or null when the window has none and no toolbar was set. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    /** Makes the toolbar this screen's action bar (platform setActionBar). */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Navigate-up hook, reached from the action bar's up button. Returns true when handled;
     * by default nothing is handled and the platform's parent navigation runs.
     */
    public boolean onSupportNavigateUp() {
        return false;
    }

    /**
     * The platform calls this for the home-as-up button when onOptionsItemSelected returned false.
     */
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp() || super.onNavigateUp();
    }
}
