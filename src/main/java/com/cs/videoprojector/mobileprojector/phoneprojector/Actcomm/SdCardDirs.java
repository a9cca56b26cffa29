/*
 * Creates an app folder and a temp folder inside it at the root of external storage. When storage
 * is not mounted, it creates nothing and shows a toast instead.
 */
package com.cs.videoprojector.mobileprojector.phoneprojector.Actcomm;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class SdCardDirs {

    /**
     * Both paths end with a separator so file names can be appended directly. tempDirPath sits
     * inside appDirPath, which is why appDir is made first.
     */
    public static final String appDirPath = (Environment.getExternalStorageDirectory() + File.separator + "Update Software" + File.separator);
    public static final String tempDirPath = (appDirPath + "temp" + File.separator);

    public static void createDirs(Context context) {
        // A throwaway instance is made only to call the non-static mount check.
        if (new SdCardDirs().isSdCardMounted()) {
            File appDir = new File(appDirPath);
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            File tempDir = new File(tempDirPath);
            if (!tempDir.exists()) {
                tempDir.mkdir();
                return;
            }
            return;
        }
        Toast.makeText(context, "ad_no SD Card", Toast.LENGTH_LONG).show();
    }

    public boolean isSdCardMounted() {
        // "mounted" is the string value of Environment.MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals("mounted");
    }
}
