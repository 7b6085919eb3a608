/*
 * After server settings update, reads the locally stored flag for the user. When the flag is set,
 * it posts a task to the main thread that runs after a delay and reports a failed request carrying
 * an API exception to the network monitor. The single eager companion instance is the only way in,
 * and scheduling and reporting stay private.
 */
package com.sohu.ai.control.user

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.serversetting.mmkv.ServerSettingStore
import com.sohu.ai.system.SohuApplication
import com.sohu.cronet.monitor.core.MonitorManager
import com.sohu.cronet.monitor.exceptions.APIExceprion
import org.chromium.net.impl.RequestFinishedInfoImpl

/**
 * 黑粉用户管理类
 */
class BlackUserManager private constructor() {

    /**
     * 黑粉用户延时上报告警服务
     *
     * delayDuration 延时时间 单位ms
     */
    private fun scheduleWarn(delayDuration: Long) {
        LogUtils.d("BlackUserManager", "sendWarn：delay is $delayDuration")
        // Each call posts its own task, so two updates within the delay produce two reports.
        SohuApplication.getInstance4().postToMainDelayed({ reportWarn() }, delayDuration)
    }

    /**
     * 上报告警服务
     */
    private fun reportWarn() {
        val exception = APIExceprion(11001)
        // Builds request-finished info by hand around the exception, so the report goes through
        // the same monitor path as a real failed request.
        val finishedInfo = RequestFinishedInfoImpl(
            "GET",
            "https://waring.example/appConfigBootstrap/waringdetail",
            null,
            null,
            0,
            null,
            exception, null, null
        )
        MonitorManager.reportRequestFinished(finishedInfo, System.currentTimeMillis())
    }

    /**
     * 总控数据更新后，若为黑粉用户则延时上报告警
     */
    fun onServerSettingUpdate() {
        val isBlackFan = ServerSettingStore.getInstance().isMvmsUidBlack()
        LogUtils.d("BlackUserManager", "onServerSettingUpdate：是本地总控数据确定的黑粉用户 $isBlackFan")
        if (isBlackFan) {
            // 60000 ms is one minute after the settings update.
            scheduleWarn(60000L)
        }
    }

    companion object {
        /**
         * Created when the companion is initialized; getInstance always returns this same object.
         */
        private val instance = BlackUserManager()

        fun getInstance(): BlackUserManager {
            return instance
        }
    }
}
