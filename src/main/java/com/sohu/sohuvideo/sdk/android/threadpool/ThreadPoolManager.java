package com.sohu.sohuvideo.sdk.android.threadpool;

import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's named thread pools. Each add...Task runs the Runnable on its pool; pools are made on
 * first use, and a pool that was shut down is made again by the next add.
 */
public class ThreadPoolManager {

    private static final String TAG = "ThreadPoolManager";
    private static final int CPU_COUNT = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static volatile ThreadPoolManager sInstance;

    private ExecutorService normalPool;
    private ExecutorService delayPool;
    private ExecutorService appInitSinglePool;
    private ExecutorService singlePool;
    private ExecutorService channelNormalPool;
    private ExecutorService channelNetPool;
    private ExecutorService channelIoPool;
    private ExecutorService channelFullPool;
    private ExecutorService liteDownloadPool;
    private ExecutorService liteUploadPool;
    private ExecutorService chatPicUploadPool;
    private ExecutorService uploadPicPool;
    private ExecutorService uploadPicAwaitPool;
    private ExecutorService sequenceDownloadPool;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadPoolManager.class) {
                if (sInstance == null) {
                    sInstance = new ThreadPoolManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** General background work. */
    public synchronized void addNormalTask(Runnable task) {
        normalPool = run(normalPool, task, CPU_COUNT, "normal");
    }

    /** Start-up work deferred until after launch. */
    public synchronized void addDelayTask(Runnable task) {
        delayPool = run(delayPool, task, 2, "delay");
    }

    /** Start-up work that must run one at a time. */
    public synchronized void addAppInitSingleTask(Runnable task) {
        appInitSinglePool = run(appInitSinglePool, task, 1, "app-init-single");
    }

    /** Work that must run one at a time, in order. */
    public synchronized void addSingleThradTask(Runnable task) {
        singlePool = run(singlePool, task, 1, "single");
    }

    public synchronized void addChannelNormalTask(Runnable task) {
        channelNormalPool = run(channelNormalPool, task, CPU_COUNT, "channel-normal");
    }

    public synchronized void addChannelNetTask(Runnable task) {
        channelNetPool = run(channelNetPool, task, CPU_COUNT * 2, "channel-net");
    }

    public synchronized void addChannelIoTask(Runnable task) {
        channelIoPool = run(channelIoPool, task, CPU_COUNT * 2, "channel-io");
    }

    /** CPU-bound work: as many threads as cores. */
    public synchronized void addChannelFullTask(Runnable task) {
        channelFullPool = run(channelFullPool, task, CPU_COUNT, "channel-full");
    }

    public synchronized void addLiteDownloadTask(Runnable task) {
        liteDownloadPool = run(liteDownloadPool, task, 3, "lite-download");
    }

    public synchronized void addLiteUploadTask(Runnable task) {
        liteUploadPool = run(liteUploadPool, task, 3, "lite-upload");
    }

    public synchronized void addChatPicUploadTask(Runnable task) {
        chatPicUploadPool = run(chatPicUploadPool, task, 3, "chat-pic-upload");
    }

    public synchronized void addUploadPicTask(Runnable task) {
        uploadPicPool = run(uploadPicPool, task, 3, "upload-pic");
    }

    /** Tasks that wait for a batch of picture uploads; kept apart so they never block the uploads. */
    public synchronized void addUploadPicAwaitTask(Runnable task) {
        uploadPicAwaitPool = run(uploadPicAwaitPool, task, 2, "upload-pic-await");
    }

    /** One file after another: a single thread. */
    public synchronized void addSequenceDownloadTask(Runnable task) {
        sequenceDownloadPool = run(sequenceDownloadPool, task, 1, "sequence-download");
    }

    /** Lets queued delay tasks finish and then ends the pool. */
    public synchronized void shutdownAppDelayTask() {
        if (delayPool != null) {
            delayPool.shutdown();
            delayPool = null;
        }
    }

    /** Lets queued app-init single tasks finish and then ends the pool. */
    public synchronized void shutdownAppInitSingleTask() {
        if (appInitSinglePool != null) {
            appInitSinglePool.shutdown();
            appInitSinglePool = null;
        }
    }

    private ExecutorService run(ExecutorService pool, Runnable task, int threads, String name) {
        if (task == null) {
            return pool;
        }
        if (pool == null || pool.isShutdown()) {
            pool = newPool(threads, name);
        }
        try {
            pool.execute(task);
        } catch (Exception e) {
            LogUtils.e(TAG, "task rejected by pool " + name, e);
        }
        return pool;
    }

    private static ExecutorService newPool(int threads, final String name) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 30L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool-" + name + "-" + count.getAndIncrement());
                thread.setDaemon(false);
                return thread;
            }
        });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
