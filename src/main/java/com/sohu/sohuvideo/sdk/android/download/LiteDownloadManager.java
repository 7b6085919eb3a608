/*
 * Keeps small downloaded files in one app directory and records finished managed ones in a
 * database table, so a repeat request for the same key can be answered from disk. The first
 * getInstance call schedules init on a worker thread. init trims the table, fills the in-memory
 * list of finished items, then opens a condition variable that every download task waits on.
 * startFileDownload marks a request as in flight, and its task either reports a cached file that
 * still exists or passes the request to LiteDownloadEngine, whose listener updates the list, the
 * table and the in-flight set.
 */
package com.sohu.sohuvideo.sdk.android.download;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.dao.LiteDownloadDao;
import com.sohu.sohuvideo.sdk.android.db.OpenDbManager;
import com.sohu.sohuvideo.sdk.android.download.listener.DefaultFileDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;
import com.sohu.sohuvideo.sdk.android.models.LiteDownload;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 轻量级下载类
 */
public class LiteDownloadManager {

    public static final String TAG = "LiteDownloadManager";

    private boolean countingFiles = false; // 正在统计下载的文件
    /**
     * Posted to the main looper by init, so counting stops two minutes after init runs, not after
     * getInstance.
     */
    private final Runnable endCount = () -> countingFiles = false;
    /**
     * Incremented only while countingFiles is true and never reset, so it reports downloads
     * started in the window after init.
     */
    private final AtomicInteger downloadCount = new AtomicInteger(0);
    /**
     * Counts every accepted start, including ones later answered from the cache.
     */
    private final AtomicInteger totalDownloadCount = new AtomicInteger(0); // 下载的文件总数
    /**
     * Threshold for the debug toast: init sets 40 on the first init ever recorded in MMKV and 20
     * on every later one.
     */
    private static int WARNING_DOWNLOAD_COUNT = 40;
    /**
     * 2 * 60 * 1000 = 120000 ms.
     */
    private static final Long DURATION_TIME_ON_START = 2 * 60 * 1000L; // 统计的存活时间
    private File defaultSaveDir; //文件存放的根目录
    private Context appContext; // context of the first getInstance call, used by download
    /**
     * Enforced only in init; completions later in the session append to downloadedItems without a
     * cap.
     */
    private static final int MAX_ITEM_SIZE = 500; //最大存储item数量

    private static final String LITE_DOWNLOAD_EXT = ".ld";
    private static final String SMALL_DOWNLOAD = "SMALL_DOWNLOAD";
    private LiteDownloadDao liteDownloadDao;
    /**
     * In-memory copy of finished managed rows, newest first after init; Vector synchronizes single
     * calls from the worker threads that add to it.
     */
    private List<LiteDownload> downloadedItems = new Vector<>();
    /**
     * Requests accepted by startFileDownload and not yet completed, failed or canceled; membership
     * uses LiteDownloadRequest equality, and it is what rejects a second start of an equal
     * request.
     */
    private List<LiteDownloadRequest> waitingItems = new Vector<>();
    /**
     * Opened once at the end of init; each download task blocks on it, so none reads
     * downloadedItems before init has loaded it.
     */
    private ConditionVariable initVariable = new ConditionVariable();
    /**
     * Set only when init's first query block finishes without an exception; until then getFilePath
     * and isFileDownloaded fall back to the file system.
     */
    private static boolean initialized = false;
    /**
     * Set by the first getInstance call so init is scheduled once; separate from initialized.
     */
    private static boolean initialize = false;

    /**
     * The single instance is created when this holder class is first used, inside getInstance.
     */
    private static class DownloadManagerHolder {
        private static final LiteDownloadManager sInstance = new LiteDownloadManager();
    }

    /**
     * Only the first call stores the save directory and application context and schedules init;
     * later calls ignore their context and may return the object before init has finished.
     */
    public static LiteDownloadManager getInstance(Context context) {
        if (!initialize) {
            // getExternalFilesDir can return null when shared storage is unavailable;
            // createDownloadFile then builds a path with no parent directory.
            DownloadManagerHolder.sInstance.defaultSaveDir = context.getExternalFilesDir(SMALL_DOWNLOAD);
            DownloadManagerHolder.sInstance.appContext = context.getApplicationContext();
            ThreadPoolManager.getInstance().addNormalTask(new Runnable() {
                @Override
                public void run() {
                    DownloadManagerHolder.sInstance.init(context);
                }
            });
            initialize = true;
        }
        return DownloadManagerHolder.sInstance;
    }

    private LiteDownloadManager() {
    }

    private void init(Context context) {
        LiteDownloadMmkv liteDownloadMmkv = LiteDownloadMmkv.getInstance(context, true);
        // The flag is written on the first run, so only that run uses the higher threshold of 40.
        if (liteDownloadMmkv.isLiteDownloadInit()) {
            WARNING_DOWNLOAD_COUNT = 20;
        } else {
            WARNING_DOWNLOAD_COUNT = 40;
            liteDownloadMmkv.updateLiteDownloadInit();
        }
        // Counting begins here rather than at getInstance, and endCount turns it off on the main
        // thread.
        countingFiles = true;
        new Handler(Looper.getMainLooper()).postDelayed(endCount,
                DURATION_TIME_ON_START);
        try {
            //按下载时间排序，删除超出最大数量的文件
            QueryBuilder<LiteDownload> queryBuilder = getLiteDownloadDao(context).queryBuilder();
            queryBuilder.where(LiteDownloadDao.Properties.Finished.eq(true));
            queryBuilder.orderDesc(LiteDownloadDao.Properties.DownloadTime);
            // Newest first, so the first MAX_ITEM_SIZE entries are the ones kept.
            List<LiteDownload> items = queryBuilder.list();
            if (CollectionUtils.isNotEmpty(items)) {
                // Runs before the size check and removes stale entries from items in place, so
                // they do not count toward the limit.
                deleteItemsNotInSDCard(items, context);
                // Example: 520 finished rows with 5 stale ones leave 515; entries 500 to 514, the
                // 15 oldest, are removed from the table and the disk, and the 500 newest are kept.
                if (items.size() > MAX_ITEM_SIZE) {
                    List<LiteDownload> itemsToDelete = new ArrayList<>();
                    // Copied into a new list because subList is only a view of items.
                    itemsToDelete.addAll(items.subList(MAX_ITEM_SIZE, items.size()));
                    getLiteDownloadDao(context).deleteInTx(itemsToDelete);
                    deleteItemsExceedMax(itemsToDelete);
                }
                // min keeps subList in range when fewer than 500 entries remain.
                downloadedItems.addAll(items.subList(0, Math.min(MAX_ITEM_SIZE, items.size())));
            }
            // Not reached if any query above throws; init runs once, so the manager then stays in
            // file-system mode for the process.
            initialized = true;
        } catch (Exception e) {
            LogUtils.e(TAG, "dbError, init1: ", e);
        }
        try {
            //删除db中finished=0的文件
            QueryBuilder<LiteDownload> queryBuilder = getLiteDownloadDao(context).queryBuilder();
            // Rows with finished false are removed from the table only; their files are not
            // touched here.
            queryBuilder.where(LiteDownloadDao.Properties.Finished.eq(false));
            List<LiteDownload> items = queryBuilder.list();
            getLiteDownloadDao(context).deleteInTx(items);
        } catch (Exception e) {
            LogUtils.e(TAG, "dbError, init2: ", e);
        }
        // Opened whether or not the blocks above succeeded, so waiting tasks still proceed.
        initVariable.open();
    }

    /**
     * Finds the cached entry through equality with a key-only LiteDownload and returns it only
     * while its file still exists; a missing file yields null and the task downloads again.
     */
    private LiteDownload getDownloadItem(LiteDownloadRequest request) {
        if (request == null || StringUtils.isBlank(request.getKey())) {
            return null;
        }
        LiteDownload item = new LiteDownload(request.getKey());
        int index = downloadedItems.indexOf(item);
        if (index >= 0) {
            LiteDownload liteDownload = downloadedItems.get(index);
            File file = new File(liteDownload.getDownloadPath());
            if (file.exists()) {
                return liteDownload;
            }
        }
        return null;
    }


    /**
     * 删除文件不存在或大小不符的记录及文件
     */
    private void deleteItemsNotInSDCard(List<LiteDownload> items, Context context) {
        Iterator<LiteDownload> iterator = items.iterator();
        while (iterator.hasNext()) {
            LiteDownload item = iterator.next();
            File file = new File(item.getDownloadPath());
            // A file whose length differs from the recorded size counts as stale, and that file is
            // deleted along with its row.
            if (!file.exists() || file.length() != item.getFileSize()) {
                if (file.exists()) {
                    file.delete();
                }
                iterator.remove(); //需要用iterator进行删除
                try {
                    getLiteDownloadDao(context).delete(item);
                } catch (Exception e) {
                    LogUtils.e(TAG, "dbError, deleteItemsNotInSDCard: ", e);
                }
            }
        }
    }

    /**
     * Removes only the files; the caller has already deleted the rows.
     */
    private void deleteItemsExceedMax(List<LiteDownload> items) {
        for (LiteDownload item : items) {
            File file = new File(item.getDownloadPath());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public String getFilePath(LiteDownloadRequest request) {
        return getFilePath(request, null);
    }

    /**
     * A non-blank saveDir is used by createDownloadFile as the whole file path, not as a folder.
     */
    public String getFilePath(LiteDownloadRequest request, String saveDir) {
        if (request == null || StringUtils.isBlank(request.getKey())) {
            return null;
        }
        // Managed lookup uses only the in-memory list; when no entry matches, the result is the
        // path of the new key-only LiteDownload, not a computed file path.
        if (initialized && request.isManage()) {
            LiteDownload item = new LiteDownload(request.getKey());
            int index = downloadedItems.indexOf(item);
            if (index >= 0) {
                item = downloadedItems.get(index);
            }
            return item.getDownloadPath();
        }else {
            File file = createDownloadFile(saveDir, request.getKey());
            if (file != null) {
                return file.getPath();
            }
        }

        return null;
    }

    public boolean isFileDownloaded(LiteDownloadRequest request) {
        if (request == null || StringUtils.isBlank(request.getKey())) {
            return false;
        }
        // This check ignores whether the file is still on disk; getDownloadItem checks that during
        // a download.
        if (initialized && request.isManage()) {
            LiteDownload item = new LiteDownload(request.getKey());
            return downloadedItems.contains(item);
        } else {
            // Unmanaged requests, and any request before init succeeds, are judged by a file in
            // the default directory, even if the download used a custom path.
            File file = createDownloadFile(null, request.getKey());
            if (file != null) {
                return file.exists();
            }
        }
        return false;
    }

    public boolean isFileDownloading(LiteDownloadRequest request) {
        if (waitingItems.contains(request)) {
            return true;
        }
        return false;
    }

    public void startFileDownload(Context context, LiteDownloadRequest request) {
        startFileDownload(context, request, null, null);
    }

    public void startFileDownload(Context context, LiteDownloadRequest request, ILiteDownloadListener callback) {
        startFileDownload(context, request, callback, null);
    }

    public void startFileDownload(Context context, LiteDownloadRequest request, String saveDir) {
        startFileDownload(context, request, null, saveDir);
    }

    /**
     * downloadPath is passed to createDownloadFile as the complete target file. A null context, or
     * a blank key or url, returns without any callback.
     */
    public void startFileDownload(Context context, LiteDownloadRequest request, ILiteDownloadListener callback, String downloadPath) {
        if (context == null || request == null || StringUtils.isBlank(request.getKey()) || StringUtils.isBlank(request.getUrl())) {
            return;
        }
        if (isFileDownloading(request)) {
            LogUtils.e(TAG, "lite download request is in processing, reject");
            return;
        }
        LogUtils.d(TAG, "start download file " + request);
        // Only starts inside the counting window add to downloadCount; when LogUtils reports
        // debug, every start from the threshold on shows a toast, e.g. the 20th, 21st and later
        // with threshold 20.
        if (countingFiles) {
            downloadCount.getAndIncrement();
            if (downloadCount.get() >= WARNING_DOWNLOAD_COUNT && LogUtils.isDebug()) {
                LogUtils.e(TAG, "download file count greate than WARNING_DOWNLOAD_COUNT, " + downloadCount.get());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLongToast(context, "小文件下载的数量：" + downloadCount.get() + "，超过预警值，请检查");
                    }
                });
            }
        }
        totalDownloadCount.getAndIncrement();

        LogUtils.d(TAG, "startFileDownload totalDownloadCount= "+ totalDownloadCount.get()+", downloadCount= "+downloadCount.get()+", WARNING_DOWNLOAD_COUNT= "+WARNING_DOWNLOAD_COUNT);
        // Added before the task is queued, so an equal request is rejected even while this one
        // still waits for init.
        waitingItems.add(request);
        LogUtils.d(TAG, " waitingItems size "+waitingItems.size());
        ThreadPoolManager.getInstance().addLiteDownloadTask(new Runnable() {
            @Override
            public void run() {
                initVariable.block();
                LiteDownload liteDownload = getDownloadItem(request);
                if (liteDownload != null) {
                    LogUtils.d(TAG, "lite download request is downloaded, callback immediately");
                    // Cache hit: the stored file is reused, and refreshing its download time keeps
                    // it among the newest rows that the next init keeps.
                    waitingItems.remove(request);
                    callbackComplete(request, callback, liteDownload.getFileSize());
                    liteDownload.setDownloadTime(System.currentTimeMillis());
                    try {
                        getLiteDownloadDao(context).save(liteDownload);
                    }catch (Exception e) {
                        LogUtils.e(TAG, "dbError, getLiteDownloadDao(context).save(liteDownload): ", e);
                    }
                    return;
                }
                // The target path is computed again here from downloadPath or the default
                // directory.
                final File file = createDownloadFile(downloadPath, request.getKey());
                if (file == null) {
                    LogUtils.e(TAG, "download file is null may be url is null, please check");
                    return;
                }
                ILiteDownloadListener engineListener = new ILiteDownloadListener() {
                    @Override
                    public void onDownloadProgress(LiteDownloadRequest request, long downloaded, long total) {
                        if (callback != null) {
                            callback.onDownloadProgress(request, downloaded, total);
                        }
                    }

                    @Override
                    public void onSaveDownloadFile(LiteDownloadRequest request, long totalLength, long totalBytes){
                        if (callback != null) {
                            callback.onSaveDownloadFile(request, totalLength, totalBytes);
                        }
                    }

                    @Override
                    public void onDownloadComplete(LiteDownloadRequest request, long fileSize) {
                        LogUtils.d(TAG, "onDownloadComplete request " + request + " is completed");
                        // Only managed requests are added to the cache and the table here.
                        if (request.isManage()) {
                            LiteDownload downloaded = new LiteDownload(request.getKey());
                            downloaded.setDownloadTime(System.currentTimeMillis());
                            downloaded.setDownloadPath(file.getPath());
                            downloaded.setFinished(true);
                            downloaded.setFileSize(fileSize);
                            // Appended with no cap check; MAX_ITEM_SIZE is applied at the next
                            // init.
                            downloadedItems.add(downloaded);

                            try {
                                getLiteDownloadDao(context).save(downloaded);
                            }catch (Exception e) {
                                LogUtils.e(TAG, "dbError, onDownloadComplete: ", e);

                            }
                        }
                        // Removed before the caller is told, so a start made from inside
                        // onDownloadComplete is accepted.
                        waitingItems.remove(request);
                        LogUtils.d(TAG, " waitingItems onDownloadComplete "+waitingItems.size());
                        callbackComplete(request, callback, fileSize);
                    }

                    @Override
                    public void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error) {
                        LogUtils.d(TAG, "onDownloadFailed request " + request + " is failed : " + error);
                        // The caller is told first and the request is still in waitingItems during
                        // the callback, so a retry started from inside it is rejected.
                        if (callback != null) {
                            callback.onDownloadFailed(request, error);
                        }
                        waitingItems.remove(request);
                        LogUtils.d(TAG, " waitingItems onDownloadFailed "+waitingItems.size());
                    }

                    @Override
                    public void onDownloadCanceled(LiteDownloadRequest request) {
                        LogUtils.d(TAG, "onDownloadCanceled request " + request + " is canceled");
                        if (callback != null) {
                            callback.onDownloadCanceled(request);
                        }
                        waitingItems.remove(request);
                        LogUtils.d(TAG, " waitingItems onDownloadCanceled "+waitingItems.size());
                    }
                };
                LogUtils.d(TAG, " Engine_downloadFile before request key is "+request.getKey() +" currentThread "+Thread.currentThread().getId());
                // Once the request reaches the engine, engineListener is the only code that clears
                // waitingItems for it.
                LiteDownloadEngine.downloadFile(request, file, engineListener, request.getConnectTimeOut(), request.getReadTimeOut());
                LogUtils.d(TAG, " Engine_downloadFile after request key is "+request.getKey() +" currentThread "+Thread.currentThread().getId());
            }
        });
    }

    /**
     * startFileDownload to the default directory, reported to the short listener. A cancel is not
     * reported to it.
     */
    public void download(LiteDownloadRequest request, final LiteDownloadListener listener) {
        // appContext comes from the first getInstance call; if that call has not happened it is
        // null and the request is dropped without a callback. The null downloadPath selects the
        // default directory.
        startFileDownload(appContext, request, new DefaultFileDownloadListener() {
            @Override
            public void onDownloadProgress(LiteDownloadRequest request, long completedBytes, long totalBytes) {
                listener.onProgress(request, completedBytes, totalBytes);
            }

            @Override
            public void onDownloadComplete(LiteDownloadRequest request, long fileSize) {
                listener.onComplete(request);
            }

            @Override
            public void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error) {
                listener.onError(request, error);
            }
        }, null);
    }

    /**
     * Shared by the cache-hit path and engine completion, so both report fileSize the same way.
     */
    private void callbackComplete(LiteDownloadRequest request, ILiteDownloadListener callback, long fileSize) {
        if (callback != null){
            callback.onDownloadComplete(request, fileSize);
        }
    }

    /**
     * Only the engine is asked to cancel; waitingItems is cleared through the listener's
     * onDownloadCanceled.
     */
    public void cancel(LiteDownloadRequest request) {
        LiteDownloadEngine.cancelDownload(request);
    }

    /**
     * A non-blank saveDir is taken as the full file path and the generated name is ignored;
     * otherwise the name is placed in defaultSaveDir. Returns null only for a blank key.
     */
    private File createDownloadFile(String saveDir, String key) {
        if (StringUtils.isBlank(key)) {
            return null;
        }
        String fileName = generateFileName(key);
        File file;
        if (StringUtils.isBlank(saveDir)) {
            file = new File(defaultSaveDir, fileName);
        } else {
            file = new File(saveDir);
        }
        LogUtils.d(TAG, "file path is "+file.getPath());
        return file;
    }

    /**
     * Receives the request key, which FileUtils.buildFileName combines with LITE_DOWNLOAD_EXT.
     */
    private String generateFileName(String url) {
        return FileUtils.buildFileName(url, LITE_DOWNLOAD_EXT);
    }

    /**
     * 获取统计期间内下载的文件数
     */
    public int getDownloadCount() {
        return downloadCount.get();
    }

    /**
     * Counts every accepted start since the process began, inside or outside the counting window.
     */
    public int getTotalDownloadCount() {
        return totalDownloadCount.get();
    }

    /**
     * Fetched once from OpenDbManager with the first context given and cached for later calls.
     */
    public LiteDownloadDao getLiteDownloadDao(Context context){
        if (liteDownloadDao == null) {
            liteDownloadDao = OpenDbManager.getInstance(context).getLiteDownloadDao(context);
        }
        return liteDownloadDao;
    }


}
