package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Context;
import android.content.Intent;

/**
 * Forwards a received broadcast to onAdClosed of the activity passed to the constructor. The
 * Context given to onReceive is not used.
 */
public class AdCloseReceiver extends b1.a_2 {
    Context context;

    public AdCloseReceiver(Context context2) {
        this.context = context2;
    }

    @Override
    public void onReceive(Context context2, Intent intent) {
        Context context3 = this.context;
        // Only these four activity types are handled. Any other stored context makes the broadcast
        // a no-op.
        if (context3 instanceof Ad_SkipSplashActivity) {
            ((Ad_SkipSplashActivity) context3).onAdClosed();
        } else if (context3 instanceof Ad_StartActivity) {
            ((Ad_StartActivity) context3).onAdClosed();
        } else if (context3 instanceof Ad_MoreActivity) {
            ((Ad_MoreActivity) context3).onAdClosed();
        } else if (context3 instanceof Ad_ExitSplashActivity) {
            ((Ad_ExitSplashActivity) context3).onAdClosed();
        }
    }
}
