/*
 * Robolectric tests that drive the player's folder home, the folder video list, search and each
 * row's option sheet by clicking real views, then check titles, files on disk, started intents,
 * preferences and the bound playback service. setUp resets shared static state, binds the service
 * and seeds a fake media store with two folders: Beta holds two videos and Alpha holds three.
 * Helpers find a row by its exact text and climb to its clickable parent, fire an overflow popup
 * item through its listener, or open a row's bottom sheet and return whatever dialog follows.
 * Flags such as isGridView, sortOrder and PlaybackState are static, so they are reset before any
 * screen is built.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static com.cs.videoprojector.mobileprojector.phoneprojector.AppTestSupport.idle;
import static com.cs.videoprojector.mobileprojector.phoneprojector.AppTestSupport.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerListsTest {
    /**
     * The Alpha folder directory, taken as the parent of the last added file; it is passed as
     * "folder_path" and used to check files after rename and delete.
     */
    private File alpha;
    /**
     * Bound in setUp; tests compare it with PlaybackState's service and read its playing state.
     */
    private HOTP_VideoService service;

    @Before
    public void setUp() throws Exception {
        // Static fields keep their values between tests in the same process, so they are reset
        // before any activity is created.
        AppTestSupport.resetPlaybackState();
        HOTP_FolderListActivity.isGridView = false;
        HOTP_VideoListActivity.sortOrder = 0;
        service = AppTestSupport.bindService();
        AppTestSupport.installMediaStore();
        // The third argument is the size the size sort goes by: Dog 300, Eel 200 and cat 100 sort
        // as Dog, Eel, cat.
        AppTestSupport.addVideo("Beta", "Rebel.mp4", 50, 4000, 1);
        AppTestSupport.addVideo("Beta", "Bear.mp4", 60, 4000, 2);
        AppTestSupport.addVideo("Alpha", "Dog.mp4", 300, 4000, 3);
        AppTestSupport.addVideo("Alpha", "cat.mp4", 100, 4000, 4);
        alpha = AppTestSupport.addVideo("Alpha", "Eel.mp4", 200, 4000, 5).getParentFile();
    }

    /**
     * The settings singleton for the test application, read for the launch count and the grid and
     * audio-only flags.
     */
    private static AppSettings settings() {
        return AppSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The row titles below root (without the "/folder  size" lines). */
    private static List<String> shown(View root) {
        List<String> out = texts(root);
        out.removeIf(text -> text.startsWith("/"));
        return out;
    }

    private static List<String> shown(Activity screen) {
        // Both list activities place their list in fragment_container.
        return shown(screen.findViewById(R.id.fragment_container));
    }

    /** The row (the view with the click listener) that shows text. */
    private static View row(View root, String text) {
        // find returns null when the text is absent, so the text must be on screen; the climb also
        // has no stop at the root, so some ancestor must carry a click listener.
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first search in child order; the first view whose whole text equals the argument wins,
     * so "Dog" does not match "Dog.mp4". EditText is a TextView, which lets rename locate the edit
     * field by its current text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The more icon must open a popup; the item is then delivered straight to its click listener
     * instead of through the menu UI.
     */
    private static void pick(Activity screen, int item) {
        screen.findViewById(R.id.ivmore).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The list's lines: rows, or grid rows of cells. */
    private static ViewGroup column(Activity screen) {
        // The recycler view's first child is taken as the column whose children are the lines; in
        // grid mode each line is a LinearLayout of cells.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.hotp_fragment_recycler)).getChildAt(0);
    }

    private static int lines(Activity screen) {
        return column(screen).getChildCount();
    }

    /**
     * Returns the controller, not the activity, so tests can drive pause, stop and restart
     * themselves.
     */
    private ActivityController<HOTP_VideoListActivity> alphaScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HOTP_VideoListActivity.class)
                .putExtra("folder_path", alpha.getPath());
        return Robolectric.buildActivity(HOTP_VideoListActivity.class, intent).setup();
    }

    private HOTP_VideoListActivity openAlpha() {
        return alphaScreen().get();
    }

    /**
     * Opens the row's option sheet, requires it to be a showing BottomSheetDialog, taps the option
     * and requires the sheet to close. The latest dialog is returned afterwards: the option's own
     * dialog for info, rename and delete, or the closed sheet when the option opens none.
     */
    private static Dialog option(Activity screen, String title, int option) {
        row(screen.findViewById(R.id.fragment_container), title).findViewById(R.id.imageViewOption).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(option).performClick();
        assertFalse(sheet.isShowing());
        idle(10);
        return ShadowDialog.getLatestDialog();
    }

    /** Folders with counts, the three sorts, grid of 3 (also when the screen is left at once), launch count, folder tap, back. */
    @Test
    public void playerHomeListsSortsAndOpensFolders() {
        // Read before the home is built, so the check below proves exactly one increment per
        // launch.
        int launches = settings().getLaunchCount();
        ActivityController<HOTP_FolderListActivity> screen = Robolectric.buildActivity(HOTP_FolderListActivity.class).setup();
        HOTP_FolderListActivity home = screen.get();
        assertEquals(launches + 1, settings().getLaunchCount());
        // Each folder row contributes its name and its video count.
        assertEquals(asList("Beta", "2 Videos", "Alpha", "3 Videos"), shown(home));
        pick(home, R.id.menu_sort_by_az);
        assertEquals(asList("Alpha", "3 Videos", "Beta", "2 Videos"), shown(home));
        pick(home, R.id.menu_sort_by_za);
        assertEquals(asList("Beta", "2 Videos", "Alpha", "3 Videos"), shown(home));
        // Sorting by total videos puts Alpha (3 videos) ahead of Beta (2).
        pick(home, R.id.menu_sort_by_total_videos);
        assertEquals(asList("Alpha", "3 Videos", "Beta", "2 Videos"), shown(home));

        // In list mode each of the two folders takes a line.
        assertEquals(2, lines(home));
        home.findViewById(R.id.ivlistgrid).performClick();
        idle(600);
        assertTrue(settings().isGridView());
        // In grid mode both folders fit one line, whose weightSum of 3 makes three cells per line.
        assertEquals(1, lines(home));
        assertEquals(3f, ((LinearLayout) column(home).getChildAt(0)).getWeightSum(), 0f);
        // Switching back and leaving the screen before the idle checks that the switch still
        // applies once the screen returns.
        home.findViewById(R.id.ivlistgrid).performClick();
        screen.pause().stop().saveInstanceState(new Bundle());
        idle(600);
        screen.restart().resume();
        idle(10);
        assertEquals(2, lines(home));

        // Nothing has played yet, so recent play only shows a toast.
        home.findViewById(R.id.ivrecentplay).performClick();
        assertEquals(home.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());

        row(home.findViewById(R.id.fragment_container), "Alpha").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HOTP_VideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(alpha.getPath(), next.getStringExtra("folder_path"));

        // Back on the home finishes it.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The three sorts stored as "sort_type" and kept on return (also with a refresh), grid (also when the screen is left at once) kept after recreation, selection title, back and up. */
    @Test
    public void folderVideosSortGridAndSelect() {
        ActivityController<HOTP_VideoListActivity> screen = alphaScreen();
        HOTP_VideoListActivity list = screen.get();
        // The default sort ignores case: "cat" comes before "Dog".
        assertEquals(asList("cat", "Dog", "Eel"), shown(list));
        pick(list, R.id.menu_sort_by_za);
        assertEquals(asList("Eel", "Dog", "cat"), shown(list));
        // A plain return keeps the Z-A order; the next return also keeps it while needsRefresh is
        // set.
        screen.pause().stop().restart().resume();
        idle(10);
        assertEquals(asList("Eel", "Dog", "cat"), shown(list));
        screen.pause().stop();
        PlaybackState.getInstance().needsRefresh = true;
        screen.restart().resume();
        idle(10);
        assertEquals(asList("Eel", "Dog", "cat"), shown(list));
        // Cleared again so the refresh flag does not affect the steps that follow.
        PlaybackState.getInstance().needsRefresh = false;
        pick(list, R.id.menu_sort_by_size);
        assertEquals(asList("Dog", "Eel", "cat"), shown(list));
        // The size sort is stored as 2 under "sort_type".
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(list).getInt("sort_type", -1));

        // Four lines for three videos: as adRowsHideNoVideo shows, an ad row takes position 0.
        assertEquals(4, lines(list));
        list.findViewById(R.id.ivlistgrid).performClick();
        // The grid switch is followed by leaving the screen at once, before its delayed work can
        // run.
        screen.pause().stop().saveInstanceState(new Bundle());
        idle(600);
        screen.restart().resume();
        assertEquals(2, lines(list));
        // A fresh activity still shows the grid and the size order, so both outlive the activity
        // instance.
        list = openAlpha();
        assertEquals(2, lines(list));
        assertEquals(asList("Dog", "Eel", "cat"), shown(list));
        list.findViewById(R.id.ivlistgrid).performClick();
        idle(600);
        assertEquals(4, lines(list));

        View content = list.findViewById(R.id.fragment_container);
        // A long press enters selection mode, and the title counts the selected videos.
        row(content, "Dog").performLongClick();
        assertEquals("1 Video", list.getActionBar().getTitle().toString());
        // While selecting, a plain tap adds the row instead of playing it.
        row(content, "cat").performClick();
        assertEquals("2 Video", list.getActionBar().getTitle().toString());
        // The first back leaves selection mode rather than finishing the screen.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        assertFalse(PlaybackState.getInstance().selectionMode);
        row(content, "Eel").performLongClick();
        assertEquals("1 Video", list.getActionBar().getTitle().toString());
        // Up also clears selection first; only the second up finishes the screen.
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertFalse(list.isFinishing() || PlaybackState.getInstance().selectionMode);
        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    /** Info shows the format, share sends a provider URI, rename and delete act on file and row. */
    @Test
    public void rowOptionsInfoShareRenameDelete() {
        HOTP_VideoListActivity list = openAlpha();
        Dialog info = option(list, "cat", R.id.option_info);
        // The info dialog shows the container format taken from the file.
        assertTrue(texts(info.getWindow().getDecorView()).contains("mp4"));

        option(list, "cat", R.id.option_share);
        // The started activity carries the real ACTION_SEND inside EXTRA_INTENT, with a content
        // URI under the package's ".provider" authority.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(list.getPackageName() + ".provider", stream.getAuthority());

        rename(list, "cat", "Beach");
        // The file is renamed on disk, and the row re-sorts to first place as "Beach".
        assertTrue(new File(alpha, "Beach.mp4").exists() && !new File(alpha, "cat.mp4").exists());
        assertEquals(asList("Beach", "Dog", "Eel"), shown(list));
        // An empty name and a name already used ("Dog") both leave the file and the list
        // unchanged.
        rename(list, "Beach", "");
        rename(list, "Beach", "Dog");
        assertEquals(asList("Beach", "Dog", "Eel"), shown(list));
        assertTrue(new File(alpha, "Beach.mp4").exists());

        AlertDialog confirm = (AlertDialog) option(list, "Dog", R.id.option_delete);
        // Cancel closes the confirmation and keeps the file; only the positive button deletes both
        // the file and the row.
        press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertTrue(new File(alpha, "Dog.mp4").exists());
        confirm = (AlertDialog) option(list, "Dog", R.id.option_delete);
        press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(alpha, "Dog.mp4").exists());
        assertEquals(asList("Beach", "Eel"), shown(list));
    }

    /**
     * The edit field is found by its text equal to the current title, so the dialog must prefill
     * the name without its extension.
     */
    private static void rename(Activity list, String from, String to) {
        AlertDialog dialog = (AlertDialog) option(list, from, R.id.option_rename);
        ((EditText) find(dialog.getWindow().getDecorView(), from)).setText(to);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The idle lets the button's work finish before the caller asserts.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(10);
    }

    /** A row tap plays through the service and opens the player; recent play, audio only, popup play. */
    @Test
    public void rowsPlayThroughTheService() {
        HOTP_VideoListActivity list = openAlpha();
        // The idle lets the service connection arrive, so the state refers to the bound service.
        idle(10);
        PlaybackState state = PlaybackState.getInstance();
        assertEquals(service, state.service);
        list.findViewById(R.id.ivrecentplay).performClick();
        assertEquals(list.getString(R.string.no_video_playing), ShadowToast.getTextOfLatestToast());

        // A row tap sets the current video, starts the service playing and opens the player;
        // recent play then reopens the player.
        row(list.findViewById(R.id.fragment_container), "Dog").performClick();
        idle(100);
        assertEquals(new File(alpha, "Dog.mp4").getPath(), state.currentVideo.getPath());
        assertTrue(service.isPlaying());
        assertEquals(HOTP_PlayVideoActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.ivrecentplay).performClick();
        assertEquals(HOTP_PlayVideoActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Playback is toggled off first, so isPlaying below proves that the audio option started
        // it again.
        service.togglePlayback();
        option(list, "Eel", R.id.option_play_audio);
        idle(100);
        assertEquals("Eel", state.currentVideo.getTitle());
        assertTrue(service.isPlaying() && settings().isPlayAudioOnly());
        // Audio-only play opens no screen.
        assertNull(shadowOf(list).getNextStartedActivity());

        // With overlay drawing allowed, popup play shows the popup window without asking.
        ShadowSettings.setCanDrawOverlays(true);
        option(list, "cat", R.id.option_play_popup);
        idle(100);
        assertEquals("cat", state.currentVideo.getTitle());
        assertEquals(1, popups());
        assertTrue(service.isPlaying());
    }

    /**
     * Counts the views added through the service's window manager that contain the popup video; a
     * copy is filtered so the shadow's own list stays untouched.
     */
    private int popups() {
        WindowManager manager = service.getSystemService(WindowManager.class);
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews());
        views.removeIf(view -> view.findViewById(R.id.hotp_popup_video) == null);
        return views.size();
    }

    /** A VIEW intent names the current video; the screen waits for the grant, a denial plays nothing, the grant shows the popup; already allowed, it closes at once. */
    @Test
    public void viewIntentPlaysTheGivenFile() {
        // Registers the file URI as playable with a 4000 duration.
        AppTestSupport.addPlayable("file:///sdcard/Movies/Trip.mp4", 4000);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/Trip.mp4"));
        HOTP_FolderListActivity home = Robolectric.buildActivity(HOTP_FolderListActivity.class, view).setup().get();
        // During setup the VIEW intent sets the current video, titled from the file name.
        assertEquals("Trip", PlaybackState.getInstance().currentVideo.getTitle());
        idle(10);
        // Without overlay permission the home stays open and asks for it through
        // startActivityForResult.
        assertFalse(home.isFinishing());
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Overlays are still not allowed, so nothing plays.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle(100);
        assertFalse(service.isPlaying());
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is CANCELED both times; once overlays are allowed the popup appears, so
        // the screen acts on the permission state, not on the result code.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(1, popups());
        // With overlays already allowed, a new home finishes during setup.
        home = Robolectric.buildActivity(HOTP_FolderListActivity.class, view).setup().get();
        assertTrue(home.isFinishing());
    }

    /** Search from the home finds prefix matches first, then names containing the text; blank clears. */
    @Test
    public void searchPutsPrefixMatchesFirst() {
        HOTP_FolderListActivity home = Robolectric.buildActivity(HOTP_FolderListActivity.class).setup().get();
        pick(home, R.id.action_search);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The search screen is built from the intent the overflow item started.
        HOTP_SearchActivity search = Robolectric.buildActivity(HOTP_SearchActivity.class, next).setup().get();
        SearchView field = (SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView();
        View results = search.findViewById(R.id.recyclerView);
        field.setQuery("be", false);
        // "be" lists Bear, which starts with it, before Rebel, which only contains it; the Beta
        // folder is not listed.
        assertEquals(asList("Bear", "Rebel"), shown(results));
        // Whitespace submitted as a query leaves no text at all in the results.
        field.setQuery("  ", true);
        assertEquals(new ArrayList<String>(), texts(results));
    }

    /** The ad row at every fifth adapter position: nine videos show once each, in order, around rows 0, 5 and 10. */
    @Test
    public void adRowsHideNoVideo() throws Exception {
        // Six more Alpha videos, nine in all, with distinct last values 11 to 16.
        for (int i = 1; i <= 6; i++) {
            AppTestSupport.addVideo("Alpha", "v" + i + ".mp4", 10, 1000, 10 + i);
        }
        HOTP_VideoListActivity list = openAlpha();
        // Every title appears once and in name order, so no ad row hides a video.
        assertEquals(asList("cat", "Dog", "Eel", "v1", "v2", "v3", "v4", "v5", "v6"), shown(list));
        ViewGroup column = column(list);
        // Twelve children: ads at 0, 5 and 10; cat, Dog, Eel and v1 at 1 to 4; v2 to v5 at 6 to 9;
        // v6 at 11.
        assertEquals(12, column.getChildCount());
        for (int ad : new int[] {0, 5, 10}) {
            assertTrue(texts(column.getChildAt(ad)).isEmpty());
        }
    }
}
