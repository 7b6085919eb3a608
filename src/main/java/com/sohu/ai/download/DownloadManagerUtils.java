/*
 * Downloads a file with the system DownloadManager, reports progress once a second to an optional
 * listener, and opens the system installer when the download finishes. download enqueues the
 * request, stores its id, starts the one-thread scheduler and registers a completion receiver. The
 * receiver ignores other ids, pushes one final progress report, and stops the scheduler. It then
 * resolves the file Uri to a path and fires an install intent. Because the scheduler is shut down
 * on completion, each instance supports one download cycle.
 */
package com.sohu.ai.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Desc: 使用系统下载器下载
 */
public class DownloadManagerUtils {
    /**
     * Used to build the request and to register and unregister the receiver; the receiver's own
     * context argument is what installApk gets.
     */
    private Context context;

    //下载器
    private DownloadManager downloadManager;

    //记录下载id
    private long downloadId;

    private DownloadProgressListener progressListener;

    /**
     * Created in the constructor and shut down by the completion receiver; once shut down, a later
     * scheduleAtFixedRate call throws RejectedExecutionException, and download catches it and
     * returns false.
     */
    private ScheduledExecutorService scheduler;

    /**
     * 构造函数
     */
    public DownloadManagerUtils(Context ctx, DownloadProgressListener progressListener) {
        context = ctx;
        this.progressListener = progressListener;

        // 创建ScheduledExecutorService
        scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    // Runnable，用于更新下载进度
    private Runnable progressRunnable = new Runnable() {
        // Polls DownloadManager for the stored id and forwards the three values to the listener;
        // it runs on the scheduler thread while the download is active, and once more on the
        // thread pool at completion.
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            // The NBS calls bracket the body for that instrumentation library and do not change
            // the progress logic.
            NBSRunnableInstrumentation.preRunMethod(this);
            if (progressListener != null) {
                DownloadStatus downloadStatus = queryDownloadStatus(downloadId);
                progressListener.onProgress(downloadStatus.bytesSoFar, downloadStatus.totalSize,
                        downloadStatus.status);
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * 自定义的结构体
     * bytes_so_far, total_size, status
     */
    private class DownloadStatus {
        /**
         * All three stay 0 when the query finds no row, so a listener can see 0/0/0 for an unknown
         * or removed id.
         */
        public int bytesSoFar;
        public int totalSize;
        public int status;
    }

    /**
     * 用于监听下载进度的接口
     */
    public interface DownloadProgressListener {
        void onProgress(int bytesSoFar, int totalSize, int status);
    }

    /**
     * query download status
     *
     * @param downloadId 当前下载id
     * @return 下载进度
     */
    private DownloadStatus queryDownloadStatus(long downloadId) {
        // Reads the first matching row and closes the cursor in finally, even if a column lookup
        // throws.
        final DownloadStatus result = new DownloadStatus();

        Cursor cursor = null;
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);

        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow fails loudly if the size columns are absent, while status
                // uses getColumnIndex.
                result.bytesSoFar = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result.totalSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    //下载完成广播
    private BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Completion broadcasts for every app download reach this receiver, so the id check
            // keeps other downloads from triggering an install.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                long completedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                if (completedId != downloadId) {
                    return;
                }
                // Pushes one last progress report so the listener sees the final status after
                // periodic polling stops.
                ThreadPoolManager.getInstance().addNormalTask(progressRunnable);

                // 关闭ScheduledExecutorService
                scheduler.shutdown();

                // The receiver is unregistered only when DownloadManager yields a Uri; with a null
                // Uri it stays registered and no install starts.
                Uri apkUri = downloadManager.getUriForDownloadedFile(downloadId);
                if (apkUri != null) {
                    DownloadManagerUtils.this.context.unregisterReceiver(DownloadManagerUtils.this.completeReceiver);

                    // start system activity to install apk
                    installApk(apkUri, context);
                }
            }
        }
    };

    /**
     * start to download
     *
     * @param url     requested url
     * @param apkName 通知栏中显示的下载描述
     * @return true (success), false (failed)
     */
    public boolean download(String url, String apkName) {
        // Any exception while building, enqueuing or registering shows a toast and returns false;
        // a download that was already enqueued keeps running.
        boolean isStart = true;

        try {
            // 以url最后一段作为保存的文件名
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            LogUtils.d("DownloadManagerUtils", "DownLoadUrl : " + url);

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDescription(apkName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, "/Download/", fileName);
            // The service comes from the application context, so the receiver can query it later.
            downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);

            //每隔1秒启动一次Runnable
            if (progressListener != null) {
                // The first report runs immediately (delay 0), then one every second until the
                // scheduler is shut down.
                scheduler.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
            }

            IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33, dynamically registered receivers must state their export mode, so
            // RECEIVER_EXPORTED is passed there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(completeReceiver, completeFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(completeReceiver, completeFilter);
            }
        } catch (Exception e) {
            LogUtils.e("DownloadManagerUtils", "downLoad failed : " + e.getLocalizedMessage());
            ToastUtils.showLongToast(context, "下载失败");
            isStart = false;
        }

        return isStart;
    }

    /**
     * 根据Uri查询文件路径
     */
    private String getFilePathFromUri(Context context, Uri uri) {
        // A null or file scheme yields the Uri path directly; content Uris are looked up through
        // the DATA column; any other scheme, or a content row without that column, returns null.
        if (null == uri) {
            return null;
        }

        String scheme = uri.getScheme();
        String filePath = null;
        if (null == scheme) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null,
                    null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return filePath;
    }

    /**
     * 安装apk文件
     */
    private void installApk(Uri apkUri, Context context) {
        try {
            if (null == apkUri) {
                LogUtils.e("DownloadManagerUtils", "Download apk failed,empty apk uri");
                return;
            }

            LogUtils.d("DownloadManagerUtils", "Download apk finish ,apkUri : " + apkUri.toString());

            // If no path resolves, new File(null) throws a NullPointerException, which the catch
            // below logs.
            File apkFile = new File(getFilePathFromUri(context, apkUri));
            if (apkFile.exists()) {
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK is required because the receiver's context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24, file Uris cannot be shared with other apps, so a FileProvider
                    // content Uri is built and read permission granted to the installer.
                    data = FileProvider.getUriForFile(context, "com.sohu.sohuvideo.fileProvider",
                            apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(data, "application/vnd.android.package-archive");
                    LogUtils.d("DownloadManagerUtils", "Install apk, data : " + data);
                } else {
                    // Below API 24 a plain file Uri is handed to the installer.
                    data = Uri.fromFile(apkFile);
                    intent.setDataAndType(data, "application/vnd.android.package-archive");
                    LogUtils.d("DownloadManagerUtils", "Install apk, data : " + data);
                }

                context.startActivity(intent);
            } else {
                LogUtils.d("DownloadManagerUtils", "Apk file is not exist.");
            }
        } catch (Exception e) {
            // A failure to resolve the file or to start the installer is only logged; the caller
            // is not notified.
            LogUtils.e("DownloadManagerUtils",
                    "Start system install activity exception: " + e
                            .getLocalizedMessage());
        }
    }
}
