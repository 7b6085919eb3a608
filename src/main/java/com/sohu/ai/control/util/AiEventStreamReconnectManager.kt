/*
 * Controls reconnects for one AiEventStreamProcess within a retry budget. Each reconnect uses one
 * retry, writes the process's lastEventId into the request's "lastEventId" query parameter and
 * restarts the process. The reconnect runs at once or from a java.util.Timer task.
 * updateRetryTimesIfNeed resets the budget from a server countdown whenever the event id changes.
 * eventStreamProcess must be set before tryReconnect does anything. State changes hold the
 * instance lock, and a fired timer task takes the same lock.
 */
package com.sohu.ai.control.util

import com.android.sohu.sdk.common.toolbox.LogUtils
import java.util.Timer
import java.util.TimerTask

/**
 * SSE流 重连管理
 */
class AiEventStreamReconnectManager(private var maxRetryTimes: Int) {
    private val tag = "AiEventReconnectMgr"
    /**
     * Non-null only while a delayed reconnect is pending, which keeps at most one queued at a
     * time.
     */
    private var reconnectTask: TimerTask? = null
    private var currentEventId: String? = null
    private var remainingRetryCount: Int = maxRetryTimes
    /**
     * Lazy, so no Timer thread exists until the first delayed reconnect. It is rebuilt after
     * cancel because a cancelled Timer cannot schedule again.
     */
    private var timer: Lazy<Timer> = lazy { Timer() }
    var eventStreamProcess: AiEventStreamProcess? = null

    @Synchronized
    private fun startReconnect() {
        LogUtils.d(tag, "aiSearchSse: startReconnect id = ${eventStreamProcess?.questionId}")
        // Does nothing without a process. Each call uses one retry; with a budget of 3, the first
        // call leaves 2 and logs retry count 1. A null lastEventId is sent as "-".
        eventStreamProcess?.let { process ->
            remainingRetryCount--
            val lastEventId = process.lastEventId ?: "-"

            LogUtils.d(
                tag,
                "aiSearchSse: startReconnect lastEventId = ${lastEventId}, retry count = ${maxRetryTimes - remainingRetryCount}"
            )
            process.request.queryparams?.put("lastEventId", lastEventId)
            process.restart()
            // Clearing the pending task lets a later scheduleReconnect queue a new one.
            reconnectTask?.cancel()
            reconnectTask = null
        }
    }



    /**
     * 延迟重连。
     * @param delay 延迟的毫秒数。
     */
    @Synchronized
    private fun scheduleReconnect(delay: Long) {
        // 有一次重连正在等待中，退出
        if (reconnectTask != null) {
            return
        }

        // 延迟重连
        reconnectTask = object : TimerTask() {
            override fun run() {
                synchronized(this@AiEventStreamReconnectManager) {
                    // The identity check stops a task that was cancelled, or whose slot was
                    // cleared, between firing and taking the lock from reconnecting.
                    if (reconnectTask === this) startReconnect()
                }
            }
        }
        LogUtils.d(
            tag,
            "aiSearchSse: startReconnectCountDown id = ${eventStreamProcess?.questionId} " +
                    ",delay = $delay"
        )
        timer.value.schedule(reconnectTask, delay)
    }

    @Synchronized
    fun hasRetriesLeft(): Boolean {
        return remainingRetryCount > 0
    }

    /**
     * 尝试重连。
     * @param delay 大于0，表示延迟重连，否则立刻重试。
     * @return true 表示重连。false 表示重连要求未满足。
     */
    @Synchronized
    fun tryReconnect(delay: Long = 0L): Boolean {
        // 没有 stream process，没法重连。
        val process = eventStreamProcess ?: return false

        // 检查是否把重试机会用完了。
        if (!hasRetriesLeft()) {
            LogUtils.d(
                tag,
                "aiSearchSse: retry id = ${process.questionId} , exceeded retry count $maxRetryTimes"
            )
            return false
        }
        eventStreamProcess?.also {
            // If a delayed reconnect is already pending, scheduleReconnect returns early and this
            // method still reports true.
            if (delay > 0) {
                scheduleReconnect(delay)
            } else {
                startReconnect()
            }
            return true

        }
        return false
    }

    /**
     * 尝试重连。使用默认延时1s，重连。
     * @return true 表示重连。false 表示重连要求未满足。
     */
    fun reconnectWithDefaultDelay(): Boolean {
        return tryReconnect(1000L)
    }

    /**
     * 取消尝试重连。
     */
    @Synchronized
    fun cancelReconnectTimer() {
        // Cancels both the pending task and the timer thread, so a queued reconnect never runs.
        reconnectTask?.cancel()
        reconnectTask = null
        if (timer.isInitialized()) {
            timer.value.cancel()
            timer = lazy { Timer() }
        }
    }

    /**
     * eventId变化之后，修改重试次数
     * @param countDownTime 后端取的毫秒的数字
     */
    @Synchronized
    fun updateRetryTimesIfNeed(eventId: String?, countDownTime: Int) {
        // A new event id sets the budget to ceil(countDownTime / 1000). For example, 2500 ms gives
        // 3 retries, and 0 or a negative value gives 0. Repeating the same id never refills the
        // budget, and a null id matches the initial null.
        if (currentEventId != eventId) {
            maxRetryTimes = Math.max(0, Math.ceil(countDownTime.toDouble() / 1000).toInt())
            remainingRetryCount = maxRetryTimes
            currentEventId = eventId
            LogUtils.d(
                tag,
                "aiSearchSse: updateRetryTimesIfNeed ," +
                        "更新重试次数，maxRetryTimes = ${maxRetryTimes} " +
                        ",countDownTime = ${countDownTime} " +
                        "eventId = ${currentEventId}"
            )
        } else {
            LogUtils.d(
                tag,
                "aiSearchSse: updateRetryTimesIfNeed ," +
                        "相同eventId不更新重试次数，eventId = $currentEventId"
            )
        }
    }
}
