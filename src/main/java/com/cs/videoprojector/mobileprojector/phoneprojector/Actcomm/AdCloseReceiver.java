/*
 * Sends a received broadcast on to the ad screen that created this receiver by calling that
 * screen's onAdClosed. The target comes from the context given to the constructor, not from the
 * context the broadcast arrives with.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdCloseReceiver extends BroadcastReceiver {
    /**
     * The screen that registered this receiver; only its runtime type is checked on each
     * broadcast.
     */
    Context context;

    public AdCloseReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // The checks run in this order, and a context that matches none of the four screen types
        // makes the broadcast do nothing.
        if (context instanceof Ad_SkipSplashActivity) {
            ((Ad_SkipSplashActivity) context).onAdClosed();
        } else if (context instanceof Ad_StartActivity) {
            ((Ad_StartActivity) context).onAdClosed();
        } else if (context instanceof Ad_MoreActivity) {
            ((Ad_MoreActivity) context).onAdClosed();
        } else if (context instanceof Ad_ExitSplashActivity) {
            ((Ad_ExitSplashActivity) context).onAdClosed();
        }
    }
}
