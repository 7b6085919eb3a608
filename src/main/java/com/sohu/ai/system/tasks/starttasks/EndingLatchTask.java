/*
 * Lets threads waiting on a caller-supplied CountDownLatch move on once the startup tasks it
 * depends on have finished. The constructor's list is returned as this task's dependencies. The
 * task's only work is one countDown on the latch, logged before and after.
 */
package com.sohu.ai.system.tasks.starttasks;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 结束任务
 */
public class EndingLatchTask extends BaseStartTask {

    private CountDownLatch latch;

    private List<TaskName> tasks;

    public EndingLatchTask(CountDownLatch latch, List<TaskName> tasks) {
        this.latch = latch;
        this.tasks = tasks;
    }

    @Override
    public List<TaskName> getDependencies() {
        return tasks;
    }

    @Override
    public TaskType getType() {
        return TaskType.NORMAL;
    }

    @Override
    public void run2() {
        LogUtils.d("StartEnddingTask", "abc--------realExecute(): beforelatch = []" +
                latch.toString());
        // Each run lowers the count by one. If the latch was built with a larger count, other
        // holders must also count down before waiting threads are released.
        latch.countDown();
        LogUtils.d("StartEnddingTask", "abc--------realExecute(): afterlatch = []" +
                latch.toString());

    }

    @Override
    public TaskName getTaskName() {
        return TaskName.StartEnddingTask;
    }

    @Override
    public long getTimeout() {
        // 超时时间为1秒
        return 1000;
    }

    @Override
    public String getStatName() {
        return "StartEnddingTask";
    }
}
