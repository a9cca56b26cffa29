/*
 * Queries MediaStore for all external videos, newest first. Each row with a duration above 1 ms
 * becomes a VideoItem with a formatted duration and size, and the items are shown in a
 * RecyclerView. Tapping a row shows an interstitial and then opens HP_DisplayViewActivity with the
 * file path as "videoUri", started for a result with request code 1006. Back shows the exit ad and
 * then starts HP_MainActivity instead of finishing. loadVideos uses videoList, so onCreate assigns
 * it and its layout manager before the call.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Projector;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdController;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.Globals;
import adapters.VideoListAdapter;
import z3.VideoItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HP_VideoListActivity extends AppCompatActivity {

    RecyclerView videoList;
    private ImageView backButton;
    /**
     * Appended to by loadVideos and indexed by adapter position in the click callback, so its
     * order is the on-screen order.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Formats as minutes:seconds with seconds padded to two digits, from one hour on with the
     * hours in front. For example, 65,000 ms gives "1:05", 9,000 ms gives "0:09" and 3,660,000 ms
     * gives "1:01:00".
     */
    public static String formatDuration(long millis) {
        // Integer division truncates, so leftover milliseconds are dropped; for example, 65,999 ms
        // still gives "1:05".
        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedDuration = (hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "")
                + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
        return formattedDuration;
    }

    /**
     * Non-positive sizes give "0" with no unit. Otherwise the unit index is the whole part of log
     * base 1024 of the size. For example, 1,536 bytes gives index 1 and "1.5 kB", and 1,000 bytes
     * gives index 0 and "1,000 B". The five units cover indices 0 to 4, which means sizes below
     * 1024 to the fifth power.
     */
    public static String formatFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        double bytes = size;
        // pick the largest unit that keeps the value at or above 1
        int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024.0, unitIndex)) + " " + units[unitIndex];
    }

    public void loadVideos() {
        Cursor cursor;
        Uri allVideosuri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection =
                {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        BaseColumns._ID, MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DESCRIPTION, MediaStore.Video.Media.SIZE};
        // No selection arguments, so every external video is returned, ordered by DATE_TAKEN
        // descending.
        cursor = getApplicationContext().getContentResolver().query(allVideosuri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Both indices point at DATA, so each item's image path is the same string as its file
        // path.
        int columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            // Columns are found through projection positions: 4 is TITLE, 5 is DURATION and 7 is
            // SIZE.
            String name = cursor.getString(cursor.getColumnIndex(projection[4]));
            long duration = cursor.getLong(cursor.getColumnIndex(projection[5]));
            long size = cursor.getLong(cursor.getColumnIndex(projection[7]));
            String absolutePathOfImage = cursor.getString(columnIndexData);
            // Rows with a duration of 0 or 1 ms are left out of the list.
            if (duration > 1) {
                VideoItem folder = new VideoItem();

                folder.setPath(absolutePathOfImage);
                folder.setImagePath(cursor.getString(columnIndexFolderName));
                folder.setDuration(formatDuration(duration));
                folder.setTitle(name);
                folder.setSize(formatFileSize(size));

                videos.add(folder);
            }
        }
        // Closed after all rows are read and before the adapter is built; the items keep only the
        // strings taken from the cursor.
        cursor.close();

        VideoListAdapter adapter = new VideoListAdapter(HP_VideoListActivity.this, videos, new VideoListAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {
                AdManager.get(HP_VideoListActivity.this).showInterstitial(R.mipmap.ad_ic_launcher, HP_VideoListActivity.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        Intent i = new Intent(HP_VideoListActivity.this,HP_DisplayViewActivity.class);
                        i.putExtra("videoUri", videos.get(position).getPath());
                        // Opened for a result with request code 1006, unlike
                        // HP_VideoListActivity1, which uses a plain start.
                        startActivityForResult(i  , 1006);
                    }
                },"", AdManager.adType);


            }
        });
        videoList.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {

        AdController.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, HP_VideoListActivity.this, new AdCallback() {
            @Override
            public void onAdFinished() {
                Intent i = new Intent(HP_VideoListActivity.this,HP_MainActivity.class);
                // CLEAR_TOP removes any activities above an existing HP_MainActivity in the back
                // stack when it is brought forward.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }, "", AdManager.backAdType);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_video_list);
        Globals.setupAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.get(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2],"");
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoList = findViewById(R.id.rvVideoList);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        // Has to run after videoList and its layout manager are set just above.
        loadVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.get(this).loadBanner(this,AdManager.bannerAdIds[1],"");
        AdController.getInstance(this).loadBanner( HP_VideoListActivity.this, AdManager.bannerAdIds[2],"");
    }
}
