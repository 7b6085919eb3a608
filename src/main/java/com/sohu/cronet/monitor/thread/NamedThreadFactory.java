/*
 * Creates non-daemon, normal-priority threads named by a prefix plus a running count, such as
 * CronetMonitor--1 and then CronetMonitor--2, placed in the security manager's thread group or
 * else the creating thread's group.
 */
package com.sohu.cronet.monitor.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * getAndIncrement keeps the numbers unique even when newThread is called concurrently.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private String namePrefix;

    NamedThreadFactory(String namePrefix) {
        SecurityManager s = System.getSecurityManager();
        group = (s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup());
        this.namePrefix = namePrefix;
    }

    public Thread newThread(Runnable r) {
        Thread t = new Thread(group, r, namePrefix + "--" + threadNumber.getAndIncrement(), 0);
        // New threads inherit daemon status and priority from the creating thread, so both are
        // reset here.
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
