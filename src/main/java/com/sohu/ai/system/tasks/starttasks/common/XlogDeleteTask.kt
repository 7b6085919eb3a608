/*
 * Defines an IO-typed startup task that, after the delay given to its constructor, logs a debug
 * line and asks LogUtils to delete expired log files.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask

/**
 * Description: 删除日志文件
 *
 */
class XlogDeleteTask(context: Context, private val mDelayMillis: Long) : BaseStartTask() {

    override fun getDelayMillis(): Long {
        return mDelayMillis
    }

    /**
     * The debug line is written before the deletion, so it appears even if deleteExpiredLogs
     * fails.
     */
    override fun run2() {
        LogUtils.d("XlogDeleteTask", "realExecute() called, deleteExpiredLogs")
        LogUtils.deleteExpiredLogs()
    }

    override fun getTaskName(): TaskName {
        return TaskName.XlogDeleteTask
    }

    override fun getType(): TaskType {
        return TaskType.IO
    }

    /**
     * Unlike its sibling tasks, returns an empty statistics name instead of taskName.name.
     */
    override fun getStatName(): String {
        return ""
    }
}
