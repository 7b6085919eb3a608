/*
 * Keeps pending expose entries and sends them in merged batches through one shared instance, and
 * forceSend triggers a flush. Each flush sends only the first batch, at most 5 entries when the
 * expose-count test switch is on and 50 otherwise. The sent entries are then dropped from the
 * pending list.
 */
package com.sohu.ai.report

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.log.statistic.item.ExposeLog
import com.sohu.ai.log.statistic.item.ExposeLogItem
import com.sohu.ai.log.statistic.item.ExposeLogVariable
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager
import kotlin.math.min

/**
 * @note 曝光合并的管理类
 */
class ExposeLogManager {
    private val pendingLogs: MutableList<ExposeLogVariable> = mutableListOf()
    private val maxBatchSize: Int
        get() = if (LocalSwitchVariable.isExposeNumTest) 5 else 50

    private fun sendExposeLog(
        pendingLogs: MutableList<ExposeLogVariable>,
        impStr: String
    ) {
        LogUtils.d("ExposeLogManager", "real expose size is : " + pendingLogs.size)
        val exposeLog = ExposeLog(
            SohuApplication.getInstance4().applicationContext,
            pendingLogs,
            impStr
        )
        StatisticManager.sendStatistic(ExposeLogItem(exposeLog))
    }

    /**
     * 强制发送当前曝光数据
     */
    fun forceSend() {
        LogUtils.d("ExposeLogManager", "forceSendExposeLog")
        flushPendingLogs()
    }

    /**
     * @note 合并当前的曝光数据数据，并上报
     */
    @Synchronized
    private fun flushPendingLogs() {
        if (pendingLogs.isNotEmpty()) {
            LogUtils.d(
                "ExposeLogManager",
                "doSendExposeLog, begin to send ： " + pendingLogs.size
            )
            // With 120 entries pending and a batch size of 50, entries 0 to 49 are sent and 70
            // stay pending for a later flush.
            val top50 = pendingLogs.subList(
                0, min(maxBatchSize, pendingLogs.size)
            )
            // subList is a view backed by pendingLogs, so it is copied first; modifying
            // pendingLogs afterwards would invalidate the view.
            val copyExposeLogs: MutableList<ExposeLogVariable> = mutableListOf()
            copyExposeLogs.addAll(top50)
            sendExposeLog(copyExposeLogs, "imp")
            // removeAll matches by equality, so any still-pending entry equal to one just sent is
            // removed as well.
            pendingLogs.removeAll(copyExposeLogs)
        }
    }

    companion object {
        @JvmStatic
        val instance: ExposeLogManager
            get() = Holder.INSTANCE

        private object Holder {
            val INSTANCE = ExposeLogManager()
        }
    }

}
