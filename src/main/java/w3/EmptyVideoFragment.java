/*
 * Builds the player home's folder list by grouping every video from loadAllVideos under its parent
 * directory and counting them. The rows live in the folders list, which the adapter reads
 * directly. applySort re-sorts that list and refreshes the adapter. The sortBy methods store a
 * comparator and apply it, and loadFolders reapplies the stored one after each load. A tap on a
 * row starts HOTP_VideoListActivity with the folder's path and name.
 */
package w3;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.HOTP_VideoListActivity;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

import z3.VideoItem;

/**
 * The folder list of the player home: one row per folder holding videos, with its video count;
 * a tap opens that folder's videos.
 */
public class EmptyVideoFragment extends VideoFragment {

    /** One folder row: its directory, its name and how many videos it holds. */
    static class Folder {
        final String path;
        final String name;
        /**
         * Counted up in loadFolders, one per video found in this directory.
         */
        int count;

        Folder(String path, String name) {
            this.path = path;
            this.name = name;
        }
    }

    /**
     * Shared with FolderAdapter, which reads rows from it by position.
     */
    private final ArrayList<Folder> folders = new ArrayList<>();
    private FolderAdapter adapter;
    /** The last sort asked for; kept so it also applies to folders loaded later. */
    private Comparator<Folder> sort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hotp_fragment_list, container, false);
        RecyclerView list = root.findViewById(R.id.hotp_fragment_recycler);
        // The grid-view setting chooses both the layout manager (three columns in grid mode) and
        // the row layout used by the adapter.
        boolean grid = AppSettings.getInstance(getActivity()).isGridView();
        list.setLayoutManager(grid ? new GridLayoutManager(getActivity(), 3) : new LinearLayoutManager(getActivity()));
        adapter = new FolderAdapter(grid);
        list.setAdapter(adapter);
        loadFolders();
        return root;
    }

    /** Groups the media store's videos by their parent directory, in the order first met. */
    private void loadFolders() {
        // LinkedHashMap keeps folders in first-met order. Example: /a/x.mp4, /b/y.mp4, /a/z.mp4
        // give a with count 2, then b with count 1.
        LinkedHashMap<String, Folder> byPath = new LinkedHashMap<>();
        for (VideoItem video : loadAllVideos(getActivity())) {
            File dir = new File(video.getPath()).getParentFile();
            // A path without a parent goes under the key "" with an empty name, so all such videos
            // share one row.
            String path = dir == null ? "" : dir.getPath();
            Folder folder = byPath.get(path);
            if (folder == null) {
                folder = new Folder(path, dir == null ? "" : dir.getName());
                byPath.put(path, folder);
            }
            folder.count++;
        }
        // Rows are rebuilt from scratch on every load, so counts never add up across loads.
        folders.clear();
        folders.addAll(byPath.values());
        applySort();
    }

    private void applySort() {
        // With no sort chosen yet, the first-met order is kept.
        if (sort != null) {
            Collections.sort(folders, sort);
        }
        // A sort can be asked for before the view and adapter exist; then only the list is sorted.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void sortByAz() {
        // Names are compared ignoring case, so "apps" sorts before "Zoo".
        sort = (a, b) -> a.name.compareToIgnoreCase(b.name);
        applySort();
    }

    @Override
    public void sortByZa() {
        sort = (a, b) -> b.name.compareToIgnoreCase(a.name);
        applySort();
    }

    @Override
    public void sortByTotalVideos() {
        // b is compared with a, so folders with more videos come first.
        sort = (a, b) -> Integer.compare(b.count, a.count);
        applySort();
    }

    private void openFolder(Folder folder) {
        Intent intent = new Intent(getActivity(), HOTP_VideoListActivity.class);
        // The receiving activity reads these two extras to know which folder to show.
        intent.putExtra("folder_path", folder.path);
        intent.putExtra("folder_name", folder.name);
        startActivity(intent);
    }

    private class FolderAdapter extends RecyclerView.Adapter<FolderHolder> {
        private final boolean grid;

        FolderAdapter(boolean grid) {
            this.grid = grid;
        }

        @Override
        public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = grid ? R.layout.hotp_item_folder_grid : R.layout.hotp_item_folder;
            return new FolderHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FolderHolder holder, int position) {
            Folder folder = folders.get(position);
            holder.name.setText(folder.name);
            // The plural form is chosen by the count, and the count is also passed as the format
            // argument, e.g. 1 gives the singular string.
            holder.count.setText(holder.itemView.getResources().getQuantityString(
                    R.plurals.hotp_fragment_video_count, folder.count, folder.count));
            // The listener captures the Folder bound at this moment, so a later re-sort rebinds
            // the row before a tap can reach the wrong folder.
            holder.itemView.setOnClickListener(v -> openFolder(folder));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        FolderHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.hotp_item_folder_name);
            count = itemView.findViewById(R.id.hotp_item_folder_count);
        }
    }
}
