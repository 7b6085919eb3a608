/*
 * Defines an IO-typed startup task for login initialisation whose delay is fixed by the
 * constructor argument and whose statistics name is the name of TaskName.LoginInitTask.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask

/**
 * Description: 登录初始化信息 <br>
 *
 */
class LoginInitTask(private val context: Context?, private val mDelayMillis: Long) : BaseStartTask() {

    /**
     * Returns the constructor value unchanged, with no default or clamping applied to it.
     */
    override fun getDelayMillis(): Long {
        return mDelayMillis
    }

    override fun run2() {
        val context = this.context
    }

    override fun getTaskName(): TaskName {
        return TaskName.LoginInitTask
    }

    override fun getStatName(): String {
        return taskName.name
    }

    override fun getType(): TaskType {
        return TaskType.IO
    }
}
