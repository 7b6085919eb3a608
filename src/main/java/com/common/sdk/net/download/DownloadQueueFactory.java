/*
 * Builds and starts the download queue. It takes the application context, initialises file storage
 * and the download database with it, creates a HurlStack, wraps that in a DownloadQueue with the
 * default worker count, and calls onStart before returning. Each step is timed with
 * System.currentTimeMillis, and the elapsed milliseconds are logged at debug level.
 */
package com.common.sdk.net.download;

import android.content.Context;

import com.common.sdk.net.a.listener.DownloadListener2;
import com.common.sdk.net.download.database.DownloadDatabase;
import com.common.sdk.net.a.util.DownloadFiles;
import com.common.sdk.net.a.util.DownloadLog;
import com.common.sdk.net.connect.http.HurlStack;

public class DownloadQueueFactory {

    /**
     * Application context, taken from the application on first use.
     */
    private static Context context;

    /**
     * Protected and static, so DownloadManager2 in the same package can reach it. Each call builds
     * a new queue with its own executor and worker threads.
     */
    protected static DownloadListener2 createDownloadQueue() {

        /**
         *   Downloader A  the controller downloader[下载控制器]
         *                   ------------------------------------------------
         *              B    DownloadSD  ===================   down任务本地数据缓存，基于SD文件目录
         *              B    DownloadSqLite  =============    down任务本地数据缓存，基于SqLite
         *              B    HttpStack   =================      http搜索连接器，基于HttpUrlConnection
         *              B    DownloadQueue   =============  down队列生产者
         *                                                       |           |
         *                                                       |           |
         *                                                       |           |
         *                            TaskThread           【TaskThread】 TaskThread
         */
        // Nothing else sets the context, so the application's is taken here.
        if (context == null) {
            // Kept in a static field, so a later call reuses the context taken here.
            context = com.sohu.ai.common.ComponentApp.getInstance();
        }
        long tempStartDown = System.currentTimeMillis();
        // Files and database get the context before the queue is created and started. The restore
        // job that onStart submits therefore runs after both are set.
        DownloadFiles.init(context);


        long tempStartFile = System.currentTimeMillis();
        // The number is appended with no separator, so 12 ms spent in DownloadFiles.init is logged
        // as "downloadtime DownloadManger SD12".
        DownloadLog.logDebug("downloadtime DownloadManger SD" +
                (tempStartFile - tempStartDown));
        DownloadDatabase.setContext(context);
        long tempDatabase = System.currentTimeMillis();
        DownloadLog.logDebug("downloadtime DownloadManger SQLite" +
                (tempDatabase - tempStartFile));
        HurlStack httpStack = new HurlStack();

        long tempHttpStack = System.currentTimeMillis();
        DownloadLog.logDebug("downloadtime DownloadManger HurlStack " +
                (tempHttpStack - tempDatabase));
        DownloadListener2 queue = new DownloadQueue(httpStack);
        long tempDownloadQueue = System.currentTimeMillis();

        DownloadLog.logDebug("downloadtime DownloadManger new DownloadQueue" +
                (tempDownloadQueue - tempHttpStack));
        // The queue is already started when it is returned, so callers of getQueue never call
        // onStart themselves.
        queue.onStart();
        long tempDownloadQueueStart = System.currentTimeMillis();
        DownloadLog.logDebug("downloadtime DownloadManger DownloadQueue init" +
                (tempDownloadQueueStart - tempDownloadQueue));
        return queue;
    }

}
