/*
 * A start-up task that, once the delay passed to the constructor has elapsed, sends the statistics
 * kept in the database. It sends only if a network is connected when it runs, and it is scheduled
 * as an IO task.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager

/**
 * Description: 启动后延时任务：网络可用时继续发送数据库中积存的统计
 *
 */
class DelayStartTask(private val context: Context?, private val mDelayMillis: Long) : BaseStartTask() {

    override fun getDelayMillis(): Long {
        return mDelayMillis
    }

    override fun run2() {
        // A null context skips the whole run, so nothing is sent.
        val ctx = context ?: return
        if (NetworkUtils.isActiveNetworkConnected(ctx)) {
            LogUtils.d("DelayStartTask", "run2: send statistics kept in the database")
            StatisticManager.sendItemInDatabase()
        }
    }

    override fun getTaskName(): TaskName {
        return TaskName.ResumeSendingLogTask
    }

    override fun getType(): TaskType {
        return TaskType.IO
    }

    /**
     * The stat name is the enum constant's name, so renaming that constant changes what is
     * reported.
     */
    override fun getStatName(): String {
        return taskName.name
    }
}
