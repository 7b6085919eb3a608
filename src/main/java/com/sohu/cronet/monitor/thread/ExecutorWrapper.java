/*
 * Wraps an ExecutorService so callers can check whether it still accepts work before handing it
 * tasks.
 */
package com.sohu.cronet.monitor.thread;

import java.util.concurrent.ExecutorService;

/**
 * 包装线程池，提供任务执行及存活检测。
 **/
class ExecutorWrapper {
    private ExecutorService executor = null;

    ExecutorWrapper(ExecutorService executor, String threadName) {
        this.executor = executor;
    }

    protected void execute(Runnable command) {
        if (null == executor) {
            throw new RuntimeException("Thread pool execute is null, error!");
        }
        executor.execute(command);
    }

    protected boolean isAlive() {
        // Returns false once shutdown has been requested or the pool has terminated, which is when
        // ExecutorManager.initPools replaces it.
        return (executor != null && !executor.isShutdown() && !executor.isTerminated());
    }
}
