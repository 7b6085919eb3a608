/*
 * Builds the ordered startup and delayed task lists and hands each list to the AppTaskManager pool
 * in one call. In startTasks, DependUidReadCacheTask and ScreenInfoInitTask share a one-count
 * latch, which ScreenInfoInitTask waits on for at most one second. EndingLatchTask receives both
 * the caller's latch and a list of task names that is filled only after every task is constructed.
 * startDelayTasks queues housekeeping tasks behind a DelayStartTask built with 5 * 1000 = 5000.
 */
package com.sohu.ai.system.tasks.dispatch

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.AppTaskManager
import com.sohu.ai.system.tasks.BaseTask
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskStarter
import com.sohu.ai.system.tasks.starttasks.DebugSwitchTask
import com.sohu.ai.system.tasks.starttasks.EndingLatchTask
import com.sohu.ai.system.tasks.starttasks.FrescoInitTask
import com.sohu.ai.system.tasks.starttasks.MainThreadInitTask
import com.sohu.ai.system.tasks.starttasks.NetworkInitTask
import com.sohu.ai.system.tasks.starttasks.ScreenInfoInitTask
import com.sohu.ai.system.tasks.starttasks.SocketInitTask
import com.sohu.ai.system.tasks.starttasks.common.AppInitDelayTask
import com.sohu.ai.system.tasks.starttasks.common.CleanTmpFileTask
import com.sohu.ai.system.tasks.starttasks.common.DelayStartTask
import com.sohu.ai.system.tasks.starttasks.common.PullUpReportTask
import com.sohu.ai.system.tasks.starttasks.common.TingYunInitTask
import com.sohu.ai.system.tasks.starttasks.common.UserAgentInitTask
import com.sohu.ai.system.tasks.starttasks.common.XLogAutoSendTask
import com.sohu.ai.system.tasks.starttasks.common.XlogDeleteTask
import com.sohu.ai.system.tasks.starttasks.dependuid.DependUidReadCacheTask
import com.sohu.ai.system.tasks.starttasks.dependuid.DependUidStartTask
import com.sohu.ai.system.tasks.starttasks.dependuid.GuestUidInitTask
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

/**
 * Arrange the startup tasks into the queue
 */
class DefaultTaskStarter : TaskStarter {

    override fun startTasks(context: Context?, latch: CountDownLatch?) {
        LogUtils.d("DefaultTaskStarter", "executeStartTasks() called with: context = [$context], latch = [$latch]")
        LogUtils.d("DefaultTaskStarter", "executeStartTasks: current thread is " + Thread.currentThread().name)

        val tasks = LinkedList<BaseTask?>()
        val taskNames: MutableList<TaskName?> = LinkedList()
        // Count of one: a single countDown releases ScreenInfoInitTask's wait, and if none comes,
        // its await gives up after 1000 ms and the task goes on.
        val preInitLatch = CountDownLatch(1)

        // context!! throws here when context is null, before anything reaches the pool; the later
        // calls rely on the smart cast.
        tasks.add(DependUidReadCacheTask(context!!, preInitLatch))
        tasks.add(DebugSwitchTask(context))
        tasks.add(ScreenInfoInitTask(context, preInitLatch))
        tasks.add(FrescoInitTask(context, true))
        tasks.add(NetworkInitTask(context))
        tasks.add(GuestUidInitTask())
        tasks.add(DependUidStartTask(context))
        tasks.add(SocketInitTask(context))
        tasks.add(TingYunInitTask(context))
        tasks.add(MainThreadInitTask(context))
        // taskNames is still empty at this point; the loop below fills this same list object
        // afterwards.
        tasks.add(EndingLatchTask(latch, taskNames))

        //fill taskNames
        for (task in tasks) {
            // Enum constants are singletons, so the identity check matches by constant; the ending
            // task's own name is left out, and the other names are kept in list order.
            if (task!!.taskName !== TaskName.StartEnddingTask && task.taskName !== TaskName.AdvertIoPreInitTask) {
                taskNames.add(task.taskName)
            }
        }
        AppTaskManager.getInstance().addTaskInPool(tasks, true)
    }

    override fun startDelayTasks(context: Context?) {
        LogUtils.d("DefaultTaskStarter", "executeStartDelayTasks() called with: context = [$context]")
        LogUtils.d("DefaultTaskStarter", "executeStartDelayTasks: current thread is " + Thread.currentThread().name)

        val delayTasks = LinkedList<BaseTask?>()
        delayTasks.add(DelayStartTask(context, 5 * 1000L))
        delayTasks.add(AppInitDelayTask(context))
        delayTasks.add(CleanTmpFileTask(context))
        delayTasks.add(UserAgentInitTask(context))
        // This is the only non-null assertion in the method, so a null context throws here after
        // four delay tasks are built but before the list is queued.
        delayTasks.add(PullUpReportTask(context!!))
        delayTasks.add(XLogAutoSendTask(context))
        delayTasks.add(XlogDeleteTask(context, 60 * 5 * 1000L))
        AppTaskManager.getInstance().addTaskInPool(delayTasks, true)
    }
}
