/*
 * Shows the video list in a swappable fragment, with a back button, a list/grid toggle, a sort
 * popup and a button that reopens the current video. The sort choice (0 name A–Z, 1 name Z–A, 2
 * size) is stored under the "sort_type" preference. It is reapplied in onCreate, after each grid
 * toggle and on every resume. Selection mode lives in the shared PlaybackState: back and up first
 * leave selection mode, and close the screen only when it is already off. Going back and opening
 * the player both pass through an ad call, and the next step runs in its completion callback.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdManager;
import com.personal.adsdk.SecondaryAdManager;

import java.util.ArrayList;

import z3.VideoItem;

public class HOTP_VideoListActivity extends PlayerBaseActivity {

    ImageView recentPlayButton;
    /**
     * Reassigned on every sort-menu click before the chosen value is written.
     */
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    ImageView gridButton, moreButton;
    /**
     * Static, so it is shared across instances; onCreate and onResume set it from preferences. The
     * delayed sort runnables in the grid toggle read into a local variable of the same name and
     * leave this field unchanged.
     */
    public static int sortOrder = 0;



    /**
     * Turns selection mode off in the shared state and clears the fragment's checked items. Up,
     * back and refreshTitle (when the count reaches zero) call it.
     */
    private void exitSelectionMode(){
        state.selectionMode = false;
        if(listFragment != null){
            listFragment.clearSelection();
        }
    }

    /**
     * Opens the sort menu, themed by the popup style, at the given anchor. Each choice stores its
     * code with apply(), which writes asynchronously, and sorts the current fragment immediately.
     * Unrecognised items return false so normal menu handling continues.
     */
    private void showSortMenu(View anchor) {
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, anchor);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this);
                prefsEditor = sharedPrefs.edit();
                switch (item.getItemId()) {
                    case R.id.menu_sort_by_az:
                        prefsEditor.putInt("sort_type", 0);
                        prefsEditor.apply();
                        listFragment.sortByNameAsc();
                        return true;
                    case R.id.menu_sort_by_za:
                        prefsEditor.putInt("sort_type", 1);
                        prefsEditor.apply();
                        listFragment.sortByNameDesc();
                        return true;
                    case R.id.menu_sort_by_size:
                        prefsEditor.putInt("sort_type", 2);
                        prefsEditor.apply();
                        listFragment.sortBySize();
                        return true;
                    default:
                        return false;
                }
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.first, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back but shows no ad; in selection mode it only leaves selection mode.
        if(!state.selectionMode){
            finish();
        }
        else{
            exitSelectionMode();
        }
        return true;
    }

    @Override
    public void setVideoList(ArrayList<VideoItem> video) {
        // Overrides the base no-op to pass the list into the current fragment; a null fragment
        // drops the list.
        if (listFragment == null) return;
        listFragment.setVideos(video);
    }

    @Override
    public void refreshTitle() {
        if (listFragment == null) return;
        // The title shows the count followed by the video label; for example, 3 selected gives "3
        // " plus that label. A count of 0 leaves selection mode instead of showing a title.
        int selected = listFragment.getSelectedCount();
        if (selected == 0) {
            exitSelectionMode();
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(String.valueOf(selected) + " " + getString(R.string.video));
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(!state.selectionMode){
            // The screen closes only from the ad's onComplete callback, so finish waits for the ad
            // flow to end.
            SecondaryAdManager.getInstance(this).showAd(R.mipmap.ad_ic_launcher, this, new AdCallback() {
                @Override
                public void onComplete() {
                    finish();
                }
            }, "", AdManager.backPlacement);
        }
        else{
            exitSelectionMode();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh grid fragment replaces the empty placeholder set by the base constructor. The
        // sort calls below are made on this object right after its transaction is queued.
        listFragment = new w3.VideoGridFragment();
        setContentView(R.layout.hotp_activity_video_list);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, listFragment);
        fragmentTransaction.commit();
        gridButton = findViewById(R.id.ivlistgrid);
        moreButton = findViewById(R.id.ivmore);
        recentPlayButton = findViewById(R.id.ivrecentplay);
        // Stored values other than 0, 1 or 2 apply no sort.
        sortOrder = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 0);
        if (sortOrder == 0) {
            listFragment.sortByNameAsc();
        } else if (sortOrder == 1) {
            listFragment.sortByNameDesc();
        } else if (sortOrder == 2) {
            listFragment.sortBySize();
        }

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                onBackPressed();
            }
        });

        // The starting icon follows the grid setting stored in AppSettings.
        if (AppSettings.getInstance(this).isGridView()) {
            gridButton.setImageResource(R.drawable.ic_list_view);
        } else {
            gridButton.setImageResource(R.drawable.ic_grid_view);
        }

        // flips HOTP_FolderListActivity.isGridView, swaps in a new fragment after 500 ms (even
        // when the screen has saved its state or closed by then) and reapplies the saved sort at
        // 600 ms, so the sort is posted 100 ms after the swap.
        gridButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                final Handler handler = new Handler();
                // The toggle decides from HOTP_FolderListActivity.isGridView, a static flag, and
                // saves the new value through AppSettings.
                if (!HOTP_FolderListActivity.isGridView) {
                    HOTP_FolderListActivity.isGridView = true;
                    gridButton.setImageResource(R.drawable.ic_grid_view);
                    AppSettings.getInstance(HOTP_VideoListActivity.this).setGridView(true);
                    // A new fragment is assigned to listFragment at once, so the delayed swap and
                    // the delayed sort both use this object.
                    listFragment = new w3.VideoGridFragment();
                    handler.postDelayed(() -> {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, listFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }, 500);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // The preference is read again when the runnable runs, so a sort
                            // chosen during the 600 ms delay still applies.
                            int sortOrder = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this).getInt("sort_type", 0);
                            switch (sortOrder) {
                                case 0:
                                    listFragment.sortByNameAsc();
                                    break;
                                case 1:
                                    listFragment.sortByNameDesc();
                                    break;
                                case 2:
                                    listFragment.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                } else {
                    HOTP_FolderListActivity.isGridView = false;
                    gridButton.setImageResource(R.drawable.ic_list_view);
                    AppSettings.getInstance(HOTP_VideoListActivity.this).setGridView(false);
                    // Same steps as the other branch, with the flag and the stored setting set to
                    // false.
                    listFragment = new w3.VideoGridFragment();
                    handler.postDelayed(() -> {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.fragment_container, listFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }, 500);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            int sortOrder = PreferenceManager.getDefaultSharedPreferences(HOTP_VideoListActivity.this).getInt("sort_type", 0);
                            switch (sortOrder) {
                                case 0:
                                    listFragment.sortByNameAsc();
                                    break;
                                case 1:
                                    listFragment.sortByNameDesc();
                                    break;
                                case 2:
                                    listFragment.sortBySize();
                                    break;
                            }
                        }
                    }, 600);
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                showSortMenu(v);
            }

        });
        recentPlayButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Reopening the player needs both a bound service and a current video; otherwise a
                // short toast is shown instead.
                if (state.service == null || state.currentVideo == null) {
                    Toast.makeText(HOTP_VideoListActivity.this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
                } else {

                    // The player screen opens only from the ad's completion callback and slides in
                    // from the left.
                    AdManager.getInstance(HOTP_VideoListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_VideoListActivity.this, new AdCallback() {
                        @Override
                        public void onComplete() {

                            Intent videoPlayer = new Intent(HOTP_VideoListActivity.this, HOTP_PlayVideoActivity.class);
                            startActivity(videoPlayer);
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);

                        }
                    }, "", AdManager.playerPlacement);
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();
        // Preloads ads for both managers on each resume, so the player ad and the back ad are
        // ready.
        AdManager.getInstance(this).loadAd(this, AdManager.adUnitIds[1], "");
        SecondaryAdManager.getInstance(this).loadAd(this, AdManager.adUnitIds[2], "");
        // needsRefresh rebuilds the fragment with a normal commit; this method does not reset the
        // flag.
        if (state.needsRefresh) {
            listFragment = new w3.VideoGridFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, listFragment);
            fragmentTransaction.commit();
        }

        // reapplies the stored sort choice on every resume.
        sortOrder = PreferenceManager.getDefaultSharedPreferences(this).getInt("sort_type", 0);
        switch (sortOrder) {
            case 0:
                listFragment.sortByNameAsc();
                break;
            case 1:
                listFragment.sortByNameDesc();
                break;
            case 2:
                listFragment.sortBySize();
                break;
        }
    }
}
