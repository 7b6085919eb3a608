/*
 * Keeps process-wide tracing data: a launch path, a launch id taken from the clock, the current
 * and previous activity class names, and an app session timestamp. Fields are volatile with
 * private setters, so only the methods here write them while any thread can read them.
 * initTracingData acts once per launch id, setting launchId and then the launch path.
 * resetTracingData clears everything except appSession so that the next initTracingData starts
 * over.
 */
package com.sohu.ai.system.tracing

import android.app.Activity

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.system.trace.enums.LaunchPath

object UserTracingManager {

    @Volatile
    var launchPath: LaunchPath = LaunchPath.UNKNOWN
        private set
    @Volatile
    var launchId: Long = 0
        private set
    @Volatile
    var currentActivity: String = ""
        private set
    @Volatile
    var previousActivity: String = ""
        private set
    @Volatile
    var appSession: Long = 0
        private set

    /**
     * Returns null for a null activity, and canonicalName is null for anonymous or local classes.
     */
    private fun getActivityClassName(activity: Activity?): String? =
        activity?.javaClass?.canonicalName

    fun setCurrentActivity2(activity: Activity?) {
        LogUtils.d("UserTracingManager", "setCurrentActivity() called with: activity = $activity")
        val activityName = getActivityClassName(activity)
        // currentActivity is never null, so a null name passes this check and stores an empty
        // string. Repeated calls with the same activity leave previousActivity unchanged.
        if (currentActivity == activityName) {
            LogUtils.d("UserTracingManager", "setCurrentActivity: 要设置的activity与当前的activity一样，直接返回，currentActivity = $currentActivity")
            return
        }
        previousActivity = currentActivity
        currentActivity = activityName ?: ""
        LogUtils.d("UserTracingManager", "setCurrentActivity: after set currentActivity = $currentActivity, previousActivity = $previousActivity")
    }

    fun setLaunchPath2(launchPath: LaunchPath) {
        LogUtils.d("UserTracingManager", "setLaunchPath() called with: launchPath = $launchPath")
        LogUtils.d("UserTracingManager", "setLaunchPath: before set launchPath = ${this.launchPath}")
        // The first writer wins: later calls are logged and ignored until resetTracingData
        // restores UNKNOWN.
        if (this.launchPath == LaunchPath.UNKNOWN) {
            this.launchPath = launchPath
        } else {
            LogUtils.d("UserTracingManager", "setLaunchPath: launchPath之前已经被设置为${this.launchPath}")
        }
        LogUtils.d("UserTracingManager", "setLaunchPath: after set launchPath = ${this.launchPath}")
    }

    private fun initLaunchPath() {
        LogUtils.d("UserTracingManager", "initLaunchPath: 初始化app启动路径")
        // Because of the UNKNOWN guard, an earlier explicit setLaunchPath2 takes precedence over
        // this default.
        if (VisitModeManager.getInstance().isAboutToShowProtocol2()) {
            setLaunchPath2(LaunchPath.FIRST_INSTALL)
        } else {
            setLaunchPath2(LaunchPath.NORMAL)
        }
    }

    // 热启动时退后台超过1小时才重新设置appSession
    fun initAppSession(isColdStart: Boolean, timeInBackground: Long) {
        if (isColdStart) {
            appSession = System.currentTimeMillis()
            LogUtils.d("UserTracingManager", "initAppSession: 冷启动，设置appSession为$appSession")
        } else if (timeInBackground > 3600000L) {
            appSession = System.currentTimeMillis()
            LogUtils.d(
                "UserTracingManager",
                "initAppSession: 热启动，退后台时间$timeInBackground, 重新设置appSession为$appSession"
            )
        } else {
            LogUtils.d(
                "UserTracingManager",
                "initAppSession: 热启动，退后台时间$timeInBackground, 低于更新时间间隔，不重新设置appSession"
            )
        }
    }

    fun initTracingData() {
        // Zero means unset. Any positive id makes repeat calls no-ops, so the launch path is
        // initialized only once per id.
        if (launchId > 0) {
            LogUtils.d("UserTracingManager", "initTracingData: launchID之前已经被已设置$launchId，直接返回")
            return
        }
        LogUtils.d("UserTracingManager", "initTracingData: 初始化跟踪数据")
        launchId = System.currentTimeMillis()
        LogUtils.d("UserTracingManager", "initTracingData: 设置launchID为$launchId")
        initLaunchPath()
    }

    fun resetTracingData() {
        LogUtils.d("UserTracingManager", "resetTracingData: 重置跟踪数据")
        // appSession is not cleared, so the session survives a reset and changes only through
        // initAppSession.
        launchPath = LaunchPath.UNKNOWN
        launchId = 0
        currentActivity = ""
        previousActivity = ""
    }

}
