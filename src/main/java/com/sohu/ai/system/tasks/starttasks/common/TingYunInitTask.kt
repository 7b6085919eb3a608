/*
 * Defines a network-typed startup task that starts the AnalyticsManager agent and reports under
 * TaskName.TingYunTask.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.sohu.ai.system.AnalyticsManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask

class TingYunInitTask(context: Context) : BaseStartTask() {

    override fun run2() {
        // TingYunTask shares this TaskName but calls initAgent, while this task calls startAgent.
        AnalyticsManager.startAgent()
    }

    override fun getTaskName(): TaskName {
        return TaskName.TingYunTask
    }

    override fun getStatName(): String {
        return taskName.name
    }

    override fun getType(): TaskType {
        return TaskType.NET
    }
}
