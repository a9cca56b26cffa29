package com.jaltavio.autoplayvideos;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Background service that downloads one video per intent and records where it was saved.
 */
public class AAH_DownloadService extends IntentService {
    public AAH_DownloadService() {
        super(AAH_DownloadService.class.getName());
    }

    /**
     * Returns true only if every step completes; any exception, including a null rootPath, a
     * failed connection or a failed write, returns false. The saved path is stored under the
     * source URL as key. The file is named from the current time in milliseconds.
     */
    private boolean a(String urlVideo, String rootPath) {
        try {
            File file = new File(rootPath);
            if (!file.exists()) {
                file.mkdir();
            }
            File outputFile = new File(file, new Date().getTime() + ".mp4");
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            URL url = new URL(urlVideo);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.connect();
            //the first writes the downloaded data into the file we created, the second reads the
            //data from the internet; both close, and the connection goes, when the copy ends or fails
            try (FileOutputStream fos = new FileOutputStream(outputFile);
                 InputStream is = c.getInputStream()) {
                //create a buffer...
                byte[] buffer = new byte[1024];
                int len1;//used to store a temporary size of the buffer
                // read returns -1 at end of stream, which ends the copy.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                c.disconnect();
            }

            //save file path in shared pref
            AAH_Utils.saveString(getApplicationContext(), urlVideo, outputFile.getAbsolutePath());
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        String url = workIntent.getStringExtra("url");
        String path = workIntent.getStringExtra("path");
        // A missing or empty url skips the download. The path is passed on even when null.
        if (!TextUtils.isEmpty(url)) {
            a(url, path);
        }
        stopSelf();
    }
}
