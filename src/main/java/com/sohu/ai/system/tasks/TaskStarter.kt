package com.sohu.ai.system.tasks

import android.content.Context
import java.util.concurrent.CountDownLatch

/**
 * Implementations queue startup tasks; only startTasks receives a latch for completion.
 */
interface TaskStarter {

    /**
     * app initialization task
     *
     * @param context application context
     * @param latch   control thread latch
     */
    fun startTasks(context: Context?, latch: CountDownLatch?)

    /**
     * delayed app initialization tasks
     */
    fun startDelayTasks(context: Context?)

}
