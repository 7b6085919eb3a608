/*
 * Sorts the device screen into NORMAL, MIDDLE or LARGE from device kind (folding, tablet, other),
 * fold state, orientation and split-screen window width, and keeps the result in one shared
 * ScreenInfoData. initScreenInfo seeds that state. checkScreenType recomputes it on configuration
 * changes and, only when the type differs, updates it and posts events on LiveDataBus.
 * updateMultiWindowMode must run before a recompute for split-screen sizing to apply. The query
 * helpers and orientation setters read the stored type, not the live configuration.
 */
package com.sohu.ai.system.screen

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build

import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.control.util.ActivityThemeUtil
import com.sohu.ai.models.switches.LocalSwitchVariable
import com.sohu.ai.system.FoldingScreenManager
import com.sohu.ai.ui.util.DensityUtils
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

class ScreenManager private constructor() {
    val screenInfo: ScreenInfoData = ScreenInfoData()
    /**
     * Set only by updateMultiWindowMode and read by getScreenType, so a new value affects the type
     * only on the next checkScreenType or initScreenInfo.
     */
    private var multiWindow = false

    fun isMultiWindow(): Boolean {
        return multiWindow
    }

    /**
     * Filled in init with the types each device kind can reach. Folding is tested before tablet,
     * so a device reporting both gets NORMAL and MIDDLE.
     */
    private val screenTypes: MutableList<ScreenType> = mutableListOf()

    init {
        when {
            FoldingScreenManager.getInstance().isFoldingDevice2() -> {
                screenTypes.add(ScreenType.NORMAL_SCREEN)
                screenTypes.add(ScreenType.MIDDLE_SCREEN)
            }
            FoldingScreenManager.getInstance().isTabletDevice2() -> {
                screenTypes.add(ScreenType.MIDDLE_SCREEN)
                screenTypes.add(ScreenType.LARGE_SCREEN)
            }
            else -> {
                screenTypes.add(ScreenType.NORMAL_SCREEN)
            }
        }
    }

    companion object {
        /**
         * Synchronized lazy: the first access from any thread builds the single ScreenManager,
         * whose init queries FoldingScreenManager.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ScreenManager() }
        val instance: ScreenManager by instanceLazy

        @JvmStatic
        fun getInstanceLazy(): ScreenManager = instance
    }


    fun checkScreenType(context: Context, configuration: Configuration?) {
        //模拟折叠屏不纠错
        if (LogUtils.isDebug() && LocalSwitchVariable.isOpenFoldScreenTest()) {
            LogUtils.d("ScreenManager", "checkScreenType,模拟折叠屏场景不做校验")
            return
        }

        // A null configuration leaves the stored state and listeners untouched.
        configuration ?: run {
            LogUtils.d("ScreenManager", "checkScreenType,容错发现屏幕变化configuration=null")
            return
        }

        val originScreen = screenInfo.screenType
        val newScreen = getScreenType(context, configuration)
        LogUtils.d("ScreenManager", "checkScreenType,originScreen=${originScreen},newScreen=${newScreen}")
        // Only a change of type triggers an update. A rotation or width change that keeps the same
        // type leaves orientation and screenWidthDp as they were and posts nothing.
        if (originScreen != newScreen) {
            LogUtils.d("ScreenManager", "checkScreenType,容错发现屏幕变化originScreen=${originScreen},newScreen=${newScreen}")
            screenInfo.updateScreenState(newScreen, configuration.orientation, configuration.screenWidthDp)
            // Folding devices also get the raw configuration on SCREEN_REQUESTED_ORIENTATION.
            // Every device then gets SCREEN_STATUS_CHANGE carrying the same shared screenInfo
            // object.
            if (FoldingScreenManager.getInstance().isFoldingDevice2()) {
                LiveDataBus.get()
                    .with("SCREEN_REQUESTED_ORIENTATION", Configuration::class.java)
                    .post(configuration)
            }
            LiveDataBus.get()
                .with("SCREEN_STATUS_CHANGE", ScreenInfoData::class.java)
                .post(instance.screenInfo)
        }
    }

    /**
     * Classifies without changing screenInfo. Branch order matters: debug simulation first, then
     * folding, then tablet. E.g. a tablet in landscape, not split, gives LARGE; in portrait it
     * gives MIDDLE.
     */
    fun getScreenType(context: Context, newConfig: Configuration): ScreenType {
        var newScreen = ScreenType.NORMAL_SCREEN
        newScreen = when {
            LogUtils.isDebug() && LocalSwitchVariable.isOpenFoldScreenTest() -> {
                LogUtils.d("ScreenManager", "getScreenType 模拟折叠屏打开，当前方向=${if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) "竖向" else "横向"}")
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ScreenType.LARGE_SCREEN
                } else {
                    ScreenType.MIDDLE_SCREEN
                }
            }
            FoldingScreenManager.getInstance().isFoldingDevice2() -> {
                val foldingState = FoldingScreenManager.getInstance().isFoldingScreen(context)
                LogUtils.d("ScreenManager", "getScreenType 折叠设备，当前是否打开=${foldingState},是否是分屏=${multiWindow}")
                // Split-screen mode is checked before fold state, so an unfolded device in a split
                // window is classified by its window width.
                if (multiWindow) {
                    getScreenTypeForMultiWindow(context)
                } else if (foldingState) { //打开折叠屏
                    ScreenType.MIDDLE_SCREEN
                } else {
                    ScreenType.NORMAL_SCREEN
                }

            }
            FoldingScreenManager.getInstance().isTabletDevice2() -> {
                LogUtils.d("ScreenManager", "getScreenType pad设备,是否是分屏=${multiWindow}，当前方向=${if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) "竖向" else "横向"}")
                if (multiWindow) {
                    getScreenTypeForMultiWindow(context)
                } else {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) ScreenType.LARGE_SCREEN else ScreenType.MIDDLE_SCREEN
                }
            }
            else -> {
                ScreenType.NORMAL_SCREEN
            }
        }
        return newScreen
    }

    /**
     * 分屏模式 实际屏幕还是大屏，屏幕状态以分屏窗口为准
     */
    fun getScreenTypeForMultiWindow(context: Context): ScreenType {
        // Pixel width is converted to dp. Both limits are inclusive: 680 dp or less is NORMAL,
        // above 680 up to 1024 is MIDDLE, above 1024 is LARGE. E.g. 800 dp gives MIDDLE.
        val screenWidthPx = DisplayUtils.getScreenWidth(context)
        val screenWidthDp = DensityUtils.px2dp(screenWidthPx.toFloat()).toFloat()
        LogUtils.d("ScreenManager", "getScreenTypeForMultiWindow 分屏模式，当前屏幕宽px=${screenWidthPx},dp=${screenWidthDp}")
        return when {
            screenWidthDp <= 680.0f -> {
                ScreenType.NORMAL_SCREEN
            }
            screenWidthDp <= 1024.0f -> {
                ScreenType.MIDDLE_SCREEN
            }
            else -> {
                ScreenType.LARGE_SCREEN
            }
        }
    }

    fun initScreenInfo(context: Context) {
        // Any exception is logged and swallowed, so screenInfo can be left unchanged or updated
        // only partly if updateScreenSize fails.
        try {
            val configuration: Configuration = context.resources.configuration
            val screenType = getScreenType(context, configuration)
            // Unlike checkScreenType, this writes the state even when the type is unchanged and
            // posts no event.
            screenInfo.updateScreenState(screenType, configuration.orientation, configuration.screenWidthDp)
            updateScreenSize(context)
            LogUtils.d("ScreenManager", "initScreenInfo screenType=$screenType")
        } catch (e: Exception) {
            LogUtils.d("ScreenManager", e)
        }
    }

    /**
     * These four queries reflect the last initScreenInfo or the last type-changing
     * checkScreenType.
     */
    fun isLargeScreen(): Boolean {
        return screenInfo.screenType == ScreenType.LARGE_SCREEN
    }

    fun isMiddleScreen(): Boolean {
        return screenInfo.screenType == ScreenType.MIDDLE_SCREEN
    }

    fun isNormalScreen(): Boolean {
        return screenInfo.screenType == ScreenType.NORMAL_SCREEN
    }

    fun isPortrait(): Boolean {
        return screenInfo.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * 设置页面方向，Android8.0透明主题的页面不设置
     * @param activity
     * @param orientation
     */
    @SuppressLint("SourceLockedOrientationActivity")
    fun setDefaultOrientation(activity: Activity?, orientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityThemeUtil.isTranslucentTheme(activity)) {
            LogUtils.d("ScreenManager", "Android8.0系统，透明主题的页面不设置方向")
            return
        }
        LogUtils.d("ScreenManager", "setDefaultOrientation, orientation=$orientation")
        // A null activity makes the assignment a no-op.
        activity?.requestedOrientation = orientation
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun setRequestedOrientation(activity: Activity?) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && ActivityThemeUtil.isTranslucentTheme(activity)) {
            LogUtils.d("ScreenManager", "Android8.0系统，透明主题的页面不设置方向")
            return
        }
        // Only NORMAL locks portrait. MIDDLE and LARGE leave rotation to the system, so opened
        // folding devices and tablets can rotate.
        if (isNormalScreen()) {
            LogUtils.d("ScreenManager", "setRequestedOrientation, Phone, set requestedOrientation=SCREEN_ORIENTATION_PORTRAIT")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            LogUtils.d("ScreenManager", "setRequestedOrientation, tablet foldable device, set requestedOrientation=SCREEN_ORIENTATION_UNSPECIFIED")
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    fun updateScreenSize(context: Context?) {
        context ?: return
        // screenDpi receives the real screen width reported by DisplayUtils.
        screenInfo.screenDpi = DisplayUtils.getRealScreenWidth(context)
        screenInfo.setUnusedDpi(DisplayUtils.getRealScreenHeight(context))
    }

    fun updateMultiWindowMode(isInMultiWindowModel: Boolean) {
        LogUtils.d("ScreenManager", "updateMultiWindowMode old=${multiWindow} ，new=${isInMultiWindowModel}")
        // Only stores the flag and recomputes nothing here.
        multiWindow = isInMultiWindowModel
    }
}
