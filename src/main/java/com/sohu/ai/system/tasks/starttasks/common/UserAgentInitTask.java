/*
 * A main-thread-type task with a 10000 ms delay that refreshes the app's user agent by passing its
 * stored context to DeviceConstants.updateAiOriginAppUserAgent. It reports delay_useragent as its
 * statistics name.
 */
package com.sohu.ai.system.tasks.starttasks.common;

import android.content.Context;

import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.starttasks.BaseStartTask;
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants;

public class UserAgentInitTask extends BaseStartTask {
    /**
     * Stored exactly as given, so whatever context object was passed stays referenced as long as
     * the task does.
     */
    private Context context;

    public UserAgentInitTask(Context context) {
        this.context = context;
    }

    @Override
    public TaskType getType() {
        return TaskType.MAIN_THREAD;
    }

    @Override
    public void run2() {
        DeviceConstants.updateAiOriginAppUserAgent(context);
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.UserAgentInitTask;
    }

    @Override
    public long getDelayMillis() {
        return 10000;
    }

    @Override
    public String getStatName() {
        return "delay_useragent";
    }
}
