/*
 * Robolectric tests for the projector screens: the home with storage-gated entries, the theme grid
 * and apply screen, two video lists read from a fake media store, the display that drives a phone
 * and a projector VideoView together, the volume and brightness settings, the guides and
 * PreferenceStore. Each step takes the intent the shadow activity started, checks its target class
 * and builds the next activity from it. HP_MainActivity.sourceMode and selectedVideoUri are static
 * and read by other screens, so reset() restores "0" and null before every test.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Projector.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProjectorTest {
    /**
     * The application context, used for preferences, system services and the content resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        HP_MainActivity.sourceMode = "0";
        HP_MainActivity.selectedVideoUri = null;
    }

    /**
     * Runs the full setup lifecycle, so the returned activity is resumed and visible.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next started intent and checks its target; it fails when nothing was started,
     * since the intent is then null.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent click(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        return next(a, expected);
    }

    /**
     * Clicks without checking any started activity, for taps that should start nothing or whose
     * intents are not followed.
     */
    private static void clickAll(Activity a, int... ids) {
        for (int id : ids) {
            a.findViewById(id).performClick();
        }
    }

    /**
     * The four home entries; only the first two, video and theme, are clicked through this array.
     */
    private static final int[] ENTRIES = {R.id.txtSelectVideo, R.id.txtSelectTheme,
            R.id.txtSelectSetting, R.id.txtSelectHowProWorks};

    /** Settings and guides open at once; video and theme act only once read-storage is granted (request 14). */
    @Test
    public void homeEntriesNeedStorage() {
        HP_MainActivity home = start(HP_MainActivity.class, null);
        // The home asks for storage during creation, with request code 14.
        assertEquals(14, shadowOf(home).getLastRequestedPermission().requestCode);
        // Drops intents from setup, so the null checks below see only what the clicks started.
        shadowOf(home).clearNextStartedActivities();
        click(home, R.id.txtSelectSetting, HP_SettingActivity.class);
        click(home, R.id.txtSelectHowProWorks, HP_HowProjectWorks.class);
        clickAll(home, ENTRIES[0], ENTRIES[1]);
        assertNull(shadowOf(home).getNextStartedActivity());
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // A denial leaves video and theme inert.
        home.onRequestPermissionsResult(14, perms, new int[]{PackageManager.PERMISSION_DENIED});
        clickAll(home, ENTRIES[0], ENTRIES[1]);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The permission is granted on the shadow application before the granted result arrives,
        // and only then do both entries open the theme screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        home.onRequestPermissionsResult(14, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        click(home, R.id.txtSelectVideo, HP_ThemeScreenActivity.class);
        click(home, R.id.txtSelectTheme, HP_ThemeScreenActivity.class);
        // The theme entry, clicked last, leaves sourceMode at "1".
        assertEquals("1", HP_MainActivity.sourceMode);
        click(home, R.id.txtSelectSetting, HP_SettingActivity.class);
        click(home, R.id.txtSelectHowProWorks, HP_HowProjectWorks.class);
    }

    /** Select video, theme 3, apply, the list newest first (hours shown, cursor closed), a tap plays it on both views; the button poll ends with the screen. */
    @Test
    public void themeToVideoListToDisplay() throws Exception {
        AppTestSupport.installMediaStore();
        // Arguments after the file name: size in bytes, duration in ms, and a value that orders
        // the list.
        AppTestSupport.addVideo("Movies", "long.mp4", 10, 3_660_000, 500);
        File old = AppTestSupport.addVideo("Movies", "old.mp4", 1536, 65_000, 1000);
        // A 1 ms duration; this video is absent from the list below.
        AppTestSupport.addVideo("Movies", "tiny.mp4", 10, 1, 3000);
        AppTestSupport.addVideo("Movies", "new.mp4", 2048, 9_000, 2000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HP_MainActivity home = start(HP_MainActivity.class, null);
        HP_ThemeScreenActivity themes = start(HP_ThemeScreenActivity.class,
                click(home, R.id.txtSelectVideo, HP_ThemeScreenActivity.class));
        GridView grid = themes.findViewById(R.id.gdThemeView);
        // Ten themes; the third cell (position 2) is tapped after an idle lets the grid lay out.
        assertEquals(10, grid.getAdapter().getCount());
        AppTestSupport.idle(100);
        grid.getChildAt(2).performClick();

        HP_SelectThemeActivity select = start(HP_SelectThemeActivity.class, next(themes, HP_SelectThemeActivity.class));
        ImageView image = select.findViewById(R.id.ivSelect);
        // Position 2 previews e_img13; apply stores themePosition 2 and, in video mode, opens the
        // video list.
        assertEquals(R.drawable.e_img13, shadowOf(image.getDrawable()).getCreatedFromResId());
        Intent toList = click(select, R.id.ivApply, HP_VideoListActivity.class);
        assertEquals(2, PreferenceStore.getInt(app, "themePosition"));

        HP_VideoListActivity list = start(HP_VideoListActivity.class, toList);
        View rows = list.findViewById(R.id.rvVideoList);
        // Order new (2000), old (1000), long (500): higher values first. Durations: 9000 ms shows
        // 0:09, 65000 shows 1:05, 3660000 shows 1:01:00; sizes 2048 and 1536 bytes show 2 kB and
        // 1.5 kB.
        assertEquals(Arrays.asList("new", "0:09", "2 kB", "old", "1:05", "1.5 kB", "long", "1:01:00", "10 B"),
                AppTestSupport.texts(rows));
        // The first cursor the fake store handed out is closed once the list has loaded.
        assertTrue(AppTestSupport.cursors.get(0).isClosed());
        ((ViewGroup) ((ViewGroup) rows).getChildAt(0)).getChildAt(1).performClick();

        // The tap on the list is expected to choose "old", whose path both views load.
        ActivityController<HP_DisplayViewActivity> shown =
                Robolectric.buildActivity(HP_DisplayViewActivity.class, next(list, HP_DisplayViewActivity.class)).setup();
        HP_DisplayViewActivity display = shown.get();
        VideoView phoneView = display.findViewById(R.id.viMobile);
        VideoView projectorView = display.findViewById(R.id.viewVideoProjector);
        ShadowVideoView phone = shadowOf(phoneView);
        ShadowVideoView projector = shadowOf(projectorView);
        for (ShadowVideoView v : new ShadowVideoView[]{phone, projector}) {
            assertEquals(old.getPath(), v.getVideoURIString());
            assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        }
        // Theme position 2 gives the display the e_img3 background.
        assertEquals(R.drawable.e_img3,
                shadowOf(display.findViewById(R.id.rlChangeTheme).getBackground()).getCreatedFromResId());
        // Pause and play act on both views, and a user seek moves both to 4000 ms.
        display.findViewById(R.id.btnpause).performClick();
        assertEquals(ShadowVideoView.PAUSE, phone.getCurrentVideoState());
        assertEquals(ShadowVideoView.PAUSE, projector.getCurrentVideoState());
        SeekBar bar = display.findViewById(R.id.videoDuration);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 4000, true);
        assertEquals(4000, phoneView.getCurrentPosition());
        assertEquals(4000, projectorView.getCurrentPosition());
        display.findViewById(R.id.btnplay).performClick();
        assertEquals(ShadowVideoView.START, phone.getCurrentVideoState());
        assertEquals(ShadowVideoView.START, projector.getCurrentVideoState());
        // Gallery opens the second video list; the theme toggle icon returns to the home.
        click(display, R.id.flGallery, HP_VideoListActivity1.class);
        click(display, R.id.ivOpenCloseTheameLayout, HP_MainActivity.class);
        // After destroy, the button is clicked and made visible, then time passes; it stays
        // visible, so the periodic button update no longer runs.
        shown.pause().stop().destroy();
        AppTestSupport.idle(200);
        clickAll(display, R.id.btnpause);
        display.findViewById(R.id.btnpause).setVisibility(View.VISIBLE);
        AppTestSupport.idle(300);
        assertEquals(View.VISIBLE, display.findViewById(R.id.btnpause).getVisibility());
    }

    /** In theme mode, apply without a chosen video only toasts; with one it opens the display. */
    @Test
    public void themeModeApply() {
        // Theme mode, with the position passed as the string "4".
        HP_MainActivity.sourceMode = "1";
        HP_SelectThemeActivity select = start(HP_SelectThemeActivity.class,
                new Intent(app, HP_SelectThemeActivity.class).putExtra("position", "4"));
        // With no chosen video, apply only toasts and starts nothing.
        select.findViewById(R.id.ivApply).performClick();
        assertEquals("Successfully theme select", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(select).getNextStartedActivity());
        // Once a video path is set, apply opens the display and stores position 4 as an int.
        HP_MainActivity.selectedVideoUri = "/sdcard/a.mp4";
        click(select, R.id.ivApply, HP_DisplayViewActivity.class);
        assertEquals(4, PreferenceStore.getInt(app, "themePosition"));
    }

    /** The gallery list shows hours and closes its cursor; its tap switches back to video mode before opening the display. */
    @Test
    public void galleryListTapSetsVideoMode() throws Exception {
        AppTestSupport.installMediaStore();
        // 3,725,000 ms is 1 h 2 min 5 s, shown as "1:02:05".
        File file = AppTestSupport.addVideo("Movies", "a.mp4", 100, 3_725_000, 1);
        HP_MainActivity.sourceMode = "1";
        HP_VideoListActivity1 list = start(HP_VideoListActivity1.class, null);
        assertTrue(AppTestSupport.texts(list.findViewById(R.id.rvVideoList)).contains("1:02:05"));
        assertTrue(AppTestSupport.cursors.get(0).isClosed());
        ((ViewGroup) ((ViewGroup) list.findViewById(R.id.rvVideoList)).getChildAt(0)).getChildAt(0).performClick();
        // The tap puts sourceMode back to "0" and hands the path on as "videoUri".
        assertEquals("0", HP_MainActivity.sourceMode);
        assertEquals(file.getPath(), next(list, HP_DisplayViewActivity.class).getStringExtra("videoUri"));
    }

    /** Volume sets the music stream; brightness (floor 20) is written only when allowed. */
    @Test
    public void settingsVolumeAndBrightness() throws Exception {
        HP_SettingActivity settings = start(HP_SettingActivity.class, null);
        ((SeekBar) settings.findViewById(R.id.SoundBar)).setProgress(3);
        // Progress 3 on the sound bar sets the music stream volume to 3.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        SeekBar bar = settings.findViewById(R.id.seekBar);
        // Progress 5 is below the floor, so 20 is written to system settings and 20/255 to the
        // window.
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(20 / 255f, settings.getWindow().getAttributes().screenBrightness, 1e-6);

        // Refusing the write-settings app-op makes the next change open the manage-write-settings
        // screen and keeps the stored 20.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode("android:write_settings", Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    /** Each guide entry opens the detail with its heading and HTML text. */
    @Test
    public void guidesShowTheirTexts() {
        HP_HowProjectWorks guides = start(HP_HowProjectWorks.class, null);
        String[] headings = {"LCD Guide", "DLP Guide", "Difference Guide"};
        int[] texts = {R.string.text1, R.string.text2, R.string.text3};
        int[] entries = {R.id.data1, R.id.data2, R.id.data3};
        for (int i = 0; i < 3; i++) {
            Activity detail = start(HP_HowProjectWorksDetail.class, click(guides, entries[i], HP_HowProjectWorksDetail.class));
            assertEquals(headings[i], ((TextView) detail.findViewById(R.id.tvHeading)).getText().toString());
            // The detail text is the string resource rendered through Html.fromHtml, compared as
            // plain text.
            assertEquals(Html.fromHtml(app.getString(texts[i])).toString(),
                    ((TextView) detail.findViewById(R.id.txtId1)).getText().toString());
        }
    }

    /** PreferenceStore: a stored index reads back; absent and non-int values read 0. */
    @Test
    public void preferenceStoreReadsIntsOnly() {
        PreferenceStore.putInt(app, "themePosition", 7);
        assertEquals(7, PreferenceStore.getInt(app, "themePosition"));
        // A missing key reads 0, and so does a key holding a string.
        assertEquals(0, PreferenceStore.getInt(app, "absent"));
        PreferenceStore.getPreferences(app).edit().putString("text", "x").commit();
        assertEquals(0, PreferenceStore.getInt(app, "text"));
    }
}
