/*
 * Logs a warning for each task a pool turns away and otherwise discards it, so submitters see no
 * RejectedExecutionException.
 */
package com.sohu.cronet.monitor.thread;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class LoggingRejectedHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // The executor's toString adds its state, pool size and queued and completed task counts
        // to the message.
        LogUtils.w("Wait2AddPolicy", "Thread pool is full or has been shutdown, runnable[" + r + "] is rejected by "
                + executor);
    }
}
