/*
 * Lists the same MediaStore videos as HP_VideoListActivity, newest first, skipping rows with a
 * duration of 1 ms or less, and formats duration and size the same way. A tap shows an
 * interstitial, then sets HP_MainActivity.sourceMode to "0" and opens HP_DisplayViewActivity with
 * the path as "videoUri". That shared mode later makes HP_SelectThemeActivity's apply button lead
 * back to the video list. Back finishes this activity after the exit ad rather than restarting
 * HP_MainActivity. onCreate sets videoList before calling loadVideos, which depends on it.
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

public class HP_VideoListActivity1 extends AppCompatActivity {

    RecyclerView videoList;
    /**
     * Found by the same id as topBackButton, so both fields hold one view and its listener is the
     * last one set.
     */
    ImageView backButton;
    private ImageView topBackButton;
    /**
     * Filled by loadVideos and indexed by adapter position in the click callback.
     */
    ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Minutes:seconds with seconds padded to two digits, from one hour on with the hours in front.
     * For example, 125,000 ms gives "2:05" and 3,725,000 ms gives "1:02:05".
     */
    public static String formatDuration(long millis) {
        // Truncates toward zero; for example, 59,999 ms gives "0:59" and exactly 3,600,000 ms
        // gives "1:00:00".
        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = ((millis % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        String formattedDuration = (hours > 0 ? hours + ":" + (minutes < 10 ? "0" : "") : "")
                + minutes + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
        return formattedDuration;
    }

    /**
     * Returns "0" for zero or negative sizes. Otherwise the unit index is the whole part of log
     * base 1024 of the size. For example, 5,242,880 bytes gives index 2 and "5 MB", and 500 bytes
     * gives index 0 and "500 B". The units array covers sizes below 1024 to the fifth power.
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
        // No filter, so every external video row is returned, ordered by DATE_TAKEN descending.
        cursor = getApplicationContext().getContentResolver().query(allVideosuri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Also DATA, so image path and file path of each item are the same string.
        int columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            // Read through projection positions: 4 is TITLE, 5 is DURATION and 7 is SIZE.
            String name = cursor.getString(cursor.getColumnIndex(projection[4]));
            long duration = cursor.getLong(cursor.getColumnIndex(projection[5]));
            long size = cursor.getLong(cursor.getColumnIndex(projection[7]));
            String absolutePathOfImage = cursor.getString(columnIndexData);
            // Videos with a duration of 0 or 1 ms are not added.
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
        cursor.close();

        VideoListAdapter adapter = new VideoListAdapter(HP_VideoListActivity1.this, videos, new VideoListAdapter.VideoClickListener() {
            @Override
            public void onVideoClick(int position) {

                AdManager.get(HP_VideoListActivity1.this).showInterstitial(R.mipmap.ad_ic_launcher, HP_VideoListActivity1.this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        // Set before navigating because later screens read this static to pick
                        // their next step; it stays "0" until other code changes it.
                        HP_MainActivity.sourceMode = "0";
                        Intent i = new Intent(HP_VideoListActivity1.this,HP_DisplayViewActivity.class);
                        i.putExtra("videoUri", videos.get(position).getPath());
                        // Plain start, so this list stays in the back stack below the display
                        // screen.
                        startActivity(i);
                    }
                },"",AdManager.adType);

            }
        });
        videoList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        AdController.getInstance(this).showExitAd(R.mipmap.ad_ic_launcher, HP_VideoListActivity1.this, new AdCallback() {
            @Override
            public void onAdFinished() {
                // Finishes after the ad, returning to whichever screen started this list.
                finish();
            }
        }, "", AdManager.backAdType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hp_activity_video_list);

        topBackButton = findViewById(R.id.backBtn);
        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Globals.setupAnimHeader(this, (RelativeLayout) findViewById(R.id.rl_anim_header), 8);
        AdManager.get(this).loadNativeAd((ViewGroup) findViewById(R.id.native_container), "EFEBEB", "2", AdManager.nativeAdIds[2],"");
        videoList = findViewById(R.id.rvVideoList);
        backButton = findViewById(R.id.backBtn);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        // Runs after videoList and its layout manager are assigned.
        loadVideos();
        // Same view as topBackButton; this replaces the earlier listener with one that does the
        // same thing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.get(this).loadBanner(this,AdManager.bannerAdIds[1],"");
        AdController.getInstance(this).loadBanner( HP_VideoListActivity1.this, AdManager.bannerAdIds[2],"");
    }
}
