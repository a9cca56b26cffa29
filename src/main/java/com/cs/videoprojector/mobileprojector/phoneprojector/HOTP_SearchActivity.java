/*
 * Searches the shared video list by name and shows the matches in a list under a toolbar search
 * field. Each text change goes through onQueryTextChange, which either empties the list for blank
 * text or calls filterList. filterList rebuilds results from PlaybackState's allVideos and hands
 * them to the adapter. onCreate creates the adapter before onCreateOptionsMenu wires the
 * SearchView to this listener, so the adapter exists before any query arrives. Collapsing the
 * search action or tapping home closes the screen.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.customizeUI.HOTP_WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.regex.Pattern;

import ui.VideoListAdapter;

import z3.VideoItem;

public class HOTP_SearchActivity extends PlayerBaseActivity implements SearchView.OnQueryTextListener, View.OnTouchListener {

    /**
     * Set in onCreateOptionsMenu, so it is null until the menu is built; hideKeyboard checks for
     * that.
     */
    private SearchView searchView;
    /**
     * Last text that was filtered. It starts as null, so the first non-null text never equals it
     * and is always filtered.
     */
    private String queryText;
    private VideoListAdapter adapter;
    private InputMethodManager inputMethodManager;
    /**
     * filterList replaces this with a new list on each call; blank text clears it in place.
     */
    private ArrayList<VideoItem> results = new ArrayList<>();

    /**
     * Substring test, not equality: true when some result's path contains the given path. The
     * second pass of filterList uses it to skip items the prefix pass already added. An empty
     * result list gives false.
     */
    private boolean hasItemWithPath(String path){
        if(results == null) return false;
        if(results.size() == 0) return false;
        for(VideoItem videoItem: results){
            if(videoItem.getPath().contains(path)){
                return true;
            }
        }
        return false;
    }

    private void filterList(String query){
        // names starting with the query come first, then names containing it
        String exp = "(?i)(bea).*".replace("bea", Pattern.quote(query));
        // If allVideos is null or empty, the method returns below before the adapter is updated.
        results = new ArrayList<>();

        if(PlaybackState.getInstance().allVideos == null ||
                PlaybackState.getInstance().allVideos.size() == 0){
            return;
        }

        for(VideoItem videoItem: PlaybackState.getInstance().allVideos){
            if(videoItem.getName().matches(exp)){
                results.add(videoItem);
            }
        }

        // Second pass with case-sensitive contains: for query "ab", "xab.mp4" is added but
        // "xAB.mp4" is not. Items already taken by the first pass are skipped through
        // hasItemWithPath.
        for(VideoItem videoItem: PlaybackState.getInstance().allVideos){
            if(videoItem.getName().contains(query) && !hasItemWithPath(videoItem.getPath())){
                results.add(videoItem);
            }
        }

        adapter.setVideos(results);
    }

    /**
     * Hides the soft keyboard for the search field's window and drops its focus. It does nothing
     * before the menu has created the SearchView.
     */
    public void hideKeyboard() {
        if (searchView != null) {
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            searchView.clearFocus();
        }
    }

    /**
     * filters exactly as onQueryTextChange does, then hides the keyboard.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        onQueryTextChange(query);
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // skips the filter when the text is unchanged, so a query submitted after it was typed is not
        // run twice; newText must not be null.
        if(newText.equals(queryText)){
            return true;
        }
        queryText = newText;
        // Blank or whitespace-only text empties the shown list without running the filter.
        if (queryText.trim().equals("")) {
            results.clear();
            adapter.setVideos(results);
        } else{
            filterList(queryText);
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotp_activity_search);
        // Fetched once here and used by hideKeyboard.
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new HOTP_WrapContentLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new VideoListAdapter(this);
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is the SearchView, and this activity receives its text callbacks.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_title));
        // These three calls keep the field expanded and open at full toolbar width instead of
        // collapsing to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search field closes the whole screen. Returning false stops the
                // item itself from collapsing.
                finish();
                return false;
            }
        });
        // Expands the search action at once, so typing can start without tapping the icon.
        menu.findItem(R.id.action_search).expandActionView();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on any view registered with this listener hides the keyboard. Returning false
        // lets the touch continue to the view's normal handling.
        hideKeyboard();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
