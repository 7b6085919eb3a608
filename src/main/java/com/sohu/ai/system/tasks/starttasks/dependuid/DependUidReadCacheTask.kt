/*
 * Defines a FULL-type startup task that makes DependUidParamsManager refresh its uid-dependent
 * parameters from the disk cache. It then opens an optional latch, so that a thread waiting on
 * preInitLatch can go on once the refresh has returned.
 */
package com.sohu.ai.system.tasks.starttasks.dependuid

import android.content.Context
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask
import java.util.concurrent.CountDownLatch

/**
 * Description: 依赖uid的参数，读取磁盘缓存<br>
 *
 */
class DependUidReadCacheTask(private val context: Context, private val preInitLatch: CountDownLatch?) : BaseStartTask() {

    override fun getType(): TaskType {
        return TaskType.FULL
    }

    override fun run2() {
        DependUidParamsManager.getInstance().refreshUid(context)
        // Counts down only after refreshUid returns, so a waiter resumes after the refresh; a null
        // latch is skipped by the safe call.
        preInitLatch?.countDown()
    }

    override fun getTaskName(): TaskName {
        return TaskName.DependUidReadCacheTask
    }

    override fun getStatName(): String {
        return taskName.name
    }
}
