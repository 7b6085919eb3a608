package com.sohu.ai.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.fileprovider.FileUriHelper;
import com.sohu.ai.models.LogRetrieve;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's log files in the local log directory: collecting, packing into a zip, sharing and
 * deleting them.
 */
public final class LogFileHelper {

    private static final String TAG = "LogFileHelper";
    private static final String ZIP_SUFFIX = ".zip";
    /** format of the times in a LogRetrieve */
    private static final String RETRIEVE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private LogFileHelper() {
    }

    /**
     * The log directory, ending with "/".
     */
    public static String getLogDirPath() {
        String dir = LogUtils.getLocalLogDir();
        if (StringUtils.isBlank(dir)) {
            dir = new File(SohuApplication.getInstance4().getFilesDir(), "log").getAbsolutePath();
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * True when the log directory exists or can be made, and can be written.
     */
    public static boolean isStorageAvailable() {
        File dir = new File(getLogDirPath());
        return (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * Makes sure the log directory exists.
     */
    public static void prepare(Context context) {
        File dir = new File(getLogDirPath());
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtils.w(TAG, "prepare: cannot create " + dir);
        }
    }

    public static List<String> collectLogFiles(Context context) {
        return collectLogFiles(context, null);
    }

    /**
     * Paths of the log files (not the zips). With a retrieve request, only the files last
     * written between its start and end time; a time that cannot be read sets no bound.
     */
    public static List<String> collectLogFiles(Context context, LogRetrieve retrieve) {
        List<String> result = new ArrayList<>();
        File[] files = new File(getLogDirPath()).listFiles();
        if (files == null) {
            return result;
        }
        long start = retrieve != null ? parseTime(retrieve.getStartTime(), Long.MIN_VALUE) : Long.MIN_VALUE;
        long end = retrieve != null ? parseTime(retrieve.getEndTime(), Long.MAX_VALUE) : Long.MAX_VALUE;
        for (File file : files) {
            if (!file.isFile() || file.getName().endsWith(ZIP_SUFFIX) || file.length() == 0) {
                continue;
            }
            long modified = file.lastModified();
            if (modified >= start && modified <= end) {
                result.add(file.getAbsolutePath());
            }
        }
        LogUtils.d(TAG, "collectLogFiles: " + result.size() + " files");
        return result;
    }

    private static long parseTime(String time, long defaultValue) {
        if (StringUtils.isBlank(time)) {
            return defaultValue;
        }
        try {
            return new SimpleDateFormat(RETRIEVE_TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            LogUtils.e(TAG, "parseTime: " + time, e);
            return defaultValue;
        }
    }

    /**
     * Packs the collected log files into one zip in the log directory. Returns its path, or null
     * when there is nothing to pack.
     */
    public static String packLogFiles(Context context, LogRetrieve retrieve) {
        List<String> files = collectLogFiles(context, retrieve);
        if (files.isEmpty()) {
            return null;
        }
        File temp = new File(getLogDirPath(), "pack" + System.currentTimeMillis());
        if (!temp.mkdirs()) {
            return null;
        }
        try {
            for (String path : files) {
                File source = new File(path);
                File copy = new File(temp, source.getName());
                java.nio.file.Files.copy(source.toPath(), copy.toPath());
            }
            return LogZipCollector.zipFilesToPath(context, temp.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e(TAG, "packLogFiles", e);
            return null;
        } finally {
            deleteFile(temp);
        }
    }

    /**
     * Offers the file to other apps with a send chooser. False when it is missing or no app
     * could be started.
     */
    public static boolean shareFile(Activity activity, String path) {
        if (activity == null || StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri = FileUriHelper.getFileUri(activity, intent, file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/zip");
            activity.startActivity(Intent.createChooser(intent, file.getName()));
            return true;
        } catch (Exception e) {
            LogUtils.e(TAG, "shareFile", e);
            return false;
        }
    }

    /**
     * Deletes the log files; with all, the zips too. True when every delete succeeded.
     */
    public static boolean deleteLogFiles(boolean all) {
        File[] files = new File(getLogDirPath()).listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File file : files) {
            if (all || !file.getName().endsWith(ZIP_SUFFIX)) {
                ok &= deleteFile(file);
            }
        }
        return ok;
    }

    /**
     * After an upload: removes the zips made for it; with all, the uploaded log files too.
     */
    public static void clearUploaded(boolean all) {
        File[] files = new File(getLogDirPath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(ZIP_SUFFIX)) {
                deleteFile(file);
            }
        }
        if (all) {
            deleteLogFiles(false);
        }
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
