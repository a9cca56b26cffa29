/*
 * Application class built on the ad SDK's base class. It installs MultiDex while the base context
 * is attached. On create it initialises KxUtils and configures OneSignal push. When a notification
 * is tapped, it opens the notification's external_link as a VIEW intent, or relaunches the app
 * when that link is empty.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.personal.adsdk.AdApplication;

import org.json.JSONObject;

public class HOTP_KxApp extends AdApplication {
    static {
           new HOTP_KxApp();
    }

     /**
      * attachBaseContext runs before onCreate, so MultiDex.install receives the app before any other
      * setup.
      */
     @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
         MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called after super.onCreate, so the base class finishes its own setup first.
        KxUtils.init(this);

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult openedResult) {
                try {
                    // Null data becomes the text "null", and a missing external_link key makes
                    // getString throw; in both cases the outer catch swallows the error and the
                    // tap does nothing.
                    JSONObject json = new JSONObject(String.valueOf(openedResult.notification.payload.additionalData));
                    String url = json.getString("external_link");
                    Intent intent;
                    if (url == null || url.equals("")) {
                        intent = getPackageManager().getLaunchIntentForPackage(HOTP_KxApp.this.getPackageName());
                    } else {
                        Uri uri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        // The activity is started from the application context, not from an
                        // activity, which requires the new-task flag.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        // Shown when no installed app can handle the link's URI.
                        Toast.makeText(HOTP_KxApp.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        // While the app is in the foreground, incoming messages still appear as system
        // notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.unsubscribeWhenNotificationsAreDisabled(true);
        // init comes last, so the handler and options set on the builder are in place when
        // OneSignal starts.
        builder.init();
    }
}
