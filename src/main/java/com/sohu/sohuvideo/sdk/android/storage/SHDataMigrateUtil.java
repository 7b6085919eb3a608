/*
 * Moves video and picture files left by older app versions out of fixed external-storage folders
 * and into the current storage locations. Callers check the permission-based predicates, then
 * start migrateDownloadVideoAsync or migrateOtherData, which do the file work on a
 * ThreadPoolManager task. The download path reports back on the main thread through
 * OnMigrateDVCompleteListener, passing a pair that holds every found name and every successfully
 * moved name. Each folder goes through migrateDownloadVideos and moveDownloadVideo, which move
 * entries one by one with moveData. moveData renames or moves when the target is absent and falls
 * back to the recursive copyDir otherwise.
 */
package com.sohu.sohuvideo.sdk.android.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;
import com.sohu.sohuvideo.sdk.android.tools.SohuDebugUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旧版本数据（下载视频、分享视频、图片）迁移
 */
public class SHDataMigrateUtil {

    /**
     * 老的下载路径， SD卡父目录下
     */
    private final String SD_DownloadVideo_Old_Path = Environment.getExternalStorageDirectory() + "/shvdownload/video/tempVideo/";
    /**
     * 老的分享流程视频相册路径，SD卡父目录下
     */
    private final String SD_SHRAREVIDEO_Old_Path = Environment.getExternalStorageDirectory() + "/shvdownload/video/SohuVideoGallery/";

    /**
     * Pad老版本使用的路径不同，pad产品的平台标识为4
     */
    private final String SD_DownloadVideo_Old_Path_PAD =
            Environment.getExternalStorageDirectory() + "/Android/data/com.sohu.tv/tempVideo/";

    private final static String TAG = "MigrateData";

    /**
     * Bound to the main looper, so the completion callback posted from the worker thread in
     * migrateDownloadVideoAsync runs on the UI thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Holder class: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once, even under concurrent calls.
     */
    private static class SingletonHolder {
        private static SHDataMigrateUtil instance = new SHDataMigrateUtil();
    }

    public static SHDataMigrateUtil getInstance() {
        return SingletonHolder.instance;
    }

    private SHDataMigrateUtil() {

    }

    private boolean hasStoragePermissions(Context context) {
        return false;
    }

    /**
     * 是否已经下载过视频(老版本)
     */
    private boolean hasDownloadVideo() {
        // True only for an existing directory with at least one entry; a null listing, as
        // File.list returns on an I/O error, counts as nothing to migrate.
        File dir = new File(SD_DownloadVideo_Old_Path);
        return dir.exists() && dir.isDirectory() && dir.list() != null && dir.list().length > 0;
    }

    /**
     * 是否已经下载过视频(老Pad版本)
     */
    private boolean hasDownloadVideoFromOldPad() {
        // Same test as hasDownloadVideo, applied to the older pad download folder.
        File dir = new File(SD_DownloadVideo_Old_Path_PAD);
        return dir.exists() && dir.isDirectory() && dir.list() != null && dir.list().length > 0;
    }

    /**
     * 是否有分享过的视频
     */
    private boolean hasShareVideo() {
        // Same test as hasDownloadVideo, applied to the old share-video album folder.
        File dir = new File(SD_SHRAREVIDEO_Old_Path);
        return dir.exists() && dir.isDirectory() && dir.list() != null && dir.list().length > 0;
    }

    /**
     * 判断是否需要迁移播放器缓存视频（基于是否有文件和权限）
     */
    public boolean isNeedMigrateDownloadVideoByPermission(Context context) {
        // On API 29 and above, the old shared-storage folders are considered only while the app
        // still runs with legacy external storage, and that is checked before the permission test.
        // Below 29, only the permission test applies. This check does not look at whether any old
        // files exist.
        if (Build.VERSION.SDK_INT >= 29) {
            //audit:A SDK_INT >= 29, ExternalStorageLegacy
            if (!Environment.isExternalStorageLegacy()) {
                LogUtils.d(TAG, "xyz--------isNeedMigrateDownloadVideoByPermission(): is NOT ExternalStorageLegacy");
                return false;
            }
            //audit:B has StoragePermissions
            if (!hasStoragePermissions(context)) {
                LogUtils.d(TAG, "xyz--------isNeedMigrateDownloadVideoByPermission(): has NOT StoragePermissions");
                return false;
            }
        } else {
            if (!hasStoragePermissions(context)) {
                LogUtils.d(TAG, "xyz--------isNeedMigrateDownloadVideoByPermission(): has NOT StoragePermissions");
                return false;
            }
        }
        return true;
    }

    /**
     * Pad variant: skips the legacy-storage check and depends only on the permission test.
     */
    public boolean isNeedMigrateDownloadVideoByPermissionForPad(Context context) {
        return hasStoragePermissions(context);
    }

    /**
     * 判断是否需要迁移分享视频
     */
    public boolean isNeedMigrateShareView(Context context) {
        // Same gating as the download check, with one more condition: the old share-video folder
        // must hold at least one entry.
        if (Build.VERSION.SDK_INT >= 29) {
            //audit:A SDK_INT >= 29, ExternalStorageLegacy
            if (!Environment.isExternalStorageLegacy()) {
                return false;
            }
            //audit:B has StoragePermissions
            if (!hasStoragePermissions(context)) {
                return false;
            }
            //audit:C has share video
            if (!hasShareVideo()) {
                return false;
            }
        } else {
            //audit:B has StoragePermissions
            if (!hasStoragePermissions(context)) {
                return false;
            }
            //audit:C has share video
            if (!hasShareVideo()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 迁移播放器缓存视频
     */
    public void migrateDownloadVideoAsync(final Context context, final OnMigrateDVCompleteListener listener) {
        // The work runs on a pool thread. The listener gets a non-null pair even when nothing was
        // found, because totalPair starts with two empty lists and only non-null partial results
        // are appended to it.
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                // first collects every entry name found in the scanned folders and second only the
                // names moved successfully; results from both folders are merged here.
                Pair<List<String>, List<String>> totalPair = new Pair<>(new ArrayList<String>(), new ArrayList<String>());
                // The SD-card folder is scanned only in this non-pad branch; the pad build's old
                // folder is handled later by migrateAndroidDataDownloadVideos.
                if (DeviceConstants.getPlatInner() != "4") {
                    //不是PAD，兼容之前sd卡下的下载文件
                    Pair<?, ?> pair = migrateSDDownloadVideos(context);
                    // A null pair means the folder was missing, empty, identical to the target or
                    // held nothing after cleanup, so nothing is merged.
                    if (pair != null) {
                        totalPair.first.addAll((List<? extends String>) pair.first);
                        totalPair.second.addAll((List<? extends String>) pair.second);
                    }


                    if(pair != null && pair.first != null) {
                        SohuDebugUtils.addPostMsg("tag_download_file_migrate", "migrateSDDownloadVideos:{ totalSize =  " + ((List) pair.first).size() + ":" + pair.first.toString());
                        if(pair.second != null) {
                            SohuDebugUtils.addPostMsg("tag_download_file_migrate", "migrateSDDownloadVideos successSize = " + ((List) pair.second).size() + ":" + pair.second.toString() + "}");
                        }
                    }
                }

                //从Android/data下迁移
                Pair<?, ?> pair = migrateAndroidDataDownloadVideos(context);
                if (pair != null) {
                    totalPair.first.addAll((List<? extends String>) pair.first);
                    totalPair.second.addAll((List<? extends String>) pair.second);
                }


                if(pair != null && pair.first != null) {
                    SohuDebugUtils.addPostMsg("tag_download_file_migrate", " migrateAndroidDataDownloadVideos:{ totalSize =  " + ((List) pair.first).size() + ":" + pair.first.toString());
                    if(pair.second != null) {
                        SohuDebugUtils.addPostMsg("tag_download_file_migrate", "migrateAndroidDataDownloadVideos successSize = " + ((List) pair.second).size() + ":" + pair.second.toString() + "}");

                    }
                }
                // Posting to mMainHandler delivers the merged result on the main thread once both
                // migrations have finished; a null listener simply drops it.
                mMainHandler.post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (listener != null) {
                            listener.onMigrateCompletion(totalPair);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    /**
     * 其他数据（分享视频）迁移
     */
    public void migrateOtherData(final Context context) {
        // Only share videos are migrated here, and no result is reported to the caller.
        ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                migrateShareVideos(context);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });

    }

    /**
     * Moves the old SharePic folder into the gallery picture folder, then deletes the old path
     * whatever moveData returned. Nothing happens when the source is missing, empty or already the
     * target.
     */
    private void migrateSharePictures(Context context) {
        String path = Environment.getExternalStorageDirectory() + "/sohu/SohuVideo/SharePic/";
        if (!TextUtils.isEmpty(path)) {
            File externalPathSrc = new File(path);
            if (externalPathSrc.exists() && externalPathSrc.isDirectory() && externalPathSrc.listFiles() != null && externalPathSrc.listFiles().length > 0) {
                File externalPathDesc = new File(SHStorageBusinessLayerUtil.getSaveToGalleryPicturePath());
                if (!externalPathSrc.equals(externalPathDesc)) {
                    moveData(externalPathSrc, externalPathDesc);
                    FileUtils.deleteFile(path);
                    return;
                }
            }
        }
    }

    /**
     * Same steps as migrateSharePictures, for the older Images folder, merging into the same
     * gallery picture target.
     */
    private void migrateSharePictures2(Context context) {
        String path = Environment.getExternalStorageDirectory() + "/sohu/SohuVideo/Images/";
        if (!TextUtils.isEmpty(path)) {
            File externalPathSrc = new File(path);
            if (externalPathSrc.exists() && externalPathSrc.isDirectory() && externalPathSrc.listFiles() != null && externalPathSrc.listFiles().length > 0) {
                File externalPathDesc = new File(SHStorageBusinessLayerUtil.getSaveToGalleryPicturePath());
                if (!externalPathSrc.equals(externalPathDesc)) {
                    moveData(externalPathSrc, externalPathDesc);
                    FileUtils.deleteFile(path);
                    return;
                }
            }
        }
    }


    /**
     * 迁移视频
     */
    private void migrateShareVideos(Context context) {
        String path = SD_SHRAREVIDEO_Old_Path;
        if (!TextUtils.isEmpty(path)) {
            File externalPathSrc = new File(path);
            if (externalPathSrc.exists() && externalPathSrc.isDirectory() && externalPathSrc.listFiles() != null && externalPathSrc.listFiles().length > 0) {
                // Names are read before the move because the source folder may be gone afterwards;
                // they drive the media-store updates below.
                String[] files = externalPathSrc.list();
                File externalPathDesc = new File(SHStorageBusinessLayerUtil.getSaveToGalleryVideoPath());
                if (!externalPathSrc.equals(externalPathDesc)) {
                    // Media-store records and the old folder are touched only when the whole
                    // folder moved or copied successfully.
                    boolean moveSuccess = moveData(externalPathSrc, externalPathDesc);
                    if (moveSuccess) {
                        //移动成功
                        for (String fileName : files) {
                            //更新媒体库
                            Uri uri = SHScopedStorageManager.querySpecialVideoUri(context, fileName);
                            String newPath = SHStorageBusinessLayerUtil.getSaveToGalleryVideoPath() + fileName;
                            if (uri != null) {
                                //媒体库已经创建记录，直接更新path
                                SHScopedStorageManager.updateVideoPathInMediaStore(context, uri, newPath);
                            } else {
                                //媒体库还没有记录，插入记录
                                String fileEx = "";
                                // The MIME type comes from the extension only for names with
                                // exactly one dot: "clip.MP4" splits into "clip" and "MP4", is
                                // lowercased to "mp4" and gives video/mp4. "a.b.mp4" or a name
                                // without a dot keeps the empty string and falls back to video/mp4
                                // below. An unknown extension that returns null falls back the
                                // same way.
                                String[] splits = fileName.split("\\.");
                                if (splits != null && splits.length == 2) {
                                    fileEx = splits[1];
                                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                                    fileEx = mime.getMimeTypeFromExtension(fileEx.toLowerCase());
                                }
                                if (TextUtils.isEmpty(fileEx)) {
                                    fileEx = "video/mp4";
                                }
                                SHScopedStorageManager.insertVideoToMediaStore(context, fileName, fileEx, newPath);
                            }
                        }
                        // Removes the old folder, which still exists when the copy fallback ran
                        // instead of a move.
                        FileUtils.deleteFile(path);
                    }
                }
            }
        }
    }

    /**
     * 移动文件夹目录
     */
    private boolean moveData(File externalPathSrc, File externalPathDesc) {
        // The timing only feeds the final log line. An empty target directory is deleted first so
        // the target counts as absent, letting the whole move or rename be used instead of
        // copyDir.
        long time = System.currentTimeMillis();
        //如果目的文件夹存在，并且目录为空，则直接删除
        if (externalPathDesc.exists() && externalPathDesc.isDirectory()
                && (externalPathDesc.list() == null || externalPathDesc.list().length == 0)) {
            externalPathDesc.delete();
        }
        boolean moveSuccess;
        // API 26 added java.nio.file. Older releases use File.renameTo, which returns false rather
        // than throwing when the move fails, for example across file systems.
        if (Build.VERSION.SDK_INT >= 26) {
            Path src = externalPathSrc.toPath();
            Path desc = externalPathDesc.toPath();
            // Files.move cannot replace an existing non-empty target, so entries are merged
            // through copyDir and the source stays in place for the caller to delete.
            if (externalPathDesc.exists()) {
                //目标文件夹存在，只能用递归复制
                moveSuccess = copyDir(externalPathSrc, externalPathDesc);
                LogUtils.i(TAG, "moveData copyDir");
            } else {
                //目标文件夹不存在才能move
                try {
                    Files.move(src, desc);
                    moveSuccess = true;
                    LogUtils.i(TAG, "moveData Files.move");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.i(TAG, Log.getStackTraceString(e));
                    // Files.move throws when a directory cannot be moved as a whole, for example a
                    // non-empty directory on another file store. The copy fallback leaves the
                    // source behind, and every copied entry must succeed for success.
                    moveSuccess = externalPathSrc.isDirectory() ? copyDir(externalPathSrc, externalPathDesc)
                            : FileUtils.copyFile(externalPathSrc, externalPathDesc);
                    LogUtils.i(TAG, "moveData move fail, use copyDir");
                }
            }
        } else {
            if (externalPathDesc.exists()) {
                moveSuccess = copyDir(externalPathSrc, externalPathDesc);
                LogUtils.i(TAG, "moveData copyDir");
            } else {
                moveSuccess = externalPathSrc.renameTo(externalPathDesc);
                LogUtils.i(TAG, "moveData renameTo result " + moveSuccess);
            }
        }
        LogUtils.i(TAG, "moveData migrate data take time " + (System.currentTimeMillis() - time) + " from " + externalPathSrc.getAbsolutePath() + " to " + externalPathDesc.getAbsolutePath());
        return moveSuccess;
    }

    /**
     * 迁移下载视频到目标目录
     */
    private Pair<?, ?> moveDownloadVideo(File context, File desc) {
        // The parameter named context is the source directory. Returns a pair of every entry name
        // listed after cleanup and the names moved successfully. Returns null when the source is
        // missing, is not a directory or is empty.
        long time = System.currentTimeMillis();
        if (context.exists() && context.isDirectory()) {
            // A leftover entry named test is deleted before listing, so it is neither migrated nor
            // counted. Names in one directory are unique, so stopping at the first match is
            // enough.
            for (String item : context.list()) {
                if (item.equals("test")) {
                    FileUtils.deleteFile(new File(context, item).getPath());
                    break;
                }

            }
            // Listed again so the deleted test entry is excluded.
            final String[] needMoveVideos = context.list();

            if (needMoveVideos.length > 0) {
                //开始迁移缓存视频
                final List<String> moveSuccess = new ArrayList<>();
                List<String> deleteSourceList = new ArrayList<>();
                List<String> deleteTargetList = new ArrayList<>();
                for (String name : needMoveVideos) {
                    LogUtils.i(TAG, "moveDownVideo name = " + name);
                    File vfile = new File(desc, name);
                    // Names already present in the target are skipped and stay in the source. That
                    // keeps the source folder non-empty, so migrateDownloadVideos does not delete
                    // it.
                    if (!vfile.exists()) {
                        File sfile = new File(context, name);
                        // On success the source is removed, which matters because moveData may
                        // have copied rather than moved. On failure the partial target is removed,
                        // so a later run retries the entry instead of skipping it as already
                        // present.
                        if (moveData(sfile, vfile)) {
                            moveSuccess.add(name);
                            FileUtils.deleteFile(sfile.getPath());
                            deleteSourceList.add(sfile.getPath());
                        } else {
                            FileUtils.deleteFile(vfile.getPath());
                            deleteTargetList.add(vfile.getPath());
                        }
                    }
                }
                LogUtils.i(TAG, "moveDownloadVideo total time " + (System.currentTimeMillis() - time));

                SohuDebugUtils.addPostMsg("tag_download_file_delete", "moveDownloadVideo(), deleteSourceList:" + deleteSourceList.toString() + ", deleteTargetList = " + deleteTargetList.toString());
                // Example: entries a, b and c, where b already exists in the target and c fails,
                // give the pair ([a, b, c], [a]).
                return new Pair<>(Arrays.asList(needMoveVideos), moveSuccess);
            }
        }
        return null;
    }

    /**
     * 复制文件夹
     *
     * @param srcDir  源文件夹
     * @param destDir 目标文件夹
     * @return 所有项均复制成功时为true
     */
    private boolean copyDir(File srcDir, File destDir) {
        if (srcDir == null || destDir == null) {
            return false;
        }
        // The target is created, with any missing parents, before any entry is copied.
        if (!destDir.exists()) {
            //目标文件夹不存在，先把目标文件夹创建出来
            destDir.mkdirs();
        }
        String src = srcDir.getPath();
        String dest = destDir.getPath();
        boolean result = true;
        File file = new File(src);
        // The recursion follows subdirectories. With an empty source the loop never runs and the
        // result stays true, so an empty subdirectory does not fail the whole copy.
        for (String fileName : file.list()) {
            File tempFileOne = new File(src + File.separator + fileName);
            File tempFileTwo = new File(dest + File.separator + fileName);
            if (tempFileOne.isDirectory()) {
                result = copyDir(tempFileOne, tempFileTwo);
            } else {
                result = FileUtils.copyFile(tempFileOne, tempFileTwo);
            }
            if (!result) {
                return false;
            }
        }
        return result;
    }

    /**
     * 迁移sd卡下的下载文件到视频缓存目录
     */
    private Pair<?, ?> migrateSDDownloadVideos(Context context) {
        return migrateDownloadVideos(context, SD_DownloadVideo_Old_Path);
    }

    /**
     * 迁移Android/data/下的下载文件到视频缓存目录
     */
    private Pair<?, ?> migrateAndroidDataDownloadVideos(Context context) {
        // For the pad platform id "4", described in the field comment, the old pad folder is used
        // instead of the phone's Android/data folder.
        if (DeviceConstants.getPlatInner() == "4") {
            //Pad，沿用老的路径
            return migrateDownloadVideos(context, SD_DownloadVideo_Old_Path_PAD);
        }

        //旧的缓存路径：Android/data/包名
        String androidDataDownloadPath = Environment.getExternalStorageDirectory() + "/Android/data/com.sohu.sohuvideo/tempVideo/";
        return migrateDownloadVideos(context, androidDataDownloadPath);
    }

    private Pair<?, ?> migrateDownloadVideos(Context context, String srcPath) {
        // If the source is missing, not a directory or empty, the else branch deletes the path
        // outright. If source and target are the same directory, nothing is moved or deleted and
        // null is returned.
        if (!TextUtils.isEmpty(srcPath)) {
            File externalPathSrc = new File(srcPath);
            if (externalPathSrc.exists() && externalPathSrc.isDirectory() && externalPathSrc.listFiles() != null && externalPathSrc.listFiles().length > 0) {
                File externalPathDesc = new File(SHStorageBusinessLayerUtil.getVideoPath(context));
                if (!externalPathSrc.equals(externalPathDesc)) {
                    Pair<?, ?> pair = moveDownloadVideo(externalPathSrc, externalPathDesc);

                    /**
                     * 源目录迁移后为空时才删除
                     */
                    if (externalPathSrc.listFiles() == null || externalPathSrc.listFiles().length == 0) {
                        // Entries skipped or failed in moveDownloadVideo keep the folder
                        // non-empty, so it survives for a later run.
                        SohuDebugUtils.addPostMsg("tag_download_file_migrate", "deleteOldFilePath: " + srcPath);

                        SohuDebugUtils.addPostMsg("tag_download_file_delete", "deleteOldFilePath 1: " + srcPath);
                        FileUtils.deleteFile(srcPath);
                    }
                    return pair;
                }
            } else {
                SohuDebugUtils.addPostMsg("tag_download_file_delete", "deleteOldFilePath 2: " + srcPath);
                FileUtils.deleteFile(srcPath);
            }
        }
        return null;
    }

    /**
     * Checks only for the presence of old files for the current platform, with no permission or
     * storage-mode test.
     */
    public boolean hasDownloadFileNeedMigrate() {
        if (DeviceConstants.getPlatInner() == "4") {
            return hasDownloadVideoFromOldPad();
        }

        return hasDownloadVideo();
    }


    public interface OnMigrateCompleteListener {
        void onMigrateCompletion();
    }

    /**
     * The pair passed holds two lists of file names: first every entry found and second those
     * moved. Either list may be empty.
     */
    public interface OnMigrateDVCompleteListener {
        /**
         * @param pairs 1：所有需要迁移文件，2：迁移成功的文件
         */
        void onMigrateCompletion(Pair<? extends List, ? extends List> pairs);
    }
}
