/*
 * Robolectric tests of three flows: the status screen built from files in the WhatsApp status
 * folder, AAH_DownloadService saving a URL's body, and the more-apps screen swapping a placeholder
 * for a fetched icon. The network data comes from a local HttpServer on a free loopback port,
 * created by serve and kept in the server field. tearDown stops that server and clears AdManager's
 * app list after every test. Background work is waited for by idling the main looper or polling
 * with short sleeps.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm.Ad_MoreActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.videoService.HOTP_VideoService;
import com.cs.videoprojector.mobileprojector.phoneprojector.WhatsAppStory.W_activity.HOTP_W_MainActivity;
import com.jaltavio.autoplayvideos.AAH_DownloadService;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.AppItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class StatusDownloadImageTest {
    /**
     * Set by serve and stopped in tearDown; null when a test serves nothing.
     */
    private HttpServer server;

    /** Status videos newest first with their frames; a tap plays one; none: empty text. */
    @Test
    public void statusScreenListsPlaysAndShowsEmptyText() throws Exception {
        AppTestSupport.resetPlaybackState();
        HOTP_VideoService service = AppTestSupport.bindService();
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        dir.mkdirs();
        // Modification times 1000, 2000 and 3000 fix the expected order; note.txt is newest but is
        // not a video.
        File old = status(dir, "old.mp4", 1000);
        File recent = status(dir, "new.mp4", 2000);
        status(dir, "note.txt", 3000);
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Only new.mp4 gets a frame, registered at time 1, so the thumbnail check below can tell
        // it came from this bitmap.
        ShadowMediaMetadataRetriever.addFrame(recent.getPath(), 1, frame);

        HOTP_W_MainActivity screen = Robolectric.buildActivity(HOTP_W_MainActivity.class).setup().get();
        // rvStatus is the stub RecyclerView, a ScrollView whose single child is the column of item
        // views.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.rvStatus)).getChildAt(0);
        // Three children with only two videos: the rows at 1 and 2 are checked, and the text file
        // adds no row.
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(1);
        assertEquals("new", ((TextView) first.findViewById(R.id.txtVideoTitle)).getText().toString());
        assertEquals("old", ((TextView) rows.getChildAt(2).findViewById(R.id.txtVideoTitle)).getText().toString());
        ImageView thumbnail = first.findViewById(R.id.imageView);
        // sameAs compares size and pixels of the bitmap held inside the RoundedDrawable.
        assertTrue(frame.sameAs(((RoundedDrawable) thumbnail.getDrawable()).getSourceBitmap()));

        first.performClick();
        // Lets the click's posted work run before playback state and the service are checked.
        AppTestSupport.idle(500);
        assertEquals(recent.getPath(), PlaybackState.getInstance().currentVideo.getPath());
        assertTrue(service.isPlaying());
        assertEquals(HOTP_PlayVideoActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // With the videos gone only note.txt remains, which must count as no status at all.
        old.delete();
        recent.delete();
        screen = Robolectric.buildActivity(HOTP_W_MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvEmpty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rvStatus).getVisibility());
    }

    /** A URL's bytes go to a new .mp4 whose path is stored under the URL; an empty URL gets nothing. */
    @Test
    public void downloadServiceSavesFileAndItsPath() throws Exception {
        byte[] body = "video bytes".getBytes();
        // A latch already at zero lets the handler answer at once.
        String url = serve(body, new CountDownLatch(0)) + "/v";
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        download(url, dir.getPath());
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".mp4"));
        assertArrayEquals(body, Files.readAllBytes(saved[0].toPath()));
        // The preference key is the URL itself; its value is the saved file's absolute path.
        assertEquals(saved[0].getAbsolutePath(), PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(url, null));

        download("", dir.getPath());
        // Still one file: the empty URL produced no download.
        assertEquals(1, dir.listFiles().length);
    }

    /** An app row shows the placeholder, then the icon fetched from its URL. */
    @Test
    public void appRowShowsPlaceholderThenFetchedIcon() throws Exception {
        Bitmap icon = Bitmap.createBitmap(5, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Holds the server's reply until released, so the placeholder can be checked before any
        // icon arrives.
        CountDownLatch go = new CountDownLatch(1);
        AppItem app = new AppItem("http://127.0.0.1/app", "App/Get", serve(png.toByteArray(), go) + "/i.png");
        AdManager.setApps(new ArrayList<>(Collections.singletonList(app)), null);
        Ad_MoreActivity screen = Robolectric.buildActivity(Ad_MoreActivity.class).setup().get();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle(10);
        ImageView view = screen.findViewById(R.id.img_explore_app_icon);
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from.
        assertEquals(R.mipmap.ad_ic_launcher, shadowOf(view.getDrawable()).getCreatedFromResId());

        go.countDown();
        // Polls up to 500 times, each a 10 ms sleep plus 10 ms of looper time, until the icon's
        // width of 5 appears.
        for (int i = 0; i < 500 && bitmap(view).getWidth() != 5; i++) {
            Thread.sleep(10);
            AppTestSupport.idle(10);
        }
        // Height 2 matches the served 5x2 icon, not the placeholder.
        assertEquals(2, bitmap(view).getHeight());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        AdManager.setApps(null, null);
    }

    private static File status(File dir, String name, long modified) throws IOException {
        File file = new File(dir, name);
        // The 16 zero bytes only make the file exist; setLastModified then sets the order the
        // screen sorts by.
        Files.write(file.toPath(), new byte[16]);
        file.setLastModified(modified);
        AppTestSupport.addPlayable(file.getPath(), 5000);
        return file;
    }

    private static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Serves body at every path once go opens; returns the server's base URL. */
    private String serve(byte[] body, CountDownLatch go) throws IOException {
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Runs on the server's handler thread, so the test thread stays free to check the
                // screen meanwhile.
                go.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The declared length equals the body, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void download(String url, String path) throws InterruptedException {
        Intent intent = new Intent().putExtra("url", url).putExtra("path", path);
        ServiceController<AAH_DownloadService> controller =
                Robolectric.buildService(AAH_DownloadService.class, intent).create().startCommand(0, 1);
        // Waits up to about five seconds for the service to call stopSelf; if it never does, the
        // assertions that follow decide the result.
        for (int i = 0; i < 500 && !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
    }
}
