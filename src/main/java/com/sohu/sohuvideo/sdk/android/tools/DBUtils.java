package com.sohu.sohuvideo.sdk.android.tools;

/**
 * Table-to-database routing for AbstractDBHandler.
 */
public class DBUtils {

    /**
     * True for the download tables (video downloads, their segments and apk downloads), which live
     * in the download database; every other table, and null, belongs to the other database.
     */
    public static boolean isBelongToDownloadDB(String tableName) {
        return DBContants.T_VIDEODOWNLOAD.equals(tableName)
                || DBContants.TABLE_NAME_VIDEO_DOWNLOAD_SEGMENT.equals(tableName)
                || DBContants.APK_DOWNLOAD.equals(tableName);
    }
}
