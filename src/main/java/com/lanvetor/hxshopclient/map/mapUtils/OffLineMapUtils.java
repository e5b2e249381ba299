/*
 * Builds the offline map folder mapcache/offlineMap under the app's external cache directory,
 * creating it as needed, and returns its path with a trailing slash.
 */
package com.lanvetor.hxshopclient.map.mapUtils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

    /**
     * 获取离线地图存储地址
     */
    public static String getSdCacheDir(Context activity) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fExternalStorageDirectory = activity.getExternalCacheDir();
            File autonaviDir = new File(fExternalStorageDirectory, "mapcache");
            if (!autonaviDir.exists())
                autonaviDir.mkdir();
            File minimapDir = new File(autonaviDir, "offlineMap");
            if (!minimapDir.exists())
                minimapDir.mkdir();
            return minimapDir.toString() + "/";
        } else {
            // Callers get an empty string when external storage is not mounted.
            return "";
        }
    }
}
