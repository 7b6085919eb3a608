/*
 * Gives the app the places it stores files under scoped storage: app-owned directories with an
 * internal fallback, public gallery directories, and MediaStore rows. Lookups match a row by
 * display name and build its content uri from the row id. New rows come in two forms: pending ones
 * placed by relative path, which the writer later finishes, and ones pointing at an existing file
 * path. Content resolver failures are logged and turn into a null result rather than an exception.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.io.File;

/**
 * MediaStore and app-owned paths under scoped storage, for SHStorageBusinessLayerUtil and
 * SHDataMigrateUtil. Entries are found by display name; on Q and above new entries are placed by
 * relative path and stay pending until their writer clears IS_PENDING.
 */
public class SHScopedStorageManager {

    private static final String TAG = "SHScopedStorageManager";

    /**
     * getExternalFilesDir returns null when external storage is not available; the fallback then
     * uses internal storage, with a subfolder named type when type is given. That fallback folder
     * is not created here.
     */
    public static String getAppOwnedFilesPath(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same fallback as for files: external cache first, otherwise the internal cache directory.
     */
    public static String getAppOwnedCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    /**
     * Only builds the path of the shared folder for type, e.g. Environment.DIRECTORY_PICTURES; the
     * folder is not created.
     */
    public static String getSaveToGalleryTypePath(String type) {
        return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
    }

    public static String getSaveToGalleryPicturePath() {
        return getSaveToGalleryTypePath(Environment.DIRECTORY_PICTURES);
    }

    public static String getSaveToGalleryVideoPath() {
        return getSaveToGalleryTypePath(Environment.DIRECTORY_MOVIES);
    }

    public static Uri querySpecialVideoUri(Context context, String displayName) {
        return queryByName(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, displayName);
    }

    public static Uri querySpecialPicUri(Context context, String displayName) {
        return queryByName(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName);
    }

    /**
     * MediaStore.Downloads exists only from API 29 (Q), so this lookup needs a Q or newer device.
     */
    public static Uri querySpecialDownloadsUri(Context context, String displayName) {
        return queryByName(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, displayName);
    }

    /**
     * The directory constant and relativeDir are joined with no separator, so relativeDir should
     * start with "/": "/app" gives "Download/app".
     */
    public static Uri getSaveToDownloadsUri(Context context, String displayName, String mimeType, String relativeDir) {
        return insertPending(context, MediaStore.Downloads.EXTERNAL_CONTENT_URI, displayName, mimeType,
                Environment.DIRECTORY_DOWNLOADS + relativeDir);
    }

    /**
     * Same joining rule as for downloads: "/album" gives "Pictures/album".
     */
    public static Uri getSaveToGalleryPictureUri(Context context, String displayName, String mimeType, String albumDir) {
        return insertPending(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName, mimeType,
                Environment.DIRECTORY_PICTURES + albumDir);
    }

    public static Uri getSaveToGalleryVideoUri(Context context, String displayName, String mimeType, String albumDir) {
        return insertPending(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, displayName, mimeType,
                Environment.DIRECTORY_MOVIES + albumDir);
    }

    /**
     * The row points at a file that already exists at path, so it is not marked pending and is
     * visible at once.
     */
    public static Uri insertPictureToMediaStore(Context context, String displayName, String mimeType, String path) {
        return insertWithPath(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, displayName, mimeType, path);
    }

    public static Uri insertVideoToMediaStore(Context context, String displayName, String mimeType, String path) {
        return insertWithPath(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, displayName, mimeType, path);
    }

    /**
     * Changes only the DATA column of the row behind uri; the file itself is not moved.
     */
    public static void updateVideoPathInMediaStore(Context context, Uri uri, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Logs every column of the first row as a string, for debugging; a failed query is logged and
     * ignored.
     */
    public static void printMediaInfo(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                StringBuilder info = new StringBuilder(uri.toString());
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    info.append(", ").append(cursor.getColumnName(i)).append(" = ").append(cursor.getString(i));
                }
                LogUtils.d(TAG, info.toString());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "printMediaInfo(): meets Exception!", e);
        }
    }

    /**
     * The name is bound as a selection argument, so it needs no escaping; when several rows share
     * the name, the first row the cursor returns wins, and none found gives null.
     */
    private static Uri queryByName(Context context, Uri collection, String displayName) {
        try (Cursor cursor = context.getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{displayName}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(collection, cursor.getLong(0));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "queryByName(): meets Exception!", e);
        }
        return null;
    }

    /**
     * On Q and newer the row goes under relativePath and is hidden from other apps until its
     * writer sets IS_PENDING back to 0. Below Q neither column is set, so the provider picks the
     * place.
     */
    private static Uri insertPending(Context context, Uri collection, String displayName, String mimeType, String relativePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        }
        return insert(context, collection, values);
    }

    private static Uri insertWithPath(Context context, Uri collection, String displayName, String mimeType, String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATA, path);
        return insert(context, collection, values);
    }

    /**
     * A rejected insert, such as a SecurityException or an invalid column, is logged and returns
     * null, which callers get just as when the provider itself returns null.
     */
    private static Uri insert(Context context, Uri collection, ContentValues values) {
        try {
            return context.getContentResolver().insert(collection, values);
        } catch (Exception e) {
            LogUtils.e(TAG, "insert(): meets Exception!", e);
            return null;
        }
    }
}
