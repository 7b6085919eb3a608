/*
 * An IO-type task with a 15000 ms delay that deletes temporary pictures through
 * TempPicCleaner.clearTempPics. It uses its own enum name as its statistics name.
 */
package com.sohu.ai.system.tasks.starttasks.common;

import android.content.Context;

import com.sohu.ai.storage.cleanup.TempPicCleaner;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.starttasks.BaseStartTask;

public class CleanTmpFileTask extends BaseStartTask {

    private Context appContext;

    public CleanTmpFileTask(Context context) {
        // Keeps the application context rather than the one passed in, so a delayed run holds no
        // Activity. A null argument throws NullPointerException here.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public TaskType getType() {
        return TaskType.IO;
    }

    @Override
    public void run2() {
        TempPicCleaner.clearTempPics(appContext);
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.CleanTmpFileTask;
    }

    @Override
    public String getStatName() {
        return TaskName.CleanTmpFileTask.name();
    }

    @Override
    public long getDelayMillis() {
        return 15000;
    }
}
