/*
 * Initializes screen info from the context when one is given, then blocks on the shared pre-init
 * latch for up to 1000 ms.
 */
package com.sohu.ai.system.tasks.starttasks

import android.content.Context
import com.sohu.ai.system.screen.ScreenManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Initializes the screen info, then waits up to one second for the pre-init latch.
 */
class ScreenInfoInitTask(
    private val context: Context?,
    private val preInitLatch: CountDownLatch?
) : BaseStartTask() {

    override fun run2() {
        if (context != null) {
            ScreenManager.getInstanceLazy().initScreenInfo(context)
        }
        if (preInitLatch != null) {
            // The await result is ignored, so on timeout the task returns as if released; a null
            // latch skips the wait.
            preInitLatch.await(1000, TimeUnit.MILLISECONDS)
        }
    }

    override fun isSkippable(): Boolean = true

    override fun getType(): TaskType = TaskType.MAIN_THREAD

    override fun getTaskName(): TaskName = TaskName.ScreenInfoInitTask

    override fun getStatName(): String {
        return TaskName.ScreenInfoInitTask.name
    }
}
