/*
 * Holds one download queue for the whole process; the first getQueue call builds and starts it,
 * and later calls return that same instance.
 */
package com.common.sdk.net.download;

import com.common.sdk.net.a.listener.DownloadListener2;

/**
 *    DownloadManager =============== down队列生产者
 *                                        |           |
 *                                        |           |
 *                                        |           |
 *                         TaskThread 【TaskThread】 TaskThread
 */
public class DownloadManager2 {

    private static DownloadListener2 queue;

    /**
     * Synchronized, so two first calls at once still build and start only one queue. The first
     * caller's thread pays the factory's setup cost.
     */
    public static synchronized DownloadListener2 getQueue(){
        if (queue == null) {
            queue = DownloadQueueFactory.createDownloadQueue();
        }
        return queue;
    }

}
