/*
 * Sets up logging at startup: it initializes LogUtils and the log-file switch in the task itself,
 * then applies the debug-log, local-log and feedback switches either inline or through the app
 * init single-task queue. With isOpenLog parsed from "false", showLog is false and the queued path
 * runs.
 */
package com.sohu.ai.system.tasks.starttasks

import android.content.Context
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.models.switches.SwitcherManager
import com.sohu.ai.system.AdPrivacyPreferenceTools
import com.sohu.ai.system.CrashHandler
import com.sohu.ai.system.LogSwitch
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.tasks.TaskName
import com.sohu.ai.system.tasks.TaskType
import com.sohu.sohuvideo.sdk.android.storage.SHStorageBusinessLayerUtil
import com.sohu.sohuvideo.sdk.android.threadpool.ThreadPoolManager

/**
 * Initializes the debug log switches during startup.
 */
class DebugSwitchTask(private val context: Context) : BaseStartTask() {

    override fun run2() {
        initDebugSwitch2()
    }

    override fun isSkippable(): Boolean = true

    override fun getTaskName(): TaskName = TaskName.DebugSwitchTask

    override fun getType(): TaskType = TaskType.MAIN_THREAD

    override fun getStatName(): String {
        return TaskName.DebugSwitchTask.name
    }

    private fun initDebugSwitch2() {
        // "false".toBoolean() yields false, so both isOpenLog blocks are skipped and showLog stays
        // false.
        val isOpenLog = "false".toBoolean()
        var showLog = false
        if (isOpenLog) {
            showLog = !AdPrivacyPreferenceTools.getBooleanValue(context, "log_switch", false)
        }
        // With showLog false the fifth argument is 1; it becomes 0 only when showLog is true.
        LogUtils.initLog(SohuApplication.getInstance4(), showLog, 864000L, 5242880L,
            if (showLog) 0 else 1, 86400L)
        LogSwitch.setLogFileStatus(showLog)
        if (isOpenLog) {
            try {
                LogSwitch.setDebugLogStatus(showLog)
            } catch (e: Exception) {
                LogUtils.e("DebugSwitchTask", "initDebugSwitch() SdkFactory.setDebugLogStatus()", e)
                CrashHandler.reportCrash(e)
            } catch (e: Error) {
                LogUtils.e("DebugSwitchTask", "initDebugSwitch() SdkFactory.setDebugLogStatus()", e)
                CrashHandler.reportCrash(e)
            }
            SwitcherManager.initSwitchState(context)
            AdPrivacyPreferenceTools.initLogFeedbackSwitch(context, false)
        } else { // otherwise the switches are applied on the app init thread
            // Queues the remaining switch setup instead of doing it here, so the storage checks in
            // initDebugSwitchAsync run later in that queued job.
            ThreadPoolManager.getInstance().addAppInitSingleTask { initDebugSwitchAsync(showLog) }
        }
    }

    /**
     * Applies the debug switch and the log file states found in local storage.
     */
    private fun initDebugSwitchAsync(showLog: Boolean) {
        // Exceptions and Errors from setDebugLogStatus are logged and reported, so the log-file
        // and local-log checks below still run.
        try {
            LogSwitch.setDebugLogStatus(showLog)
        } catch (e: Exception) {
            LogUtils.e("DebugSwitchTask", "initDebugSwitch() SdkFactory.setDebugLogStatus()", e)
            CrashHandler.reportCrash(e)
        } catch (e: Error) {
            LogUtils.e("DebugSwitchTask", "initDebugSwitch() SdkFactory.setDebugLogStatus()", e)
            CrashHandler.reportCrash(e)
        }
        // Overrides the log-file status set from showLog in initDebugSwitch2 with whether the log
        // file exists in storage.
        LogSwitch.setLogFileStatus(SHStorageBusinessLayerUtil.isLogFileExists(context))
        LogSwitch.setLocalLogStatus(SHStorageBusinessLayerUtil.isLogLocalFileExists(context))
        AdPrivacyPreferenceTools.initLogFeedbackSwitch(context, false)
    }
}
