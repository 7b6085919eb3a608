/*
 * Defines a network-typed startup task that initialises the AnalyticsManager agent, reporting
 * under TaskName.TingYunTask.
 */
package com.sohu.ai.system.tasks.starttasks.common

import com.sohu.ai.system.AnalyticsManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask

class TingYunTask : BaseStartTask() {

    override fun run2() {
        // TingYunInitTask uses the same TaskName but calls startAgent rather than initAgent.
        AnalyticsManager.initAgent()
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
