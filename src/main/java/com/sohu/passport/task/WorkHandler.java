package com.sohu.passport.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
public class WorkHandler extends Handler {
    public static final int MSG_DEFAULT = 1;

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * Create work handler which use provided looper.
     * @param looper
     */
    public WorkHandler(Looper looper) {
        super(looper);
    }

    /**
     * Execute work on handler.
     * @param task
     */
    public void executeWork(Task task) {
        // The task runs later on this handler's looper thread, in the order it was posted.
        sendMessage(obtainMessage(MSG_DEFAULT, task));
    }

    /**
     * Execute work on handler but delayed.
     * @param task
     * @param delay
     */
    public void executeWork(Task task, long delay) {
        // The delay is in milliseconds; the task runs on the looper thread no earlier than that.
        sendMessageDelayed(obtainMessage(MSG_DEFAULT, task), delay);
    }

    @Override
    public void handleMessage(Message msg) {
        // Keep preRunMethod and sufRunMethod paired around the work.
        NBSRunnableInstrumentation.preRunMethod(this);
        // Only MSG_DEFAULT messages carrying a Task run. Any other what, or a null or non-Task
        // obj, is dropped silently.
        if (msg.what == MSG_DEFAULT && msg.obj != null && msg.obj instanceof Task) {
            ((Task) msg.obj).run();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
