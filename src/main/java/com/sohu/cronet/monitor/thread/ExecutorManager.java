/*
 * Lazily builds two thread pools and routes tasks to them. execute sends work to logSenderPool,
 * which has two threads and no queue. executeLogSend sends work to monitorPool, which has one
 * thread and a queue of 1000. Before submitting, each method calls initPools if its pool is
 * missing or shut down, and initPools rebuilds only the dead pools. Tasks that a pool turns away
 * go to LoggingRejectedHandler, which only logs them, so callers get no exception and the task is
 * dropped.
 */
package com.sohu.cronet.monitor.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    private static ExecutorManager instance;
    private ExecutorService monitorExecutor = null;
    private ExecutorWrapper monitorPool = null;
    private ExecutorWrapper logSenderPool = null;

    private ExecutorManager() {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static ExecutorManager getInstance() {
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        if (null == command) {
            return;
        }
        // Null commands are ignored above. Here, a missing or shut-down pool is rebuilt before the
        // task is submitted.
        if (null != logSenderPool && logSenderPool.isAlive()) {
            logSenderPool.execute(command);
        } else {
            initPools();
            logSenderPool.execute(command);
        }
    }

    public void executeLogSend(Runnable command) {
        if (null == command) {
            return;
        }
        if (null != monitorPool && monitorPool.isAlive()) {
            monitorPool.execute(command);
        } else {
            initPools();
            monitorPool.execute(command);
        }
    }

    public void initPools() {
        // One handler instance is shared by both pools.
        RejectedExecutionHandler policy = new LoggingRejectedHandler();

        if (null == monitorPool || !monitorPool.isAlive()) {
            // With one thread, a task submitted while that thread is busy and 1000 tasks are
            // already queued is rejected and only logged.
            BlockingQueue<Runnable> runnableQueue = new ArrayBlockingQueue<Runnable>(1000);
            ThreadPoolExecutor executorService = new ThreadPoolExecutor(1, 1, 300, TimeUnit.SECONDS, runnableQueue,
                    new NamedThreadFactory("CronetMonitor"), policy);
            // Lets the sole thread exit after 300 idle seconds without shutting the pool down, so
            // isAlive stays true and the next task starts a fresh thread.
            executorService.allowCoreThreadTimeOut(true);
            monitorExecutor = executorService;
            monitorPool = new ExecutorWrapper(monitorExecutor, "CRONET_MONITOR_SINGLE");
        }

        if (null == logSenderPool || !logSenderPool.isAlive()) {
            // A SynchronousQueue holds nothing. A task is accepted only when one of the two
            // threads can take it at once, and otherwise it is rejected and logged. With no core
            // timeout, both threads stay alive once started.
            BlockingQueue<Runnable> runnableQueue = new SynchronousQueue<Runnable>();
            ExecutorService executorService = new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS, runnableQueue,
                    new NamedThreadFactory("CronetMonitorLogSender"), policy);
            logSenderPool = new ExecutorWrapper(executorService, "CRONET_MONITOR_LOG_SENDER");
        }
    }
}
