/*
 * Reports free space on external storage and gives the storage root path with a trailing
 * separator, caching the path after the first lookup.
 */
package com.android.sohu.sdk.common.toolbox;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储相关方法类
 */
public class StorageUtils {
    private static String storagePath;

    @SuppressWarnings("deprecation")
    public static long getAvailableStorageSize() {
        // -1 means the storage isn't mounted. The block count is cast to long before multiplying:
        // 3,000,000 blocks × 4096 bytes = 12,288,000,000, which is beyond the int range.
        long result = -1;
        if (isExternalStorageMounted()) {
            new File(getExternalStoragePath()).mkdirs();
            final StatFs statFs = new StatFs(getExternalStoragePath());
            result = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }

        return result;
    }

    /**
     * Looked up once and cached. For example "/sdcard" becomes "/sdcard/", while a one-character
     * path is left as it is.
     */
    public static String getExternalStoragePath() {
        if (StringUtils.isBlank(storagePath)) {
            storagePath = Environment.getExternalStorageDirectory().getPath();
            int length = storagePath.length() - 1;
            if (length > 0 && !storagePath.substring(length).equals(File.separator)) {
                storagePath += File.separator;
            }
        }

        return storagePath;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
