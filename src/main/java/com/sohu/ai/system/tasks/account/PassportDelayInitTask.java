/*
 * IO-typed channel task that prepares the passport SDK with the application context. It fetches a
 * gid synchronously only when none is stored locally. It then calls the SDK initialisation and
 * runs a quick-login check tagged as coming from the main delayed task.
 */
package com.sohu.ai.system.tasks.account;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.SohuApplication;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.channel.ChannelTask;
import com.sohu.ai.ui.login.PassportSdkManager;
import com.sohu.sohuvideo.sdk.android.deviceinfo.GidTools;

public class PassportDelayInitTask extends ChannelTask {

    @Override
    public TaskType getType() {
        return TaskType.IO;
    }

    @Override
    public void run2() {
        // 获取gid
        if (StringUtils.isBlank(GidTools.getInstance().getV2GidFromLocal(SohuApplication.getInstance4().getApplicationContext()))) {
            PassportSdkManager.getInstance().fetchGidSync(SohuApplication.getInstance4().getApplicationContext(), "107430");
        }
        // 初始化passportsdk
        PassportSdkManager.getInstance().initPassportSdkIfNeeded(SohuApplication.getInstance4().getApplicationContext(), "107430");
        // 快速登录
        PassportSdkManager.getInstance().checkQuickLogin(SohuApplication.getInstance4().getApplicationContext(),PassportSdkManager.FromPage.MAIN_DELAYED_TASK);

        LogUtils.d("PassportDelayInitTask", "PSDK-initPassportSdk");
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.PassportDelayInitTask;
    }

    @Override
    public ChannelTimeStatUtil.MainActivityInitStep getInitStep() {
        // Ties this task's start and end timing to its own init step in ChannelTimeStatUtil.
        return ChannelTimeStatUtil.MainActivityInitStep.STEP_PassportDelayInitTask;
    }
}
