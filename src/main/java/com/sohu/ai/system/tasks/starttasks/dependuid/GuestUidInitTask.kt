/*
 * Defines an IO-typed startup task that initialises the guest uid through GuidManager. Afterwards
 * it checks the result, and if the guid is still blank it reports a DebugLogException through
 * CrashHandler without stopping the task.
 */
package com.sohu.ai.system.tasks.starttasks.dependuid

import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.system.CrashHandler
import com.sohu.ai.system.GuidManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask
import com.sohu.ai.control.exception.DebugLogException

/**
 * Description: 初始化Uid<br>
 *
 */
class GuestUidInitTask : BaseStartTask() {

    override fun getType(): TaskType {
        return TaskType.IO
    }

    override fun run2() {
        GuidManager.getInstance().initGuid()
        // Reads the guid again after initGuid; a null, empty or whitespace-only value counts as
        // blank and triggers the report.
        if (StringUtils.isBlank(GuidManager.getInstance().getGuid())) {
            // Reports the exception rather than throwing it, so run2 ends normally even when no
            // guid was produced.
            CrashHandler.reportCrash(DebugLogException("UidAssistManager.getInstance().getUUID() is blank"))
        }
    }

    override fun getTaskName(): TaskName {
        return TaskName.GuestUidInitTask
    }

    override fun getStatName(): String {
        return taskName.name
    }
}
