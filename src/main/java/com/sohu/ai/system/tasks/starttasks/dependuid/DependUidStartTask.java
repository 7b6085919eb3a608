/*
 * Startup task that sets up the UID managers after the network, cached-UID and guest-UID tasks
 * named in getDependencies have run. run2 sends pending statistics on DependUidCallbackManager
 * before initialising it, then initialises DependUidParamsManager. DependUidAfterProtocolTask
 * lists this task's name, DependUidTasks, as one of its own dependencies.
 */
package com.sohu.ai.system.tasks.starttasks.dependuid;

import android.content.Context;

import com.sohu.ai.system.DependUidCallbackManager;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.starttasks.BaseStartTask;

import java.util.LinkedList;
import java.util.List;

/**
 * 依赖UID任务
 */
public class DependUidStartTask extends BaseStartTask {
    public DependUidStartTask(Context context) {
    }

    @Override
    public List<TaskName> getDependencies() {
        List<TaskName> taskNames = new LinkedList<>();
        taskNames.add(TaskName.NetworkTask);
        taskNames.add(TaskName.DependUidReadCacheTask);
        taskNames.add(TaskName.GuestUidInitTask);
        return taskNames;
    }

    @Override
    public TaskType getType() {
        return TaskType.NET;
    }

    @Override
    public void run2() {
        DependUidCallbackManager.getInstance().sendPendingStatistics();
        DependUidCallbackManager.getInstance().init();
        DependUidParamsManager.getInstance().init();
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.DependUidTasks;
    }

    @Override
    public long getTimeout() {
        // Three seconds, in milliseconds, given to the task framework as this task's time limit.
        return 3000L;
    }

    @Override
    public String getStatName() {
        return "work_dependuid";
    }
}
