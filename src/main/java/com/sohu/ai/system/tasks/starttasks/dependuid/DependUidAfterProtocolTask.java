/*
 * Startup task that requests a UID once the privacy agreement has been accepted. getDependencies
 * makes it wait for DependUidTasks, and also for VisitorSwitchEndingTask when it is built with
 * withVisitorSwitch. run2 returns at once while visitor mode is on. Otherwise it calls requestUid
 * on DependUidParamsManager when a visitor switch forced it, when the manager reports that a
 * request is needed, or when the stored UID fails isValidUid.
 */
package com.sohu.ai.system.tasks.starttasks.dependuid;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.DependUidParamsManager;
import com.sohu.ai.system.GuidManager;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.starttasks.BaseStartTask;

import java.util.LinkedList;
import java.util.List;

public class DependUidAfterProtocolTask extends BaseStartTask {
    /**
     * Fixed at construction; it adds a dependency and also forces a UID request in run2.
     */
    private boolean withVisitorSwitch;

    public DependUidAfterProtocolTask(boolean withVisitorSwitch) {
        this.withVisitorSwitch = withVisitorSwitch;
    }

    @Override
    public List<TaskName> getDependencies() {
        List<TaskName> taskNames = new LinkedList<>();
        taskNames.add(TaskName.DependUidTasks);
        if (withVisitorSwitch) {
            taskNames.add(TaskName.VisitorSwitchEndingTask);
        }
        return taskNames;
    }

    @Override
    public TaskType getType() {
        return TaskType.NET;
    }

    @Override
    public void run2() {
        if (VisitModeManager.getInstance().isVisitorMode2()) {
            // 未授权隐私协议
            LogUtils.d("DependUidAfterProtocolTasks", "realExecute: 未同意隐私协议，直接返回");
            return;
        }
        // The three checks are ORed from left to right, so with withVisitorSwitch true the manager
        // is not queried and a new UID is requested even when the current one is valid.
        if (withVisitorSwitch || DependUidParamsManager.getInstance().needRequestUid()
                || !DependUidParamsManager.getInstance().isValidUid(DependUidParamsManager.getInstance().getUid())) {
            DependUidParamsManager.getInstance().requestUid();
        } else {
            LogUtils.d("DependUidAfterProtocolTasks", "realExecute: 已经有合法UID，直接返回");
        }
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.DependUidAfterProtocolTasks;
    }

    @Override
    public String getStatName() {
        return "work_dependuid_after_protocol";
    }
}
