/*
 * Drives the app's menu and promotion screens under Robolectric. Each test opens an activity from
 * the intent a click produced and checks where it leads: launch permissions and app folders,
 * sharing, the splash, start, continue, two-button and all-button chain, the select screen, the
 * exit flow, promoted-app grids and their badges, and opening a push notification. The
 * FileProvider cache, AdManager's lists and select flag and AllBtnActivity.selectedBtn are static
 * and outlive a test, so reset puts them back first. Promoted-app grids fill only after connect()
 * sends the connectivity broadcast and runs the main looper.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_ContinueActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_ExitSplashActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_MoreActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_SkipSplashActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_StartActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_ThankYouActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.AllBtnActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.SdCardDirs;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.SelectBtnActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.TwoBtnActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Projector.HP_MainActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.ScreenMirr.ScreenMainActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.WhatsAppStory.W_activity.HOTP_W_MainActivity;
import com.onesignal.OneSignal;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;
import com.personal.adsdk.Globals;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store address the rate buttons must open, built from this app's package name.
     */
    private final String market = "market://details?id=" + app.getPackageName();

    @Before
    public void reset() {
        // Each test gets its own storage folders, but FileProvider keeps the roots it saw first
        // unless its cache is cleared.
        AppTestSupport.resetFileProvider();
        // Null lists mean no promoted apps; tests that need rows set their own.
        AdManager.setApps(null, null);
        AdManager.showSelectScreen = "0";
        AllBtnActivity.selectedBtn = 0;
    }

    /** The launch intent starts the splash under HOTP_KxApp; storage granted in the dialog, or before, makes the app folders. */
    @Test
    public void launchMakesAppFoldersOnceStorageIsGranted() {
        assertTrue(app instanceof HOTP_KxApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        assertTrue(splash instanceof Ad_SkipSplashActivity);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // The splash asks for write before read, in one request.
        assertArrayEquals(new String[]{WRITE, READ}, asked);
        // No app folders exist until storage is granted.
        assertFalse(new File(SdCardDirs.appDirPath).exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(WRITE, READ);
        // Storage is mounted and both permissions are granted before the result arrives; each 0 is
        // PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(1, asked, new int[]{0, 0});
        assertTrue(new File(SdCardDirs.tempDirPath).isDirectory());
        // Deletes the folder and relaunches: with the permissions already held, the splash makes
        // the folders again without any result being delivered.
        new File(SdCardDirs.tempDirPath).delete();
        open(launch);
        assertTrue(new File(SdCardDirs.tempDirPath).isDirectory());
    }

    /** Share offers the banner as a PNG through the app's provider, with the store link; the splash's rate. */
    @Test
    public void shareOffersBannerPngAndStoreLink() throws Exception {
        Activity splash = open(new Intent(app, Ad_SkipSplashActivity.class));
        splash.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri png = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", png.getAuthority());
        // A PNG file starts with one non-text byte followed by "PNG", so bytes 1 to 3 are
        // compared.
        byte[] head = new byte[4];
        // left open: closing a provider's stream fails under the JDK's module rules
        InputStream in = app.getContentResolver().openInputStream(png);
        in.read(head);
        assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        assertEquals(market, started(splash, R.id.iv_rate).getDataString());
    }

    /** Skip, start (each app's name has room), continue, project and each button open their screens at once; continue's rate. */
    @Test
    public void menuChainOpensEachScreen() {
        AdManager.setApps(sevenApps(), sevenApps());
        Activity start = click(open(new Intent(app, Ad_SkipSplashActivity.class)), R.id.llSkip);
        assertTrue(start instanceof Ad_StartActivity);
        connect();
        // Seven promoted apps give seven name views, each laid out with a non-zero width.
        List<View> names = views(start.findViewById(R.id.rvApplist), R.id.txt_explore_app_name);
        assertEquals(7, names.size());
        for (View name : names) {
            assertTrue(name.getWidth() > 0);
        }
        Activity cont = click(start, R.id.startBtn);
        assertTrue(cont instanceof Ad_ContinueActivity);
        assertEquals(market, started(cont, R.id.rateBtn).getDataString());
        Activity two = click(cont, R.id.continueBtn);
        assertTrue(two instanceof TwoBtnActivity);
        // The screen-mirror button opens ScreenMainActivity; the project button leads on to the
        // all-buttons screen.
        assertEquals(ScreenMainActivity.class.getName(), started(two, R.id.btnscnmirr).getComponent().getClassName());
        Activity all = click(two, R.id.btnPorj);
        assertTrue(all instanceof AllBtnActivity);
        assertEquals(HP_MainActivity.class.getName(), started(all, R.id.VideoDown).getComponent().getClassName());
        assertEquals(HOTP_FolderListActivity.class.getName(), started(all, R.id.VideoPlayer).getComponent().getClassName());
        assertEquals(HOTP_W_MainActivity.class.getName(), started(all, R.id.VideoCalling).getComponent().getClassName());
    }

    /** With showSelectScreen "1" each button goes through the select screen, which shows its image. */
    @Test
    public void selectScreenShowsTheChoiceAndOpensItsTarget() {
        // "1" makes each button start SelectBtnActivity for a result instead of opening its
        // target.
        AdManager.showSelectScreen = "1";
        Activity all = open(new Intent(app, AllBtnActivity.class));
        int[] buttons = {R.id.VideoDown, R.id.VideoPlayer, R.id.VideoCalling};
        int[] images = {R.drawable.btn1_14, R.drawable.btn1_15, R.drawable.btn1_16};
        Class<?>[] targets = {HP_MainActivity.class, HOTP_FolderListActivity.class, HOTP_W_MainActivity.class};
        // The three arrays line up by index: button, the image the select screen must show, and
        // the screen its button opens.
        for (int i = 0; i < 3; i++) {
            all.findViewById(buttons[i]).performClick();
            Intent select = shadowOf(all).getNextStartedActivityForResult().intent;
            assertEquals(SelectBtnActivity.class.getName(), select.getComponent().getClassName());
            Activity screen = open(select);
            ImageView button = screen.findViewById(R.id.selectbtn);
            // Compares the resource id the shown drawable was made from.
            assertEquals(images[i], shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(targets[i].getName(), started(screen, R.id.selectbtn).getComponent().getClassName());
        }
    }

    /** Back on start opens the exit screen; its dialog stays on back; rate, thanks in a cleared task, home. */
    @Test
    public void exitScreenDialogAndHome() {
        Activity start = open(new Intent(app, Ad_StartActivity.class));
        start.onBackPressed();
        Activity exit = open(shadowOf(start).getNextStartedActivity());
        assertTrue(exit instanceof Ad_ExitSplashActivity);
        exit.findViewById(R.id.exitBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog does not close on back.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateBtn).performClick();
        assertEquals(market, shadowOf(exit).getNextStartedActivity().getDataString());
        // Back on the exit screen brings up a dialog that has the thanks button.
        exit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.thanksBtn).performClick();
        Intent thanks = shadowOf(exit).getNextStartedActivity();
        assertEquals(Ad_ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // The flags must be exactly these two, so the thank-you screen starts a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, thanks.getFlags());
        assertTrue(exit.isFinishing());
        assertTrue(open(thanks) instanceof Ad_ThankYouActivity);
        Activity home = open(new Intent(app, Ad_ExitSplashActivity.class));
        // The home button finishes the exit screen.
        home.findViewById(R.id.btnHome).performClick();
        assertTrue(home.isFinishing());
    }

    /** With promoted apps each grid fills on the connectivity broadcast; without them "no data" shows. */
    @Test
    public void gridsFillOnConnectivityBroadcast() {
        // Two promoted apps, in the same list for both of AdManager's slots.
        AdManager.setApps(apps(), apps());
        Activity splash = open(new Intent(app, Ad_SkipSplashActivity.class));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_moreapps).getVisibility());
        Activity more = click(splash, R.id.iv_moreapps);
        assertTrue(more instanceof Ad_MoreActivity);
        Activity[] screens = {splash, more, open(new Intent(app, Ad_StartActivity.class)),
                open(new Intent(app, Ad_ExitSplashActivity.class))};
        connect();
        for (Activity screen : screens) {
            // Each grid shows its rows' visible texts in order: "Foo" and "Get" for the first app,
            // "bar" and "Install" for the second.
            assertEquals(asList("Foo", "Get", "bar", "Install"), AppTestSupport.texts(screen.findViewById(R.id.rvApplist)));
        }
        AdManager.setApps(null, null);
        Activity empty = open(new Intent(app, Ad_SkipSplashActivity.class));
        // With no promoted apps the more-apps icon is hidden, and after the broadcast the grid
        // gives way to the "no data" view.
        assertEquals(View.GONE, empty.findViewById(R.id.iv_moreapps).getVisibility());
        connect();
        assertEquals(View.GONE, empty.findViewById(R.id.rvApplist).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noData).getVisibility());
    }

    /** A tapped row opens its link or market uri and loses its "new" badge from the next bind; rows past 5 have none. */
    @Test
    public void rowTapOpensItsLinkAndDropsTheBadge() {
        AdManager.setApps(sevenApps(), sevenApps());
        for (Class<? extends Activity> type : asList(Ad_SkipSplashActivity.class, Ad_StartActivity.class)) {
            // Clicked marks are kept through Globals between screens, so both are reset before
            // each screen type.
            Globals.setClicked(app, "http://foo.example", false);
            Globals.setClicked(app, "bar", false);
            Activity screen = open(new Intent(app, type));
            connect();
            ViewGroup list = screen.findViewById(R.id.rvApplist);
            // Tapping the whole second row opens the market address in its data; the first row's
            // download button opens its plain link.
            views(list, R.id.rl_explore_app_single_main).get(1).performClick();
            assertEquals("market://details?id=bar", shadowOf(screen).getNextStartedActivity().getDataString());
            views(list, R.id.download).get(0).performClick();
            assertEquals("http://foo.example", shadowOf(screen).getNextStartedActivity().getDataString());
            // The badge stays until the rows are bound again.
            assertEquals(View.VISIBLE, views(list, R.id.iv_new).get(0).getVisibility());
            ((androidx.recyclerview.widget.RecyclerView) list).getAdapter().notifyDataSetChanged();
            // After the rebind both tapped rows have lost their badge; index 5, never tapped,
            // keeps it, and index 6 has none.
            List<View> badges = views(list, R.id.iv_new);
            assertEquals(View.GONE, badges.get(0).getVisibility());
            assertEquals(View.GONE, badges.get(1).getVisibility());
            assertEquals(View.VISIBLE, badges.get(5).getVisibility());
            assertEquals(View.GONE, badges.get(6).getVisibility());
        }
    }

    /** An opened notification's external_link opens it, an empty one relaunches the app, none opens nothing. */
    @Test
    public void pushOpenFollowsExternalLink() throws Exception {
        // A delivered notification whose external_link holds an address starts a VIEW intent for
        // it.
        OneSignal.deliverOpenedNotification(new JSONObject().put("external_link", "https://example.com/news"));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        // An empty link restarts the app at the splash; a payload with no such key starts nothing.
        OneSignal.deliverOpenedNotification(new JSONObject().put("external_link", ""));
        assertEquals(Ad_SkipSplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        OneSignal.deliverOpenedNotification(new JSONObject().put("title", "x"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Two promoted apps whose rows the tests read back as "Foo"/"Get" and "bar"/"Install".
     */
    private static ArrayList<AppItem> apps() {
        return new ArrayList<>(asList(new AppItem("http://foo.example", "Foo/Get", ""),
                new AppItem("bar", "bar,market://details?id=bar", "")));
    }

    /**
     * Five more apps with plain links, seven rows in all, enough to reach the rows past index 5.
     */
    private static ArrayList<AppItem> sevenApps() {
        ArrayList<AppItem> items = apps();
        for (int i = 2; i < 7; i++) {
            items.add(new AppItem("http://e.example/" + i, "E" + i, ""));
        }
        return items;
    }

    /**
     * The grids fill on this broadcast; idling 100 ms runs the main-looper work it posts.
     */
    private void connect() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle(100);
    }

    /**
     * Builds the activity class the intent names, with that intent, and takes it through setup to
     * a resumed, visible state; an unknown class fails the test.
     */
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Clicks the view and returns the intent it started, or null if it started none.
     */
    private static Intent started(Activity from, int id) {
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static Activity click(Activity from, int id) {
        return open(started(from, id));
    }

    /**
     * Depth-first, root first, in child order; unlike AppTestSupport.texts, it also returns hidden
     * views.
     */
    private static List<View> views(View root, int id) {
        List<View> out = new ArrayList<>();
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }
}
