package com.cs.videoprojector.mobileprojector.phoneprojector.Videoplayer.kxUtil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cs.videoprojector.mobileprojector.phoneprojector.PlaybackState;

import java.io.File;

import z3.VideoItem;

/**
 * Small helpers of the player part: titles and formats from paths, sharing, permission results.
 */
public class KxUtils {
    /**
     * Opens the settings store with the application context at start.
     */
    public static void init(Context context) {
        AppSettings.getInstance(context);
    }

    /**
     * The file name without its extension, from a plain path or a URI string: "file:///sdcard/
     * Movies/Trip.mp4" gives "Trip".
     */
    public static String toTitle(String path) {
        String name = Uri.parse(path).getLastPathSegment();
        if (name == null) {
            name = path;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A granted storage permission makes the lists read the videos again.
     */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permissions[i].endsWith("_EXTERNAL_STORAGE")
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PlaybackState.getInstance().needsRefresh = true;
            }
        }
    }

    /**
     * A SEND intent for the video's file through the app's FileProvider.
     */
    public static Intent createShareIntent(Context context, VideoItem item) {
        File file = new File(Uri.parse(item.getPath()).getPath());
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * The extension after the last dot, e.g. "mp4"; empty when there is none.
     */
    public static String getFileFormat(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 && dot > path.lastIndexOf('/') ? path.substring(dot + 1) : "";
    }
}
