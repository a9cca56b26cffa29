// Stand-in for a support-library broadcast receiver base: a plain BroadcastReceiver.
package b1;

import android.content.BroadcastReceiver;

public abstract class a_2 extends BroadcastReceiver {
}
