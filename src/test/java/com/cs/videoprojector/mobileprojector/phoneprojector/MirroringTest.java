/*
 * Robolectric tests for the screen-mirroring menu. They register fake settings screens for the
 * wireless-display, cast and Wi-Fi panel actions, tap buttons, and check which activity or
 * settings intent each tap starts. The shared setup turns Wi-Fi off and makes the application
 * check that started activities resolve. The helpers chain: answer makes an action resolvable,
 * click taps a view and returns the next started intent, and open checks that intent's target
 * class and builds that activity so the test can tap inside it.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MirroringTest {
    private static final String DISPLAY = "android.settings.WIFI_DISPLAY_SETTINGS";
    private static final String CAST = "android.settings.CAST_SETTINGS";
    private final Context app = RuntimeEnvironment.getApplication();
    private WifiManager wifi;

    @Before
    public void wifiOff() {
        // Wi-Fi starts off so the mirror test can prove that the connect button turns it on.
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // With activity checking on, starting an intent that nothing resolves fails as on a device
        // instead of being silently recorded, which is what drives the fallback test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    /**
     * Registers a placeholder settings activity for an intent carrying only this action, so the
     * code under test finds a screen for that action.
     */
    private void answer(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /**
     * Returns null when the tap started no activity, as in the fallback test's last step.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Activity open(Activity from, int id, Class<? extends Activity> expected) {
        Intent intent = click(from, id);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent that was started, so any extras the screen reads
        // are present.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The menu's screens, Wi-Fi on then wireless display, the Wi-Fi panel, both guides. */
    @Test
    public void mirroringScreensAndDisplaySettings() {
        // All three actions resolve here, so the connect button must choose the wireless display
        // screen over cast.
        answer(DISPLAY);
        answer(CAST);
        answer(Settings.Panel.ACTION_WIFI);
        Activity menu = Robolectric.buildActivity(ScreenMainActivity.class).setup().get();
        open(menu, R.id.miracast, SM12Activity.class);
        open(menu, R.id.scrnGuide, Guide_Activity.class);
        Activity wifiScreen = open(menu, R.id.settingBtn, ConnectWIFIActivity.class);
        assertEquals(Settings.Panel.ACTION_WIFI, click(wifiScreen, R.id.connectWifi).getAction());

        Activity mirror = open(menu, R.id.scrnMirror, SM12Activity.class);
        assertEquals(DISPLAY, click(mirror, R.id.connectBtn).getAction());
        assertTrue(wifi.isWifiEnabled());
        Activity guides = open(mirror, R.id.howtoBtn, GuideTwoBtnAct.class);
        open(guides, R.id.guide1, Guide_Activity.class);
        open(guides, R.id.guide2, Myconfig2.class);
    }

    /** Without a wireless display screen the cast settings open, without both a toast. */
    @Test
    public void fallsBackToCastThenToast() {
        // Only cast resolves, so the first tap must fall back to it.
        answer(CAST);
        Activity mirror = Robolectric.buildActivity(SM12Activity.class).setup().get();
        assertEquals(CAST, click(mirror, R.id.connectBtn).getAction());
        // Once cast is removed nothing resolves, so the tap starts nothing and only the toast
        // remains.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(CAST), "com.android.settings");
        assertNull(click(mirror, R.id.connectBtn));
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }
}
