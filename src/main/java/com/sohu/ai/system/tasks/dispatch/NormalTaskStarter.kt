/*
 * Uses the same startup scheme as DefaultTaskStarter with a different arrangement. EndingLatchTask
 * is added before MainThreadInitTask rather than after it, and FrescoTask instead of
 * AdvertIoPreInitTask is left out of the collected names. The delayed list starts with a
 * DelayStartTask built with 3000 and has no XlogDeleteTask. The one-count preInitLatch links
 * DependUidReadCacheTask and ScreenInfoInitTask, and the name list given to EndingLatchTask is
 * filled after all tasks are built.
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
import com.sohu.ai.system.tasks.starttasks.dependuid.DependUidReadCacheTask
import com.sohu.ai.system.tasks.starttasks.dependuid.DependUidStartTask
import com.sohu.ai.system.tasks.starttasks.dependuid.GuestUidInitTask
import java.util.LinkedList
import java.util.concurrent.CountDownLatch

/**
 * Arrange the startup tasks into the queue
 */
class NormalTaskStarter : TaskStarter {
    override fun startTasks(context: Context?, latch: CountDownLatch?) {
        LogUtils.d("NormalNewTaskStarter", "executeStartTasks() called with: context = [$context], latch = [$latch]")
        LogUtils.d("NormalNewTaskStarter", "executeStartTasks: current thread is " + Thread.currentThread().name)

        val tasks = LinkedList<BaseTask?>()
        val taskNames: MutableList<TaskName?> = LinkedList()
        // ScreenInfoInitTask waits at most 1000 ms on this latch, so that task's wait is bounded
        // to one second even if the latch is never counted down.
        val preInitLatch = CountDownLatch(1)

        // context!! fails fast on a null context before any task reaches the pool; the later calls
        // rely on the smart cast.
        tasks.add(DependUidReadCacheTask(context!!, preInitLatch))
        tasks.add(DebugSwitchTask(context))
        tasks.add(ScreenInfoInitTask(context, preInitLatch))
        tasks.add(FrescoInitTask(context, true))
        tasks.add(NetworkInitTask(context))
        tasks.add(GuestUidInitTask())
        tasks.add(DependUidStartTask(context))
        tasks.add(SocketInitTask(context))
        tasks.add(TingYunInitTask(context))
        // Added ahead of MainThreadInitTask; taskNames is empty here and is filled by the loop
        // below.
        tasks.add(EndingLatchTask(latch, taskNames))
        tasks.add(MainThreadInitTask(context))

        //fill taskNames
        for (task in tasks) {
            // Leaves out the ending task and any task named FrescoTask; every other task's name is
            // recorded in list order.
            if (task!!.taskName !== TaskName.StartEnddingTask
                && task.taskName !== TaskName.FrescoTask
            ) {
                taskNames.add(task.taskName)
            }
        }

        AppTaskManager.getInstance().addTaskInPool(tasks, true)
    }

    override fun startDelayTasks(context: Context?) {
        LogUtils.d("NormalNewTaskStarter", "executeStartDelayTasks() called with: context = [$context]")
        LogUtils.d("NormalNewTaskStarter", "executeStartDelayTasks: current thread is " + Thread.currentThread().name)

        val delayTasks = LinkedList<BaseTask?>()
        delayTasks.add(DelayStartTask(context, 3000L))
        delayTasks.add(AppInitDelayTask(context))
        delayTasks.add(CleanTmpFileTask(context))
        delayTasks.add(UserAgentInitTask(context))
        // This is the only non-null assertion in this method, so a null context throws here after
        // four delay tasks are built and before the list is queued.
        delayTasks.add(PullUpReportTask(context!!))
        delayTasks.add(XLogAutoSendTask(context))
        AppTaskManager.getInstance().addTaskInPool(delayTasks, true)
    }


}
