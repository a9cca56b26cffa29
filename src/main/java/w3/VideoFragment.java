package w3;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;
import com.cs.videoprojector.mobileprojector.phoneprojector.Projector.HP_VideoListActivity;

import java.io.File;
import java.util.ArrayList;

import z3.VideoItem;

/**
 * Base of the player's list fragments: the list calls the screens make, as no-ops that the
 * subclasses override where they apply, and the shared media-store loading.
 */
public abstract class VideoFragment extends Fragment {

    public void sortByAz() {}

    public void sortByZa() {}

    public void sortByTotalVideos() {}

    public void sortByNameAsc() {}

    public void sortByNameDesc() {}

    public void sortBySize() {}

    public void setVideos(ArrayList<VideoItem> videos) {}

    public int getSelectedCount() {
        return 0;
    }

    public void clearSelection() {}

    public void onOrientationChanged(int orientation) {}

    /**
     * Reads every video of the media store into a fresh PlaybackState.allVideos and returns it.
     * A null cursor (no permission or no provider) gives an empty list.
     */
    public static ArrayList<VideoItem> loadAllVideos(Context context) {
        ArrayList<VideoItem> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        } catch (RuntimeException e) {
            // a refused permission may throw instead of giving null
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        videos.add(toVideoItem(path, cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        PlaybackState.getInstance().allVideos = videos;
        return videos;
    }

    private static VideoItem toVideoItem(String path, String title, long durationMs, long size) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (title == null) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            title = dot > 0 ? name.substring(0, dot) : name;
        }
        VideoItem item = new VideoItem();
        item.setPath(path);
        item.setTitle(title);
        item.setFolder(parent == null ? "" : parent.getName());
        item.setSize(HP_VideoListActivity.formatFileSize(size));
        item.setDuration(durationMs / 60000 + ":" + String.format(java.util.Locale.US, "%02d", durationMs / 1000 % 60));
        item.setImagePath(path);
        return item;
    }
}
