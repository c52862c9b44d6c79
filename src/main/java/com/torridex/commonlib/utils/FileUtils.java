/*
 * File helpers for saved files: they pick the storage folder, find an unused numbered file name
 * and tell the media scanner about a new file.
 */
package com.torridex.commonlib.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    public static final String KEY_STORAGE_PATH = "storage_path";

    /** The folder set in the settings ("storage_path"), else the external storage root; ends in "/". */
    public static String getStoragePath(Context context) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_STORAGE_PATH, null);
        // TextUtils.isEmpty covers both an unset key and an empty string.
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The trailing slash lets createFilePath append a name directly, so /sdcard becomes
        // /sdcard/.
        return path.endsWith("/") ? path : path + "/";
    }

    /** Makes the folder and returns the first unused path dir + prefix + N + ext (N from 1). */
    public static String createFilePath(String dir, String prefix, String ext) {
        // dir must end in a separator, as getStoragePath guarantees. With voice_1.mp3 and
        // voice_2.mp3 present, prefix "voice_" and ext ".mp3" give voice_3.mp3.
        new File(dir).mkdirs();
        for (int n = 1; ; n++) {
            String path = dir + prefix + n + ext;
            if (!new File(path).exists()) {
                return path;
            }
        }
    }

    public static void scanFile(Context context, String path) {
        // A null mime type lets the scanner infer the type from the extension, and a null callback
        // means no notice when the scan finishes.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
