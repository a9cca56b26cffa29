/*
 * Scans the known WhatsApp and WhatsApp Business status folders on external storage for video
 * files and shows them newest first in a list. It shows an empty-state text instead when none are
 * found. findStatusVideos gathers the files and turns each into a VideoItem, and isVideo filters
 * by extension. The result is handed once to a VideoListAdapter in onCreate.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.WhatsAppStory.W_activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlayerBaseActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.Projector.HP_VideoListActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import ui.VideoListAdapter;
import z3.VideoItem;

/**
 * Lists the status videos that WhatsApp (and WhatsApp Business) keep on external storage, newest
 * first. A tap plays the video through the playback service, as in the player's own lists.
 */
public class HOTP_W_MainActivity extends PlayerBaseActivity {

    /** Status folders below the external storage root, old and scoped-storage locations. */
    private static final String[] STATUS_DIRS = {
            "/WhatsApp/Media/.Statuses",
            "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses",
            "/WhatsApp Business/Media/.Statuses",
            "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses"};

    /**
     * Matched as a suffix of the lower-cased file name, so "CLIP.MP4" counts as a video.
     */
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_w_activity_main);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The scan runs once, synchronously, while the screen is created; the list is not
        // refreshed afterwards.
        ArrayList<VideoItem> videos = findStatusVideos();
        RecyclerView list = findViewById(R.id.rvStatus);
        TextView emptyText = findViewById(R.id.tvEmpty);
        list.setLayoutManager(new LinearLayoutManager(this));
        VideoListAdapter adapter = new VideoListAdapter(this);
        list.setAdapter(adapter);
        adapter.setVideos(videos);
        // Exactly one of list and empty text is visible, chosen by whether any video was found.
        list.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The video files of every status folder that exists, newest first. */
    private static ArrayList<VideoItem> findStatusVideos() {
        ArrayList<File> files = new ArrayList<>();
        File root = Environment.getExternalStorageDirectory();
        for (String dir : STATUS_DIRS) {
            // listFiles() gives null for a folder that is missing or unreadable; such folders are
            // skipped. Only files directly inside a folder are considered, not subfolders.
            File[] found = new File(root + dir).listFiles();
            if (found == null) {
                continue;
            }
            for (File file : found) {
                if (file.isFile() && isVideo(file.getName())) {
                    files.add(file);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are compared in reverse (b before a), so the most recently
                // modified file comes first.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        ArrayList<VideoItem> videos = new ArrayList<>();
        for (File file : files) {
            VideoItem item = new VideoItem();
            item.setPath(file.getAbsolutePath());
            item.setTitle(KxUtils.toTitle(file.getAbsolutePath()));
            item.setFolder("Status");
            item.setSize(HP_VideoListActivity.formatFileSize(file.length()));
            // The video file itself is used as the item's image path.
            item.setImagePath(file.getAbsolutePath());
            videos.add(item);
        }
        return videos;
    }

    private static boolean isVideo(String name) {
        // Locale.ROOT keeps the lower-casing independent of the device language.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
