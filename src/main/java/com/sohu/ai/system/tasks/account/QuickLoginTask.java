/*
 * Network-typed channel task, with a 1000 ms delay hint, that runs the quick-login check only
 * while the app is in visitor mode.
 */
package com.sohu.ai.system.tasks.account;

import android.content.Context;

import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.VisitModeManager;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.channel.ChannelTask;
import com.sohu.ai.ui.login.PassportSdkManager;

public class QuickLoginTask extends ChannelTask {
    private Context context;

    public QuickLoginTask(Context context) {
        // The stored context is used only for its application context at run time, so the
        // quick-login call never receives the passed object itself.
        this.context = context;
    }

    @Override
    public TaskType getType() {
        return TaskType.NET;
    }

    @Override
    public void run2() {
        // Outside visitor mode the task returns without doing anything.
        if (!VisitModeManager.getInstance().isVisitorMode2()) {
            return;
        }

        PassportSdkManager.getInstance().checkQuickLogin(context.getApplicationContext(), PassportSdkManager.FromPage.MAIN_DELAYED_TASK);
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.QuickLoginTask;
    }

    @Override
    public ChannelTimeStatUtil.MainActivityInitStep getInitStep() {
        return ChannelTimeStatUtil.MainActivityInitStep.STEP_QuickLoginTask;
    }

    @Override
    public long getDelayMillis() {
        return 1000;
    }
}
