// Stand-in for the support multidex entry: hands on to androidx.multidex.MultiDex.install.
package i1;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a_2 {
    private a_2() {
    }

    public static void l(Context context) {
        MultiDex.install(context);
    }
}
