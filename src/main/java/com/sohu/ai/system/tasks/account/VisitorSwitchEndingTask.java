/*
 * Main-thread channel task that completes the switch from visitor mode to normal mode. It becomes
 * eligible only once the four tasks it lists have recorded states.
 */
package com.sohu.ai.system.tasks.account;

import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.channel.ChannelTask;

import java.util.LinkedList;
import java.util.List;

public class VisitorSwitchEndingTask extends ChannelTask {

    @Override
    public List<TaskName> getDependencies() {
        // A fresh list is built on each call. areDependenciesMet checks every one of these four
        // names, and any single missing state holds the task back.
        List<TaskName> taskList = new LinkedList<>();
        taskList.add(TaskName.VisitorAdvertInitTask);
        taskList.add(TaskName.IpLimitTask);
        taskList.add(TaskName.PassportDelayInitTask);
        taskList.add(TaskName.ThirdPushServiceTask);
        return taskList;
    }

    @Override
    public TaskType getType() {
        return TaskType.MAIN_THREAD;
    }

    @Override
    public void run2() {
        VisitModeManager.getInstance().onSwitchedToNormalMode2();
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.VisitorSwitchEndingTask;
    }

    @Override
    public ChannelTimeStatUtil.MainActivityInitStep getInitStep() {
        return ChannelTimeStatUtil.MainActivityInitStep.STEP_VisitorSwitchEndingTask;
    }
}
