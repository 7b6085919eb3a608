/*
 * Maps the app's storage needs onto concrete locations: subdirectories of the app-owned files and
 * cache areas, switch files that turn logging on, and shared Downloads, picture and video entries.
 * Lookups, inserts and base paths come from SHScopedStorageManager. This class adds the fixed
 * folder names and rewrites file names. It also chooses between MediaStore URIs on Android 10 (Q)
 * and later and plain file paths before that. Writers get a FileOutputStream either as a return
 * value or through OnCreateOutputStreamListener, and this class never closes the streams it hands
 * out. Path getters create missing directories as a side effect.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SHStorageBusinessLayerUtil {

    /**
     * Kept at 23 characters, the longest tag older Android logging APIs accept.
     */
    private static final String TAG = "SHStorageBusinessLayerU";

    /**
     * Switch file names: each flag is on when a regular file of this name exists in the directory
     * from getAppTracePath; the file's content is never read.
     */
    private static final String APP_LOG_FILE = "applog.on";
    private static final String APP_LOG_LOCAL_FILE = "applog.local.on";
    private static final String APP_UID_FILE = "appuid.on";
    private static final String PLAYER_LOG_FILE = "playerlog.on";

    // 文件夹名字
    private static final String PIC_DIR_PAD = "/SHVideoPicPad/";
    /**
     * Album folder names are appended to the shared picture or video base path; the Pad variants
     * replace PIC_DIR and VIDEO_DIR whenever the getPlatInner() check against "4" passes.
     */
    private static final String VIDEO_DIR_PAD = "/SHVideoPad/";
    // m视频固定文件夹
    private static final String PIC_DIR = "/SHVideoPic/";
    private static final String VIDEO_DIR = "/SHVideo/";
    // 下载固定文件夹
    private static final String DOWNLOAD_DIR = "/SHData/";

    // 草稿图片固定文件夹
    private static final String DRAFT_PIC_DIR = "/SHDraft/pic/";

    /**
     * Prepended to gallery file names under the same "4" check, after an underscore has been put
     * after the first character, so "abc" becomes "pad_a_bc".
     */
    private static final String PAD_NAME_PREFIX = "pad_";

    /**
     * Receives the stream for a Downloads file synchronously. On Android 10 and later the entry's
     * IS_PENDING flag is cleared as soon as the callback returns, so all writing should finish
     * inside it. The caller of the listener does not close the stream afterwards.
     */
    public interface OnCreateOutputStreamListener {
        void onCreateOutputStream(OutputStream outputStream);
    }

    /*
     * 创建OutputStream
     */
    private static FileOutputStream uriToFileOutputStream(@NonNull Context context, @NonNull Uri uri) throws FileNotFoundException {
        // Callers need a FileOutputStream, but a content provider may return another OutputStream
        // type; in that case that stream is closed so its handle is not left open, and the same
        // URI is reopened as a write-mode file descriptor.
        FileOutputStream fileOutputStream;
        OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
        if (outputStream instanceof FileOutputStream) {
            LogUtils.d(TAG, "uriToFileOutputStream 1");
            fileOutputStream = (FileOutputStream) outputStream;
        } else {
            LogUtils.d(TAG, "uriToFileOutputStream 2");
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "uriToFileOutputStream(): close meets Exception!", e);
                }
            }
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
            // AutoCloseOutputStream is a FileOutputStream that closes the descriptor when the
            // stream is closed, so whoever closes the returned stream also releases the
            // descriptor.
            fileOutputStream = new ParcelFileDescriptor.AutoCloseOutputStream(pfd);
        }
        return fileOutputStream;
    }

    /**
     * 删除某文件
     */
    public static void deleteSpecialVideo(Context context, String videoName) {
        // A null URI means no MediaStore video entry matches the name, and the call then does
        // nothing.
        Uri uri = SHScopedStorageManager.querySpecialVideoUri(context, videoName);
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
    }

    /*
     * 判断某文件是否存在
     */
    public static boolean isSpecialVideoAlreadyExist(Context context, String videoName) {
        // Existence here means a MediaStore video entry of this name is found, not that a file is
        // checked on disk.
        Uri uri = SHScopedStorageManager.querySpecialVideoUri(context, videoName);
        return uri != null;
    }

    /**
     * Reads the real length from the video data itself and stores it in the entry's MediaStore
     * DURATION column; does nothing when no entry matches videoName.
     */
    public static void updateVideoDuration(Context context, String videoName) {
        Uri uri = SHScopedStorageManager.querySpecialVideoUri(context, videoName);
        if (uri != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String newDuration;
            try {
                retriever.setDataSource(context, uri);
                // The retriever reports duration as a decimal string in milliseconds, e.g. "15320"
                // for a 15.32-second clip, which Long.valueOf below turns into the stored number.
                newDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // release sits in finally so the retriever is freed even when setDataSource
                // throws; such an exception still propagates after the release.
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DURATION, Long.valueOf(newDuration));
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    // ====================================================================================================
    // space intercept
    // ====================================================================================================

    /**
     * 获取外置存储控件
     */
    public static long getSDFreeSpaceSize() {
        // Returns free bytes on the primary external storage, or 0 when it is not mounted or
        // StatFs fails, so 0 covers both "full" and "unknown".
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                String sdPath = Environment.getExternalStorageDirectory().getPath();
                StatFs stat = new StatFs(sdPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // From API 18 the long getters are used; below that the block count is widened
                    // to long before multiplying, so e.g. 2,000,000 blocks × 4096 bytes =
                    // 8,192,000,000 does not overflow int.
                    return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
                } else {
                    return (long) stat.getAvailableBlocks() * stat.getBlockSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // ====================================================================================================
    // Log Check
    // ====================================================================================================

    /**
     * applog.local.on 开关状态
     */
    public static boolean isLogLocalFileExists(Context context) {
        // getAppTracePath creates the trace directory if it is missing, so checking a switch can
        // leave an empty trace directory behind.
        File file = new File(getAppTracePath(context), APP_LOG_LOCAL_FILE);

        // isFile rejects a directory carrying the switch name; only a regular file turns the flag
        // on, the same rule as the three checks below.
        if (file.exists() && file.isFile()) {
            return true;
        }

        return false;
    }

    /**
     * applog.on 开关状态
     */
    public static boolean isLogFileExists(Context context) {
        File file = new File(getAppTracePath(context), APP_LOG_FILE);

        if (file.exists() && file.isFile()) {
            return true;
        }

        return false;
    }

    /**
     * playerlog.on 开关状态
     */
    public static boolean isPlayerLogFileExists(Context context) {
        File file = new File(getAppTracePath(context), PLAYER_LOG_FILE);

        if (file.exists() && file.isFile()) {
            return true;
        }

        return false;
    }

    /**
     * appuid.on 开关状态
     */
    public static boolean isUidFileExists(Context context) {
        File file = new File(getAppTracePath(context), APP_UID_FILE);

        if (file.exists() && file.isFile()) {
            return true;
        }

        return false;
    }

    /**
     * Each getter below names one fixed subdirectory: getFilesPath ones sit under the app-owned
     * files area, getCachePath ones under the app-owned cache area.
     */
    public static String getAPKUpdatePath(@NonNull Context context) {
        return getFilesPath(context, "/update/");
    }

    public static String getDraftPicPath(@NonNull Context context) {
        return getFilesPath(context, DRAFT_PIC_DIR);
    }

    public static String getAudioPath(@NonNull Context context) {
        return getFilesPath(context, "/OfflineAudio/");
    }

    public static String getVideoPath(@NonNull Context context) {
        return getFilesPath(context, "/OfflineVideo/");
    }

    /**
     * Also the folder the log switch checks read, so placing e.g. an applog.on file there turns
     * that flag on.
     */
    public static String getAppTracePath(@NonNull Context context) {
        return getFilesPath(context, "/trace/");
    }

    public static String getAppCommonDataPath(@NonNull Context context) {
        return getFilesPath(context, "/data/");
    }

    public static String getCommonCachePath(@NonNull Context context) {
        return getCachePath(context, "/data/");
    }

    public static String getCaptureCachePath(@NonNull Context context) {
        return getCachePath(context, "/capture/");
    }

    public static String getImageMixCachePath(@NonNull Context context) {
        return getCachePath(context, "/ImageMixCache/");
    }

    public static String getPlayerCachePath(@NonNull Context context) {
        return getCachePath(context, "/PlayerCache/");
    }

    public static String getRecordVideoPath(@NonNull Context context) {
        return getFilesPath(context, "/SohuRecordVideo/");
    }

    public static String getShortVideoWorkPath(@NonNull Context context) {
        return getFilesPath(context, "/ShortVideo/");
    }

     /**
      * Passing null, an empty string or just a separator returns the files root itself, not a
      * subdirectory.
      */
     public static String getAppCustomWorkPath(@NonNull Context context, @Nullable String path) {
        return getFilesPath(context, path);
    }

    public static String getChatVoicePath(@NonNull Context context) {
        return getFilesPath(context, "/ChatVoice/");
    }

    public static String getChatPicSavePath(@NonNull Context context) {
        return getFilesPath(context, "/ChatPic/");
    }

    public static String getTempAudioSavePath(@NonNull Context context) {
        return getFilesPath(context, "/TempAudio/");
    }

    public static String getTempPicSavePath(@NonNull Context context) {
        return getFilesPath(context, "/TempPic/");
    }

    public static String getSearchAIVoicePath(@NonNull Context context) {
        return getFilesPath(context, "/SearchAIVoice/");
    }

    /**
     * Unlike the other getters, this returns the camera folder of shared external storage without
     * creating it, and null when storage is not mounted.
     */
    public static String getHuYouCommonCachePath() {
        String result = null;
        boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isMounted) {
            String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            result = sdCardDir + "/DCIM/Camera";
        }

        return result;
    }

    /**
     * 应用私有 files 目录下的子目录，不存在时创建
     *
     * @param packageRelativeDir 相对目录，例如:/project/example1/
     */
    private static String getFilesPath(Context context, String packageRelativeDir) {
        // The base is requested with a null type argument; when it comes back empty or null the
        // whole method returns null.
        String filesPath = SHScopedStorageManager.getAppOwnedFilesPath(context, null);
        if (!TextUtils.isEmpty(filesPath)) {
            if (TextUtils.isEmpty(packageRelativeDir)) {
                return filesPath;
            } else {
                // One leading and one trailing separator are removed so the join below puts
                // exactly one separator on each side, e.g. base "/x/files" and "/trace/" give
                // "/x/files/trace/". The trailing separator lets callers append a file name
                // directly.
                if (packageRelativeDir.startsWith(File.separator)) {
                    packageRelativeDir = packageRelativeDir.substring(1);
                }
                if (packageRelativeDir.endsWith(File.separator)) {
                    packageRelativeDir = packageRelativeDir.substring(0, packageRelativeDir.length() - 1);
                }
                // An input such as "/" reduces to empty here and returns the bare base path, which
                // gets no added trailing separator.
                if (TextUtils.isEmpty(packageRelativeDir)) {
                    return filesPath;
                } else {
                    final String slashString = File.separator;
                    String fileDirPath;
                    if (filesPath.endsWith(slashString)) {
                        fileDirPath = filesPath + packageRelativeDir + slashString;
                    } else {
                        fileDirPath = filesPath + slashString + packageRelativeDir + slashString;
                    }
                    File fileDirectory = new File(fileDirPath);
                    // The directory is created on every lookup, so callers can write into the
                    // returned path right away.
                    if (!fileDirectory.exists()) {
                        fileDirectory.mkdirs();
                    }
                    return fileDirPath;
                }
            }
        }
        return null;
    }

    /**
     * /storage/emulated/0/Android/data/{packageName}/cache/example1/
     *
     * @param packageRelativeDir 例如:/project/example1
     */
    private static String getCachePath(Context context, String packageRelativeDir) {
        // Same trimming, joining and directory creation as getFilesPath, but rooted at the
        // app-owned cache area; e.g. cache "/x/cache" and "/capture/" give "/x/cache/capture/".
        String cachePath = SHScopedStorageManager.getAppOwnedCachePath(context);
        if (!TextUtils.isEmpty(cachePath)) {
            if (TextUtils.isEmpty(packageRelativeDir)) {
                return cachePath;
            } else {
                if (packageRelativeDir.startsWith(File.separator)) {
                    packageRelativeDir = packageRelativeDir.substring(1);
                }
                if (packageRelativeDir.endsWith(File.separator)) {
                    packageRelativeDir = packageRelativeDir.substring(0, packageRelativeDir.length() - 1);
                }
                if (TextUtils.isEmpty(packageRelativeDir)) {
                    return cachePath;
                } else {
                    final String slashString = File.separator;
                    String fileDirPath;
                    if (cachePath.endsWith(slashString)) {
                        fileDirPath = cachePath + packageRelativeDir + slashString;
                    } else {
                        fileDirPath = cachePath + slashString + packageRelativeDir + slashString;
                    }
                    File fileDirectory = new File(fileDirPath);
                    if (!fileDirectory.exists()) {
                        fileDirectory.mkdirs();
                    }
                    return fileDirPath;
                }
            }
        }
        return null;
    }

    //==========================================================================
    //================= Public - Download directory on Android 10 up ===========
    //==========================================================================

    /*
     * 返回下载目录路径，不存在时创建
     */
    static String getSaveToDownloadPath() {
        // Returns the shared Downloads base path plus "/SHData/", creating the folder if missing;
        // the result ends in a separator.
        String downloadsTypePath = SHScopedStorageManager.getSaveToGalleryTypePath(Environment.DIRECTORY_DOWNLOADS);
        String saveDataPath = downloadsTypePath + DOWNLOAD_DIR;
        File saveDataDir = new File(saveDataPath);
        if (!saveDataDir.exists()) {
            saveDataDir.mkdirs();
        }
        return saveDataPath;
    }

    /*
     * 通过回调返回OutputStream {@link OutputStream}
     * 123.txt
     */
    public static void getSaveToDownloadsOutputStream(Context context, String fileName,
                                                      OnCreateOutputStreamListener onCreateOutputStreamListener) throws FileNotFoundException {
        // An empty MIME type is passed on: on Android 10 and later
        // SHScopedStorageManager.getSaveToDownloadsUri decides what it means, and before that the
        // type is not used.
        getSaveToDownloadsOutputStream(context, fileName, "", onCreateOutputStreamListener);
    }

    /*
     * 通过回调返回OutputStream {@link OutputStream}
     * 1639880832905
     */
    public static void getSaveToDownloadsOutputStream(Context context,
                                                      OnCreateOutputStreamListener onCreateOutputStreamListener) throws FileNotFoundException {
        // The current time in milliseconds becomes the file name, e.g. "1639880832905", so calls
        // made in different milliseconds get different entries.
        getSaveToDownloadsOutputStream(context, String.valueOf(System.currentTimeMillis()), onCreateOutputStreamListener);
    }

    /**
     * Reads a Downloads/SHData file by name, on Android 10 and later through its MediaStore entry
     * and before that straight from the file path. Returns null when nothing is found, and the
     * caller closes the stream, which on Android 10+ also releases the descriptor.
     */
    public static InputStream querySpecialDownloadsInputStream(Context context, String fileName) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = SHScopedStorageManager.querySpecialDownloadsUri(context, fileName);
            if (uri != null) {
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
        } else {
            String downloadSpecialPath = getDownloadSpecialPath(fileName);

            File file = new File(downloadSpecialPath);
            if (file.exists()) {
                return new FileInputStream(file);
            }
        }
        return null;
    }

    /**
     * Writes to a Downloads/SHData file by name. An existing MediaStore entry of that name is
     * reused before a new one is created, so repeated calls overwrite rather than duplicate.
     * Returns without calling the listener when no URI can be obtained.
     */
    public static void getSaveToDownloadsOutputStream(Context context, String fileName, String mimeType,
                                                      OnCreateOutputStreamListener onCreateOutputStreamListener) throws FileNotFoundException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = SHScopedStorageManager.querySpecialDownloadsUri(context, fileName);
            if (uri == null) {
                uri = SHScopedStorageManager.getSaveToDownloadsUri(context, fileName, mimeType, DOWNLOAD_DIR);
            }
            if (uri == null) {
                return;
            }
            FileOutputStream fileOutputStream = uriToFileOutputStream(context, uri);
            if (onCreateOutputStreamListener != null) {
                onCreateOutputStreamListener.onCreateOutputStream(fileOutputStream);
            }

            //写完要清理下这个is_pending
            ContentValues contentValues = new ContentValues();
            // Clearing IS_PENDING after the listener returns makes the entry visible to other
            // apps; this update runs for reused entries too and even when no listener was given.
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
            SHScopedStorageManager.printMediaInfo(context, uri);
        } else {
            String downloadSpecialPath = getDownloadSpecialPath(fileName);

            // Before Android 10 the file is opened directly by path; FileOutputStream truncates
            // any existing file of the same name, and nothing is registered in MediaStore here.
            FileOutputStream fileOutputStream = new FileOutputStream(downloadSpecialPath);
            if (onCreateOutputStreamListener != null) {
                onCreateOutputStreamListener.onCreateOutputStream(fileOutputStream);
            }
        }
    }

    /**
     * Same folder as getSaveToDownloadPath plus the file name, joined with a single separator,
     * e.g. ".../SHData/" and "123.txt" give ".../SHData/123.txt".
     */
    private static String getDownloadSpecialPath(String fileName) {
        String downloadsTypePath = SHScopedStorageManager.getSaveToGalleryTypePath(Environment.DIRECTORY_DOWNLOADS);
        String saveDataPath = downloadsTypePath + DOWNLOAD_DIR;
        File saveDataDir = new File(saveDataPath);
        if (!saveDataDir.exists()) {
            saveDataDir.mkdirs();
        }
        String slashString = File.separator;
        if (saveDataPath.endsWith(slashString)) {
            saveDataPath = saveDataPath + fileName;
        } else {
            saveDataPath = saveDataPath + slashString + fileName;
        }
        return saveDataPath;
    }

    //==========================================================================
    //================= Public - Picture directory on Android 10 up ===========
    //==========================================================================

    /*
     * 返回OutputStream {@link OutputStream}
     * 123.jpg
     */
    public static FileOutputStream getSaveToGalleryPictureOutputStream(@NonNull Context context,
                                                                       @NonNull String fileName) throws FileNotFoundException {
        // JPEG is the default type; before Android 10 it also sets the extension, so "123" is
        // stored as "123.jpg".
        return getSaveToGalleryPictureOutputStream(context, fileName, "image/jpeg");
    }

    /*
     * 返回OutputStream {@link OutputStream}
     *
     * if android10+  return : MediaStore/Picture/1639880832905
     *
     * if android10-  save to the gallery picture directory and notify MediaStore database
     *
     */
    public static FileOutputStream getSaveToGalleryPictureOutputStream(@NonNull Context context) throws FileNotFoundException {
        return getSaveToGalleryPictureOutputStream(context, String.valueOf(System.currentTimeMillis()));
    }

    /*
     * 返回OutputStream {@link OutputStream}
     * 123.jpeg
     */
    public static FileOutputStream getSaveToGalleryPictureOutputStream(@NonNull Context context, @NonNull String fileName, @NonNull String mimeType) throws FileNotFoundException {
        // pad 设备：文件名第一个字符后插入"_"，并加前缀
        if (TextUtils.isEmpty(fileName)) {
            // An empty name becomes a timestamp and skips the underscore step, but still gets the
            // prefix below when the "4" check passes.
            fileName = String.valueOf(System.currentTimeMillis());
        } else {
            // Under the "4" check a name of two or more characters gets an underscore after its
            // first character; with the prefix added next, "123" becomes "pad_1_23". A
            // one-character name only gets the prefix.
            if (DeviceConstants.getPlatInner() == "4" && fileName.length() >= 2) {
                String one = fileName.substring(0, 1);
                String two = fileName.substring(1);
                fileName = one + "_" + two;
            }
        }
        if (DeviceConstants.getPlatInner() == "4") {
            fileName = PAD_NAME_PREFIX + fileName;
        }

        // The lookup uses the rewritten name, so an entry made by an earlier call with the same
        // input is found and overwritten through its URI.
        Uri uri = SHScopedStorageManager.querySpecialPicUri(context, fileName);
        if (uri != null) {
            SHScopedStorageManager.printMediaInfo(context, uri);
            try {
                return uriToFileOutputStream(context, uri);
            } catch (Exception e) {
                LogUtils.e(TAG, "getSaveToGalleryPictureOutputStream(): meets Exception!", e);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later the manager creates the entry in the album folder chosen by
            // getSaveToGalleryPictureUri; a null URI becomes a null return.
            uri = getSaveToGalleryPictureUri(context, fileName, mimeType);
            if (uri == null) {
                return null;
            }
            return uriToFileOutputStream(context, uri);
        } else {
            // Before Android 10 the extension is rebuilt from the MIME type: everything from the
            // first dot on is dropped, so "a.b.png" with "image/jpeg" becomes "a.jpg".
            String fileNameSuffix = mimeType;
            if (!TextUtils.isEmpty(fileNameSuffix)) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                fileNameSuffix = mimeTypeMap.getExtensionFromMimeType(fileNameSuffix);
                if (fileName.contains(".")) {
                    fileName = fileName.substring(0, fileName.indexOf(".")) + "." + fileNameSuffix;
                } else {
                    fileName = fileName + "." + fileNameSuffix;
                }

            }

            // The full path under the album folder is registered with insertPictureToMediaStore,
            // and writing then goes through the returned URI rather than the path.
            String picturePath = getSaveToGalleryPicturePath();
            String slashString = File.separator;
            String savePicturePath;
            if (picturePath.endsWith(slashString)) {
                savePicturePath = picturePath + fileName;
            } else {
                savePicturePath = picturePath + slashString + fileName;
            }
            uri = SHScopedStorageManager.insertPictureToMediaStore(context, fileName, mimeType, savePicturePath);
            if (uri == null) {
                return null;
            }
            SHScopedStorageManager.printMediaInfo(context, uri);
            return uriToFileOutputStream(context, uri);
        }
    }

    /**
     * Shared picture base path plus PIC_DIR, or PIC_DIR_PAD under the "4" check, created if
     * missing.
     */
    public static String getSaveToGalleryPicturePath() {
        String albumDirName = PIC_DIR;
        if (DeviceConstants.getPlatInner() == "4") {
            albumDirName = PIC_DIR_PAD;
        }
        String albumDirPath = SHScopedStorageManager.getSaveToGalleryPicturePath() + albumDirName;
        File albumDirDirctory = new File(albumDirPath);
        if (!albumDirDirctory.exists()) {
            albumDirDirctory.mkdirs();
        }
        return albumDirPath;
    }

    /**
     * Picks the same album folder as getSaveToGalleryPicturePath, so both Android branches file
     * pictures under one folder name.
     */
    private static Uri getSaveToGalleryPictureUri(Context context, String pictureName, String mimeType) {
        String albumDirName = PIC_DIR;
        if (DeviceConstants.getPlatInner() == "4") {
            albumDirName = PIC_DIR_PAD;
        }

        return SHScopedStorageManager.getSaveToGalleryPictureUri(context, pictureName, mimeType, albumDirName);
    }

    //==========================================================================
    //================= Public - Video directory on Android 10 up ===========
    //==========================================================================

    /*
     * 返回OutputStream {@link OutputStream}
     * 123.mp4
     */
    public static FileOutputStream getSaveToGalleryVideoOutputStream(@NonNull Context context, @NonNull String fileName) throws FileNotFoundException {
        // MP4 is the default type; before Android 10 it maps to the "mp4" extension.
        return getSaveToGalleryVideoOutputStream(context, fileName, "video/mp4");
    }

    /*
     * 返回OutputStream {@link OutputStream}
     * 0/MediaStore/Video/1639880832905
     */
    public static FileOutputStream getSaveToGalleryVideoOutputStream(@NonNull Context context) throws FileNotFoundException {
        return getSaveToGalleryVideoOutputStream(context, String.valueOf(System.currentTimeMillis()));
    }

    /*
     * 返回OutputStream {@link OutputStream}
     * 123.mp4
     */
    public static FileOutputStream getSaveToGalleryVideoOutputStream(@NonNull Context context, @NonNull String fileName, @NonNull String mimeType) throws FileNotFoundException {
        // pad 设备：文件名第一个字符后插入"_"，并加前缀
        if (TextUtils.isEmpty(fileName)) {
            // Name rewriting matches the picture method: empty names become timestamps, and under
            // the "4" check "123" becomes "pad_1_23".
            fileName = String.valueOf(System.currentTimeMillis());
        } else {
            if (DeviceConstants.getPlatInner() == "4" && fileName.length() >= 2) {
                String one = fileName.substring(0, 1);
                String two = fileName.substring(1);
                fileName = one + "_" + two;
            }
        }
        if (DeviceConstants.getPlatInner() == "4") {
            fileName = PAD_NAME_PREFIX + fileName;
        }

        // An existing video entry of the final name is reused and overwritten; if opening it
        // throws, the error is logged and a new entry is made below.
        Uri uri = SHScopedStorageManager.querySpecialVideoUri(context, fileName);
        if (uri != null) {
            LogUtils.d(TAG, "jdoe--------getSaveToGalleryVideoOutputStream(): uri already exist! uri = " + uri + ", videoName = " + fileName);
            SHScopedStorageManager.printMediaInfo(context, uri);
            try {
                return uriToFileOutputStream(context, uri);
            } catch (Exception e) {
                LogUtils.e(TAG, "getSaveToGalleryVideoOutputStream(): meets Exception!", e);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 and later: a new MediaStore entry in the chosen album folder; a null URI
            // gives a null return.
            uri = getSaveToGalleryVideoUri(context, fileName, mimeType);
            LogUtils.d(TAG, "jdoe--------getSaveToGalleryVideoOutputStream(): getSaveToGalleryVideoUri uri = " + uri + ", videoName = " + fileName);
            if (uri == null) {
                return null;
            }
            return uriToFileOutputStream(context, uri);
        } else {
            // Extension rebuilt as for pictures, e.g. "clip.mov" with "video/mp4" becomes
            // "clip.mp4".
            String fileNameSuffix = mimeType;
            if (!TextUtils.isEmpty(fileNameSuffix)) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                fileNameSuffix = mimeTypeMap.getExtensionFromMimeType(fileNameSuffix);
                if (fileName.contains(".")) {
                    fileName = fileName.substring(0, fileName.indexOf(".")) + "." + fileNameSuffix;
                } else {
                    fileName = fileName + "." + fileNameSuffix;
                }

            }

            String videoPath = getSaveToGalleryVideoPath();
            String slashString = File.separator;
            if (videoPath.endsWith(slashString)) {
                videoPath = videoPath + fileName;
            } else {
                videoPath = videoPath + slashString + fileName;
            }
            LogUtils.d(TAG, "jdoe--------getSaveToGalleryVideoOutputStream(): getSaveToGalleryVideoUri android10以下，videoPath = " + videoPath + ", videoName = " + fileName);
            // Unlike the picture method, a failed MediaStore insert does not end the call: the
            // file is still opened directly at videoPath, just without a MediaStore entry.
            uri = SHScopedStorageManager.insertVideoToMediaStore(context, fileName, mimeType, videoPath);
            if (uri != null) {
                LogUtils.d(TAG, "jdoe--------getSaveToGalleryVideoOutputStream(): android10以下 videoPath = " + videoPath + ", uri = " + uri + ", videoName = " + fileName);
                SHScopedStorageManager.printMediaInfo(context, uri);
                return uriToFileOutputStream(context, uri);
            } else {
                LogUtils.d(TAG, "jdoe--------getSaveToGalleryVideoOutputStream(): android10以下 uri = null! videoPath = " + videoPath + ", videoName = " + fileName);
                return new FileOutputStream(videoPath);
            }
        }
    }

    /**
     * Shared video base path plus VIDEO_DIR, or VIDEO_DIR_PAD under the "4" check, created if
     * missing.
     */
    public static String getSaveToGalleryVideoPath() {
        String albumDirName = VIDEO_DIR;
        if (DeviceConstants.getPlatInner() == "4") {
            albumDirName = VIDEO_DIR_PAD;
        }
        String albumDirPath = SHScopedStorageManager.getSaveToGalleryVideoPath() + albumDirName;
        File albumDirDirctory = new File(albumDirPath);
        if (!albumDirDirctory.exists()) {
            albumDirDirctory.mkdirs();
        }
        return albumDirPath;
    }

    /**
     * Same album choice as getSaveToGalleryVideoPath, keeping both Android branches in one folder.
     */
    private static Uri getSaveToGalleryVideoUri(Context context, String videoName, String mimeType) {
        String albumDirName = VIDEO_DIR;
        if (DeviceConstants.getPlatInner() == "4") {
            albumDirName = VIDEO_DIR_PAD;
        }
        return SHScopedStorageManager.getSaveToGalleryVideoUri(context, videoName, mimeType, albumDirName);
    }

}
