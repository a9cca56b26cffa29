/*
 * Hosts the folder list screen: a container fragment held in the inherited listFragment field,
 * plus buttons for switching between list and grid, sorting, searching and resuming the current
 * video. Every path that shows content first assigns a fresh EmptyVideoFragment to listFragment
 * and then calls attachFragment or replaceFragment. Sorting always acts on whichever fragment
 * listFragment holds at that moment. A VIEW intent is handed to the shared playback state and
 * service, and leaving the screen or opening the player first goes through an ad callback.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.KxUtils;
import com.personal.adsdk.AdCallback;
import com.personal.adsdk.AdHelper;
import com.personal.adsdk.AdManager;

import w3.EmptyVideoFragment;
import z3.VideoItem;

import java.util.ArrayList;

public class HOTP_FolderListActivity extends PlayerBaseActivity {
    /**
     * Static, so every instance in the process shares it and it outlives a recreated activity; the
     * stored AppSettings value is what drives the icon in onResume.
     */
    public static boolean isGridView = false;
    ImageView recentPlayButton;
    ImageView listGridButton;
    ImageView moreButton;

    /**
     * Static so any activity can open search; the no-animation flag suppresses the usual
     * transition.
     */
    public static void openSearch(Activity activity) {
        Intent searchIntent = new Intent(activity, HOTP_SearchActivity.class);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(searchIntent);
    }

    private void showSortMenu(View view) {
        // Wrapping the context applies the PopupMenu style to the popup.
        Context wrapper = new ContextThemeWrapper(HOTP_FolderListActivity.this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, view);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true consumes the click, and any other item id returns false so the
                // event is not treated as handled.
                switch (item.getItemId()) {
                    case R.id.menu_sort_by_az:
                        listFragment.sortByAz();
                        return true;
                    case R.id.menu_sort_by_za:
                        listFragment.sortByZa();
                        return true;
                    case R.id.menu_sort_by_total_videos:
                        listFragment.sortByTotalVideos();
                        return true;
                    case R.id.action_search:
                        openSearch(HOTP_FolderListActivity.this);
                        return true;
                }
                return false;
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();

        // The listener is set before the menu is inflated and shown, so every item is handled from
        // the first tap.
        inflater.inflate(R.menu.secound, menu);
        popup.show();
    }

    /**
     * Attaches whatever listFragment currently holds, so assign it before calling. The list/grid
     * toggle calls it 500 ms later, when the screen may already have saved its state or closed.
     */
    protected void attachFragment() {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, listFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Uses commit rather than commitAllowingStateLoss, so call it only while the activity's state
     * is not saved, as onResume does.
     */
    public void replaceFragment() {
        listFragment = new EmptyVideoFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, listFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back closes the screen only when the
        // interstitial's onComplete runs.
        AdHelper.get(this).showInterstitial(R.mipmap.ad_ic_launcher, this, new AdCallback() {
            @Override
            public void onComplete() {
                HOTP_FolderListActivity.this.finish();
            }
        }, "", AdManager.EXIT_AD_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hotp_activity_folder_list);
        // Assigned before attachFragment, as attachFragment requires.
        listFragment = new EmptyVideoFragment();

        attachFragment();

        // A VIEW intent makes its data URI the current video and the only recent item. With no
        // service yet, pendingFinish is set instead of playing. Otherwise playback starts at 0 and
        // the activity finishes, unless the overlay permission is still to be granted: then it
        // stays for the settings screen's result.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            String path = getIntent().getData().toString();
            state.currentVideo = new VideoItem();
            state.currentVideo.setPath(path);
            state.currentVideo.setTitle(KxUtils.toTitle(path));
            state.recentVideos = new ArrayList<>();
            state.recentVideos.add(state.currentVideo);

            if (state.service == null) {
                state.pendingFinish = true;
            } else {
                state.service.playFrom(0L, false);
                requestOverlayPermission(this, true);
                // Versions up to 22 have no runtime overlay permission, and
                // Settings.canDrawOverlays only exists from 23, so the short-circuit keeps it from
                // being called on older systems.
                if (Build.VERSION.SDK_INT <= 22 || Settings.canDrawOverlays(this))
                    finish();
            }
        }

        // Runs on every onCreate, including recreation after a configuration change; a stored
        // count of 3 becomes 4.
        int launchCount = AppSettings.getInstance(HOTP_FolderListActivity.this).getLaunchCount();
        AppSettings.getInstance(HOTP_FolderListActivity.this).setLaunchCount(launchCount + 1);

        listGridButton = findViewById(R.id.ivlistgrid);
        moreButton = findViewById(R.id.ivmore);
        recentPlayButton = findViewById(R.id.ivrecentplay);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listGridButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The no-argument Handler binds to the looper of the thread running onClick, so
                // both delayed tasks run later on that thread.
                Handler refreshHandler = new Handler();
                if (isGridView) {
                    isGridView = false;
                    listGridButton.setImageResource(R.drawable.ic_list_view);
                    AppSettings.getInstance(HOTP_FolderListActivity.this).setGridView(false);

                    // The new fragment is stored at once but only attached 500 ms later, so until
                    // then listFragment refers to a fragment that is not yet on screen.
                    listFragment = new EmptyVideoFragment();

                    // this refers to the click listener, so the method references point to its
                    // private refresh methods below.
                    refreshHandler.postDelayed(this::refreshListFragment, 500);

                } else {
                    isGridView = true;
                    listGridButton.setImageResource(R.drawable.ic_grid_view);

                    AppSettings.getInstance(HOTP_FolderListActivity.this).setGridView(true);

                    listFragment = new EmptyVideoFragment();

                    refreshHandler.postDelayed(this::refreshGridFragment, 500);

                }

                Handler handler = new Handler();
                // At 600 ms this runs after the 500 ms attach posted above, so the saved sort
                // order is applied to the newly attached fragment.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(HOTP_FolderListActivity.this);
                        // 0: A-Z, 1: Z-A, 2: by total videos
                        int sortType = (sharedPreferences.getInt("sort_type", 0));
                        // Any other stored value matches no case and leaves the order unchanged.
                        switch (sortType) {
                            case 0:
                                listFragment.sortByAz();
                                break;

                            case 1:
                                listFragment.sortByZa();
                                break;

                            case 2:
                                listFragment.sortByTotalVideos();
                                break;
                        }
                    }
                }, 600);


            }

            // Both refresh methods reattach the same way; list versus grid is carried by
            // isGridView and AppSettings, not by anything passed here.
            private void refreshGridFragment() {
                attachFragment();

            }

            private void refreshListFragment() {
                attachFragment();

            }

        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu(v);
            }
        });

        recentPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the service and a current video are required; without either, a toast is
                // shown and no ad or player is started.
                if (state.service == null || state.currentVideo == null) {
                    Toast.makeText(HOTP_FolderListActivity.this, getString(R.string.no_video_playing), Toast.LENGTH_SHORT).show();
                    return;
                }
                AdManager.get(HOTP_FolderListActivity.this).showAd(R.mipmap.ad_ic_launcher, HOTP_FolderListActivity.this, new AdCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(HOTP_FolderListActivity.this, HOTP_PlayVideoActivity.class);
                        startActivity(i);
                        // Applied right after startActivity so the slide animation replaces the
                        // default transition for this switch.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);

                    }
                }, "", AdManager.PLAY_AD_ID);

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Two banner ids are used: one is passed to AdManager's load and the other to AdHelper's
        // show.
        AdManager.get(this).loadBanner(this, AdManager.BANNER_IDS[1], "");
        AdHelper.get(this).showBanner(this, AdManager.BANNER_IDS[2], "");

        // Every resume attaches a new fragment, so returning to the screen rebuilds the list.
        listFragment = new EmptyVideoFragment();
        attachFragment();

        if (state.needsRefresh) {
            if (listFragment != null) {
                // Clearing the flag before replacing means the next resume does not replace the
                // fragment again unless needsRefresh is set once more.
                state.needsRefresh = false;
                replaceFragment();
            }
        }

        // The icon is read from the stored setting rather than the static flag.
        if (AppSettings.getInstance(HOTP_FolderListActivity.this).isGridView()) {
            listGridButton.setImageResource(R.drawable.ic_list_view);
        } else {
            listGridButton.setImageResource(R.drawable.ic_grid_view);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Adds nothing of its own; only the default saving done by super runs.
        super.onSaveInstanceState(outState);
    }

}
