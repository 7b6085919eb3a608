/*
 * Main-thread channel task, with a 2000 ms delay hint, that starts the automatic upgrade check.
 * When the session is active, AdPrivacyPreferenceTools must allow the uid for the held activity,
 * or the check is skipped. When the session is not active, the check runs without that test.
 */
package com.sohu.ai.system.tasks.account;

import android.app.Activity;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.ai.control.update.UpgradeManager;
import com.sohu.ai.system.AdPrivacyPreferenceTools;
import com.sohu.ai.system.ChannelTimeStatUtil;
import com.sohu.ai.system.SessionTracker;
import com.sohu.ai.system.tasks.TaskName;
import com.sohu.ai.system.tasks.TaskType;
import com.sohu.ai.system.tasks.channel.ChannelTask;

public class VersionCheckTask extends ChannelTask {
    /**
     * Used only for the privacy test, not for the upgrade call.
     */
    private Activity activity;

    public VersionCheckTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public TaskType getType() {
        return TaskType.MAIN_THREAD;
    }

    @Override
    public void run2() {
        // For example, an active session with the uid not allowed returns early, while an inactive
        // session always reaches checkUpgradeAuto.
        if (SessionTracker.getInstance().isActiveState()) {
            if (!AdPrivacyPreferenceTools.isUidAllowed(activity)) {
                LogUtils.d("VersionCheckTask", "UserPageGuideBubble not showed, initAppEvent return!");
                return;
            }
        }


        LogUtils.d("VersionCheckTask", "call versionCheckAuto");
        UpgradeManager.getInstance().checkUpgradeAuto();
    }

    @Override
    public TaskName getTaskName() {
        return TaskName.VersionCheckTask;
    }

    @Override
    public ChannelTimeStatUtil.MainActivityInitStep getInitStep() {
        return ChannelTimeStatUtil.MainActivityInitStep.STEP_VersionCheckTask;
    }

    @Override
    public long getDelayMillis() {
        return 2000;
    }
}
