/*
 * Coordinates the splash flow around one default handler. configure fills the HandlerInputData
 * instance that was also passed to that handler at construction. prepareData asks the handler to
 * prepare, and its callback either emits a BuildSplashView state or moves on to the next handler.
 * States reach observers through two live data fields, written directly or posted to the main
 * thread depending on the event bus flag. startNextActivity2 hands off to the next screen through
 * the current handler at most once, guarded by an atomic flag.
 */
package com.sohu.ai.channel.viewmodel.splash

import android.app.Activity
import androidx.lifecycle.SohuMutableLiveData
import androidx.lifecycle.ViewModel
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sohu.ai.channel.splash.BuilderInputData
import com.sohu.ai.channel.splash.StartNextParams
import com.sohu.ai.channel.splash.constants.SplashContentType
import com.sohu.ai.channel.splash.e.BaseSplashHandler
import com.sohu.ai.channel.splash.e.DefaultSplashHandler
import com.sohu.ai.channel.splash.e.HandlerCallback
import com.sohu.ai.channel.splash.e.HandlerInputData
import com.sohu.ai.channel.splash.view.SplashUiState
import com.sohu.ai.system.ChannelTimeStatUtil
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.ui.fragment.SplashFragment
import com.sohu.sohuvideo.system.liveeventbus.thread.LiveEventBusHelper
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 闪屏的总协调者，控制整个闪屏的完整显示流程，吸纳各个粒度的类来组装成闪屏
 */
@NBSInstrumented
class SplashHandlerViewModel : ViewModel() {
    /**
     * Set on the first call to startNextActivity2 and never cleared, not even by destroy.
     */
    private val nextActivityStarted: AtomicBoolean = AtomicBoolean(false)
    private var splashConfig: HandlerInputData = HandlerInputData()
    /**
     * Written only through setDestroyed, which destroy calls with true.
     */
    private val destroyed: AtomicBoolean = AtomicBoolean(false)
    /**
     * Receives only BuildSplashView states; every other SplashUiState goes to stateLiveData.
     */
    val showStateLiveData: SohuMutableLiveData<SplashUiState.BuildSplashView> =
        SohuMutableLiveData()
    val stateLiveData: SohuMutableLiveData<SplashUiState> = SohuMutableLiveData()
    /**
     * Reads currentHandler when it is called, not when it is created, so it sees whatever handler
     * advanceHandler last set.
     */
    private val prepareListener: HandlerCallback = object : HandlerCallback {
        override fun onPrepareFinish(
            contentType: SplashContentType,
            data: BuilderInputData?,
        ) {
            LogUtils.d("SplashHandlerViewModel","onPrepareFinish: $contentType, currentHandler = ${currentHandler.getContentType()}")
            // 满足条件：准备完成的是当前处理者
            if (contentType == currentHandler.getContentType()) {
                // A false result means the current handler is not auto-skippable and nothing was
                // emitted, so control passes to advanceHandler with the same data.
                if (!checkToShowSplash(data)) {
                    advanceHandler(data)
                }
            }
        }
    }
    /**
     * Property initializers run in declaration order, so splashConfig and prepareListener must
     * stay above this line or the handler would be built with unset values.
     */
    private val defaultHandler = DefaultSplashHandler(prepareListener, splashConfig)
    private var currentHandler: BaseSplashHandler = defaultHandler

    /**
     * 检查并展示闪屏内容
     *
     * @param builderInputData 闪屏内容的数据
     * @return 是否成功显示全屏闪屏
     */
    fun checkToShowSplash(builderInputData: BuilderInputData?): Boolean {
        var isShowingSplash = false
        LogUtils.d("SplashHandlerViewModel", "checkToShowSplash: currentHandler = ${currentHandler.getContentType()}")
        // For example, an auto-skippable handler causes one BuildSplashView emission and a true
        // result; otherwise nothing is emitted and the result is false.
        if (currentHandler.isAutoSkipable()) {
            emitSplashData(builderInputData)
            isShowingSplash = true
        }
        return isShowingSplash
    }

    /**
     * Clears the default handler's input data and marks the view model destroyed;
     * nextActivityStarted and currentHandler keep their values.
     */
    fun destroy() {
        LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> destroy")
        defaultHandler.clearInputData()
        setDestroyed(true)
    }

    /**
     * 发射出闪屏状态数据的变化，不满足直接发送的条件时切到主线程发送
     */
    fun emitSplashStateChanged(state: SplashUiState) {
        if (LogUtils.isDebug()) {
            LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==>  emitSplashStateChanged: $state")
        }
        // When the bus helper is enabled, the value is set on the calling thread; otherwise the
        // same routing runs later inside a task posted to the main thread.
        if (LiveEventBusHelper.isEnabled()) {
            if (state is SplashUiState.BuildSplashView) {
                showStateLiveData.value = state
            } else {
                this.stateLiveData.value = state
            }
        } else {
            SohuApplication.getInstance4().postToMain {
                if (state is SplashUiState.BuildSplashView) {
                    showStateLiveData.value = state
                } else {
                    stateLiveData.value = state
                }
            }
        }
    }

    fun initData() {
        LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> initData")
    }

    /**
     * Must run before startNextActivity2, which returns early when activityContext is null.
     */
    fun configure(activityContext: Activity, splashType: Int, logMark: String) {
        splashConfig.apply {
            this.activityContext = activityContext
            this.splashType = splashType
            this.logMark = logMark
            this.splashHandlerViewModel = this@SplashHandlerViewModel
        }
    }

    /**
     * 是否进入下一个页面
     *
     * @return 是否进入下一个页面
     */
    fun isNextActivityStarted(): Boolean = nextActivityStarted.get()

    fun onActivityCreated() {
    }

    fun onActivityPaused() {
    }

    fun release() {
    }

    private fun emitSplashData(builderInputData: BuilderInputData?) {
        // 理论上即使 data 为null，也可以构造一个
        val b = if (builderInputData != null) {
            // The copy replaces any content type in the data with the current handler's, so the
            // emitted view always matches the handler that was checked.
            builderInputData.copy(splashContentType = currentHandler.getContentType())
        } else {
            // Null data still produces a view state that carries only the current content type.
            BuilderInputData(currentHandler.getContentType())
        }
        this.emitSplashStateChanged(SplashUiState.BuildSplashView(b))
    }

    fun bindFragment(splashFragment: SplashFragment) {
        WeakReference(splashFragment)
    }

    /**
     * 准备用来展示第一个闪屏类型的数据
     */
    fun prepareHandler() {
        defaultHandler.prepare()
    }

    fun prepareData() {
        LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> prepareData")
        prepareHandler()
    }

    fun setDestroyed(b: Boolean) {
        destroyed.set(b)
    }

    fun showSplashData() {
        LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> showSplashData start")
    }

    fun startNextActivity2(
        needShowAnim: Boolean,
        actionClicked: Boolean,
        skipClicked: Boolean,
        isFromAd: Boolean,
        isShowDefault: Boolean,
    ) {
        LogUtils.d(
            "SplashHandlerViewModel", "SPLASH_SHOW==>  startNextActivity() called with: " +
                    "isAd = [$isFromAd] actionClicked = [$actionClicked], " +
                    "skipClicked = [$skipClicked], isShowDefault = [$isShowDefault]"
        )

        // Any call after the flag is set returns here, so a later skip or click cannot start a
        // second hand-off.
        if (isNextActivityStarted()) {
            LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> startNextActivity: nextActivityStarted is true")
            return
        }
        // The flag is set before the activity check, so a call made with no activity configured
        // still blocks all later calls.
        nextActivityStarted.compareAndSet(false,true)

        val activity = splashConfig.activityContext
        if (activity == null) {
            LogUtils.d("SplashHandlerViewModel", "SPLASH_SHOW==> startActivity error, mActivity not instanceof Activity")
            return
        }

        // needShowAnim is not passed on; the handler gets the rest.
        currentHandler.handleSplash(
            StartNextParams(
                isAd = isFromAd,
                actionClicked = actionClicked,
                skipClicked = skipClicked,
                isShowDefault = isShowDefault
            )
        )

        // Records the start of the first-item step only after the handler has been given the
        // hand-off parameters.
        ChannelTimeStatUtil.recordMainThreadStepStart(ChannelTimeStatUtil.MainActivityInitStep.STEP_SHOW_FIRST_ITEM)
    }

    /**
     * 重新设置 currentHandler，并立刻尝试进行展示
     */
    fun advanceHandler(builderInputData: BuilderInputData?) {
        // currentHandler always goes back to defaultHandler. The call repeats only when the handler
        // changed and is not auto-skippable but reports its content ready.
        val previousHandler = currentHandler
        // currentHandler is assigned only here and at its declaration, both times defaultHandler,
        // so previousHandler is the same object and the condition below is false.
        currentHandler = defaultHandler
        if (!checkToShowSplash(builderInputData) && currentHandler !== previousHandler && currentHandler.isDataReady()) {
            // 未能展示但内容已就绪时再次尝试
            advanceHandler(builderInputData)
        }
    }
}
