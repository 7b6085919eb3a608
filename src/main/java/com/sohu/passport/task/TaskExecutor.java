/*
 * Lazily created singleton that routes Task objects to a background pool or to the main thread.
 * runOffMain checks the calling looper: on the main thread it hands the task to submitToPool, and
 * on other threads it runs the task inline. postToMain queues the task on a WorkHandler bound to
 * the main looper.
 */
package com.sohu.passport.task;

import android.os.Build;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly constructed
     * executor.
     */
    private static volatile TaskExecutor instance;

    private ExecutorService executor;
    private WorkHandler handler;

    /**
     * 维持单例
     *
     * @return
     */
    public static TaskExecutor getInstance() {
        if (null == instance) {
            synchronized (TaskExecutor.class) {
                if (null == instance) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * 执行非UI任务.
     * @param task 任务
     */
    public void runOffMain(Task task) {
        // A thread with no looper gets null from myLooper, so it also takes the inline branch.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            submitToPool(task);
        } else {
            task.run();
        }
    }

    /**
     * Submit a task to take effect on main thread.
     *
     * @param task
     */
    public void postToMain(Task task) {
        handler.executeWork(task);
    }

    /**
     * Submit task to executor.
     *
     * @param task
     */
    public void submitToPool(Task task) {
        if (null == task) {
            return;
        }
        // An exception thrown by the task is held in the Future, which is not kept, so the
        // exception never reaches the caller.
        executor.submit(() -> {
            task.run();
        });
    }

    /**
     * 控制线程池
     */
    private TaskExecutor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            executor = Executors.newWorkStealingPool();
        } else {
            // The unbounded LinkedBlockingQueue always accepts new tasks, so they wait for the
            // single core thread and the pool does not grow toward its maximum of 3.
            executor = new ThreadPoolExecutor(1, 3, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        }
        handler = new WorkHandler(Looper.getMainLooper());
    }
}
