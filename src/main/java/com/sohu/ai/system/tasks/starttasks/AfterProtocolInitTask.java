/*
 * Sends a completion signal once the tasks passed in as dependencies are done: run2 posts null on
 * the AFTER_PROTOCOL_INIT_SUCCESS channel of LiveDataBus, so listeners react to the event itself
 * and get no payload.
 */
package com.sohu.ai.system.tasks.starttasks;

import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus;

import java.util.List;

/**
 * Description: 协议弹窗之后触发，通知初始化完成
 * <p/>
 */
public class AfterProtocolInitTask extends BaseStartTask {

    private List<TaskName> dependTasks;

    /**
     * The caller's list is kept and returned by getDependencies as the same object, with no copy
     * made.
     */
    public AfterProtocolInitTask(List<TaskName> dependTasks) {
        this.dependTasks = dependTasks;

    }

    @Override
    public List<TaskName> getDependencies() {
        return dependTasks;
    }

    @Override
    public TaskType getType() {
        return TaskType.NORMAL;
    }

    @Override
    public void run2() {
        LiveDataBus.get()
                .with("AFTER_PROTOCOL_INIT_SUCCESS")
                .post(null);

    }

    @Override
    public TaskName getTaskName() {
        return TaskName.AfterProtocolStartEnddingTask;
    }

    @Override
    public long getTimeout() {
        return 1000L;
    }

    @Override
    public String getStatName() {
        return null;
    }
}
