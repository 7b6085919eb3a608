/*
 * Takes in download tasks and restore requests and runs each one on a single background executor
 * thread. That thread writes into a priority queue and a task map, which it shares with the worker
 * threads. onStart submits the restore of stored downloads, then creates and starts one
 * DownloadWorker per slot, each given the same HTTP stack, queue and map. onStateChanged submits
 * every new task to the same executor, which runs jobs one at a time in submission order. So a
 * task added after onStart is stored only after the restore job has finished. onProgress hands a
 * callback to the shared callback manager.
 */
package com.common.sdk.net.download;

import com.common.sdk.net.a.listener.DownloadListener2;
import com.common.sdk.net.a.util.DownloadLog;
import com.common.sdk.net.a.util.TaskPriorityComparator;
import com.common.sdk.net.connect.http.HttpStack;
import com.common.sdk.net.download.observer.DownloadCallbackManager;
import com.common.sdk.net.download.observer.callback.DownloadCallback;
import com.common.sdk.net.download.database.DownloadTaskStore;
import com.common.sdk.net.download.dispatch.DownloadWorker;
import com.common.sdk.net.a.request.task.ApkDownloadTask;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * A queue that dispatches {@link ApkDownloadTask} download tasks.
 * 使用优先级阻塞队列作为down生产队列，使用ExecutorService作为down控制队列；
 * 启用2个TaskThread作为down队列消费者；
 * 启用Hashtable作为down任务缓存；
 */
public class DownloadQueue implements DownloadListener2 {

    /**
     * A single thread running jobs in submission order keeps restore and add jobs from
     * overlapping. It also keeps them off the caller's thread.
     */
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor();

    /**
     * Http stack 连接器
     */
    private HttpStack httpStack;
    /**
     * 下载优先级队列
     */
    private final BlockingQueue<ApkDownloadTask> pendingQueue;
    /**
     * 下载任务调度
     */
    private DownloadWorker[] dispatchers;
    /**
     * 下载任务缓存
     */
    private final Hashtable<String, ApkDownloadTask> downloadInfoMap;

    /**
     * Create down frame set with a default number of dispatchers.
     *
     * @param httpStack http搜索连接器，基于HttpUrlConnection
     */
    protected DownloadQueue(HttpStack httpStack) {
        // Two workers unless a size is given.
        this(httpStack, 2);
    }

    /**
     * Create down frame set.
     *
     * @param httpStack 穿起自定义http搜索连接器
     * @param threadPoolSize down的系统多线程控制数量
     */
    protected DownloadQueue(HttpStack httpStack, int threadPoolSize) {
        this.httpStack = httpStack;
        // 11 is only the starting capacity. The queue grows without bound and orders tasks by
        // TaskPriorityComparator, not by arrival.
        pendingQueue = new PriorityBlockingQueue<>(11, new TaskPriorityComparator());
        dispatchers = new DownloadWorker[threadPoolSize];
        // The worker count is only an initial capacity here. Hashtable synchronizes each call, so
        // the executor thread and the workers can use it at the same time.
        downloadInfoMap =
                new Hashtable<>(threadPoolSize);
    }

    private void submitTask(Runnable runnable) {
        executor.submit(runnable);
    }

    @Override
    public void onStart() {
        DownloadLog.logError( "DownloadQueue initialization ");

        submitTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);

                /**
                 * 全量，各种状态作为down的启动器；
                 */
                DownloadTaskStore.restoreDownloads(pendingQueue, downloadInfoMap);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        // Workers start right after the restore job is submitted, not after it finishes, so they
        // can begin while the queue is still empty.
        for (int i = 0; i < dispatchers.length; i++) {
            //创建down任务调度线程
            dispatchers[i] =
                    new DownloadWorker(httpStack, pendingQueue, downloadInfoMap);
            dispatchers[i].start();//task的消费线程
        }
    }

    @Override
    public void onProgress(DownloadCallback iDownloadCallback) {
        DownloadLog.logError("DownloadQueue registerCallback ");
        DownloadCallbackManager.getInstance().registerCallback(iDownloadCallback);
    }

    /**
     * 这里是down命令的启动器；
     * @param downloadInfo down任务信息
     */
    @Override
    public void onStateChanged(final ApkDownloadTask downloadInfo) {

        submitTask(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);

                DownloadLog.logError("DownloadQueue addDownloadItem ");

                DownloadTaskStore.addDownload(downloadInfo, pendingQueue,
                        downloadInfoMap);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }
}
