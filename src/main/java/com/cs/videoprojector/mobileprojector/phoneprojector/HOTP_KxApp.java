package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.onesignal.c1_2;
import com.onesignal.u1_2;
import com.personal.adsdk.AdApplication;

import i1.a_2;

import org.json.JSONObject;

public class HOTP_KxApp extends AdApplication {
    static {
           new HOTP_KxApp();
    }

     /**
      * attachBaseContext runs before onCreate, so a_2.l receives the app before any other setup.
      */
     @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
         a_2.l(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        KxUtils.init(this);

        u1_2.p_2 builder = u1_2.p1(this);
        builder.c(new u1_2.z_2() {
            @Override
            public void a(c1_2 openedResult) {
                try {
                    JSONObject json = new JSONObject(String.valueOf(openedResult.a.a.e));
                    // getString throws if external_link is missing. The outer catch then drops the
                    // click without opening anything.
                    String url = json.getString("external_link");
                    Intent intent;
                    // An empty link relaunches this app instead of opening a URI.
                    if (url == null || url.equals("")) {
                        intent = getPackageManager().getLaunchIntentForPackage(HOTP_KxApp.this.getPackageName());
                    } else {
                        Uri uri = Uri.parse(url);
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        // NEW_TASK is needed because this starts from the Application context, not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        Toast.makeText(HOTP_KxApp.this, "Please Check Internet Connenction", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        builder.a(u1_2.b0_2.Notification);
        builder.d(true);
        builder.b();
    }
}
