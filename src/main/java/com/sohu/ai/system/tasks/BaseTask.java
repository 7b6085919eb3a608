/*
 * Template for a unit of startup work: execute2 calls markStart, run2 and markEnd in that order
 * and logs the elapsed milliseconds. On any Exception or Error it logs the failure and reports it
 * through CrashHandler. Subclasses supply the name, type, body and step markers. The other hooks
 * (delay, dependencies, timeout, skippable, deferrable, repeatable) default to off. The dependency
 * check asks AppTaskManager whether each named task has a recorded state.
 */
package com.sohu.ai.system.tasks;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.control.exception.DebugLogException;
import com.sohu.ai.system.AppTaskManager;
import com.sohu.ai.system.CrashHandler;

import java.util.List;

/**
 * 只是使用了末班模式
 * 并没有给定执行任务的方法
 */
public abstract class BaseTask {

    /**
     * Read and written only through isExecuted and setExecuted; nothing in this class sets it, so
     * whoever runs the task must keep it current.
     */
    private boolean executed;

    public final void execute2() {
        System.out.println("AbsTask execute: start, task name is " + getTaskName() + ", task type is " + getType());
        long start = System.currentTimeMillis();
        try {
            // markEnd runs only when markStart and run2 both return normally; a throw from either
            // skips it.
            markStart();
            run2();
            markEnd();
        } catch (Exception e) {
            LogUtils.e("AbsTask", "task execute(): Exception", e);
            CrashHandler.reportCrash(new DebugLogException("AbsChannelTask execute Exception " + getTaskName(), e));
            // Outside debug builds the failure is swallowed after reporting, so the end log still
            // prints. In debug builds it propagates and the end log is skipped.
            if (LogUtils.isDebug()) {
                throw e;
            }
        } catch (Error e) {
            LogUtils.e("AbsTask", "task execute(): Error", e);
            CrashHandler.reportCrash(new DebugLogException("AbsChannelTask execute Error " + getTaskName(), e));
            if (LogUtils.isDebug()) {
                throw e;
            }
        }
        long end = System.currentTimeMillis();
        System.out.println("AbsTask execute: end, task name is " + getTaskName() + ", task type is " + getType() + ", cost：" + (end - start) + "ms");
    }


    /**
     * 如果任务过长，是否抛弃尚未执行的任务
     */
    public boolean isSkippable() {
        return false;
    }

    /**
     * 是否是延时任务
     */
    public final boolean isDelayed() {
        // Only a positive delay counts; the default of zero and any negative value mean not
        // delayed.
        return getDelayMillis() > 0;
    }

    /**
     * 依赖的Task，必须全部执行完毕，才会执行该Task
     */
    public List<TaskName> getDependencies() {
        return null;
    }

    /**
     * 是否满足依赖
     */
    public final boolean areDependenciesMet() {
        List<TaskName> taskList = getDependencies();
        // A null list (the default) or an empty list means there are no dependencies to wait for.
        if (CollectionUtils.isEmpty(taskList)) {
            return true;
        }

        for (TaskName taskName : taskList) {
            // One dependency without a recorded state is enough to fail; with dependencies A and B
            // and only A recorded, the result is false.
            if (!AppTaskManager.getInstance().hasTaskState(taskName)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 延时多久再执行该Task
     * 子类根据情况自行复写
     */
    public long getDelayMillis() {
        return 0;
    }

    /**
     * 任务类型
     */
    public abstract TaskType getType();

    public final boolean isExecuted() {
        return executed;
    }

    public final void setExecuted(boolean executed) {
        this.executed = executed;
    }

    /**
     * 返回任务超时时间
     */
    public long getTimeout() {
        return 0;
    }

    public abstract TaskName getTaskName();

    public abstract void run2();

    public boolean isDeferrable() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }


    public abstract void markEnd();

    public abstract void markStart();

}
