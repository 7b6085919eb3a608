/*
 * Defines a network-typed startup task that waits a fixed 15000 ms and then resets the app pull-up
 * source held by the SohuEntryManager singleton to AppEnterFrom.UNKOWN.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.sohu.ai.models.enums.AppEnterFrom
import com.sohu.ai.system.SohuEntryManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask

/**
 * 默认拉起数据上报
 */
class PullUpReportTask(context: Context) : BaseStartTask() {

    override fun run2() {
        // Writes the default source, so any value set earlier through setAppPullLiveFrom is
        // overwritten when this task runs.
        SohuEntryManager.getInstance().setAppPullLiveFrom(AppEnterFrom.UNKOWN);
    }

    override fun getTaskName(): TaskName {
        return TaskName.DefaultPullUpReportTask
    }

    override fun getStatName(): String {
       return TaskName.DefaultPullUpReportTask.name;
    }

    override fun getType(): TaskType {
        return TaskType.NET
    }

    /**
     * Fixed at 15000 ms (15 seconds), whatever the constructor received.
     */
    override fun getDelayMillis(): Long {
        return 15000
    }

}
