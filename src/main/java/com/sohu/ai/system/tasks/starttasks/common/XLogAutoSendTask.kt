/*
 * Defines a startup task of NORMAL type that waits 15000 ms and then uploads logs through
 * LogManager. It does this only when private-data permission has been granted and
 * AdPrivacyPreferenceTools allows location. Before uploading it makes an isOaidSaved call that
 * passes false.
 */
package com.sohu.ai.system.tasks.starttasks.common

import android.content.Context
import com.sohu.ai.system.AdPrivacyPreferenceTools as AppPrefs
import com.sohu.ai.system.LogManager
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.ai.system.tasks.starttasks.BaseStartTask
import com.sohu.sohuvideo.sdk.android.tools.SohuPermissionManager

/**
 * Description: 自动上传Log <br>
 *
 */
class XLogAutoSendTask(private var context: Context?) : BaseStartTask() {

    override fun run2() {

        // The first failed check returns early, so nothing after it runs and no upload happens.
        if (!SohuPermissionManager.getInstance().canReadPrivateData(context)) {
            return
        }
        if (!AppPrefs.isLocationAllowed(context)) {
            return
        }

        // The result of this call is discarded; it runs only on the path where both checks passed.
        AppPrefs.isOaidSaved(context, false)

        // Passes null as the first argument and true as the second.
        LogManager.instance.upload(null, true)
    }

    override fun getTaskName(): TaskName {
        return TaskName.XLogAutoSendTask
    }

    override fun getStatName(): String {
        return taskName.name
    }

    override fun getType(): TaskType {
        return TaskType.NORMAL
    }

    /**
     * Fixed 15-second wait.
     */
    override fun getDelayMillis(): Long {
        return 15000
    }
}
