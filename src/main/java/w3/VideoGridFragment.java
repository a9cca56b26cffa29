/*
 * Lists the videos whose file sits directly in the folder named by the activity's "folder_path"
 * extra, in a RecyclerView laid out as a plain list or, when AppSettings says grid view, as a
 * grid. The list comes from the shared PlaybackState.allVideos, or from setVideos. Every change of
 * list or sort goes through applySort, which reorders with the last chosen comparator and hands
 * the list to the adapter. Before onCreateView there is no adapter, so sort calls and setVideos
 * only reorder or store the list, which onCreateView then shows.
 */
package w3;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;
import com.cs.videoprojector.mobileprojector.phoneprojector.R;
import com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ui.VideoListAdapter;
import z3.VideoItem;

/**
 * The videos of one folder (the hosting activity's "folder_path" extra), as a list or a grid,
 * through ui.VideoListAdapter.
 */
public class VideoGridFragment extends VideoFragment {

    private RecyclerView list;
    private VideoListAdapter adapter;
    private ArrayList<VideoItem> videos;
    /** The last sort asked for; kept so it also applies to videos loaded or set later. */
    private Comparator<VideoItem> sort;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hotp_fragment_list, container, false);
        list = root.findViewById(R.id.hotp_fragment_recycler);
        // In grid mode onOrientationChanged sets the layout manager; list is already assigned
        // here, so its guard passes and it picks 2 or 3 columns from the current orientation.
        if (AppSettings.getInstance(getActivity()).isGridView()) {
            onOrientationChanged(getResources().getConfiguration().orientation);
        } else {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        adapter = new VideoListAdapter(getActivity());
        list.setAdapter(adapter);
        // A list given earlier through setVideos, or kept from an earlier view of this same
        // fragment, is reused; only a fragment with no list yet reads its folder.
        if (videos == null) {
            videos = loadFolderVideos();
        }
        // Hands the list to the new adapter, sorted first if a sort was chosen before the view
        // existed.
        applySort();
        return root;
    }

    /** The entries of PlaybackState.allVideos (loaded first when empty) in the named folder. */
    private ArrayList<VideoItem> loadFolderVideos() {
        ArrayList<VideoItem> all = PlaybackState.getInstance().allVideos;
        // loadAllVideos also replaces PlaybackState.allVideos, so other screens see the freshly
        // read list.
        if (all == null || all.isEmpty()) {
            all = loadAllVideos(getActivity());
        }
        String folderPath = getActivity().getIntent().getStringExtra("folder_path");
        ArrayList<VideoItem> inFolder = new ArrayList<>();
        for (VideoItem video : all) {
            // Only direct children match: /a/b/c.mp4 has parent "/a/b", so it is listed for "/a/b"
            // but not for "/a". The strings must be equal, and a missing extra (null) gives an
            // empty list.
            if (folderPath != null && folderPath.equals(new File(video.getPath()).getParent())) {
                inFolder.add(video);
            }
        }
        return inFolder;
    }

    private void applySort() {
        if (videos == null) {
            return;
        }
        // With no sort chosen the order stays as loaded or as setVideos gave it; Collections.sort
        // is stable, so ties keep their earlier order.
        if (sort != null) {
            Collections.sort(videos, sort);
        }
        if (adapter != null) {
            adapter.setVideos(videos);
        }
    }

    private static String titleOf(VideoItem video) {
        // A null title compares as "", so it comes before every non-empty title when ascending.
        return video.getTitle() == null ? "" : video.getTitle();
    }

    @Override
    public void sortByNameAsc() {
        // Case is ignored, so "apple" and "Apple" tie and keep their earlier order.
        sort = (a, b) -> titleOf(a).compareToIgnoreCase(titleOf(b));
        applySort();
    }

    @Override
    public void sortByNameDesc() {
        sort = (a, b) -> titleOf(b).compareToIgnoreCase(titleOf(a));
        applySort();
    }

    /** Largest file first. */
    @Override
    public void sortBySize() {
        // Each comparison reads both file lengths from disk; File.length gives 0 for a missing
        // file, which therefore sorts last.
        sort = (a, b) -> Long.compare(new File(b.getPath()).length(), new File(a.getPath()).length());
        applySort();
    }

    @Override
    public void setVideos(ArrayList<VideoItem> videos) {
        // The copy means later sorts do not reorder the caller's list; null gives an empty list,
        // and the folder is then not loaded.
        this.videos = videos == null ? new ArrayList<>() : new ArrayList<>(videos);
        applySort();
    }

    @Override
    public int getSelectedCount() {
        // Zero until onCreateView has made the adapter.
        return adapter == null ? 0 : adapter.getSelectedCount();
    }

    @Override
    public void clearSelection() {
        if (adapter == null) {
            return;
        }
        // Clears the marks on the adapter's own items, then redraws every row so the checkmarks
        // disappear.
        for (VideoItem video : adapter.getVideos()) {
            video.setSelected(false);
        }
        adapter.notifyDataSetChanged();
    }

    /** In grid mode: 3 columns in landscape, 2 in portrait. */
    @Override
    public void onOrientationChanged(int orientation) {
        // Ignored before the view exists, once the fragment is detached, and in list mode, so a
        // rotation never turns a plain list into a grid.
        if (list == null || getActivity() == null || !AppSettings.getInstance(getActivity()).isGridView()) {
            return;
        }
        // Any value other than landscape, portrait or undefined alike, gets 2 columns.
        int spans = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
        list.setLayoutManager(new GridLayoutManager(getActivity(), spans));
    }
}
