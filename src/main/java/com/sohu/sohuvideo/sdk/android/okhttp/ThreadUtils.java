/*
 * Sleeps for the requested total time even when interrupted, swallowing each interrupt. A time of
 * zero or less returns at once.
 */
package com.sohu.sohuvideo.sdk.android.okhttp;

/**
 * 线程工具
 */
public class ThreadUtils {
    /**
     * 休眠指定时间
     *
     * @param time time
     */
    public static void sleep(long time) {
        long sleepTime = time;
        long start = 0, end = 0;
        // Each pass takes away the time actually slept. For example, with time 100 and an
        // interrupt after 30 ms, the next sleep is 70 and the loop ends once a full 70 passes.
        while (end - start < sleepTime) {
            sleepTime -= (end - start);
            try {
                start = System.currentTimeMillis();
                Thread.sleep(sleepTime);
                end = System.currentTimeMillis();
            } catch (InterruptedException e) {
                end = System.currentTimeMillis();
            }
        }
    }
}
