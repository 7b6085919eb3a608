/*
 * Base handler that ends a splash step. It reads the click, skip, default and ad flags from
 * StartNextParams, and logs a user-action event only when the user actively skipped content that
 * is neither an ad nor the default picture. It then posts NEXT_NORMAL_COMPLETED on the
 * "splash_command" LiveDataBus channel. Subclasses own the input data, and the base class reads
 * the splash type only through getInputData and setInputData.
 */
package com.sohu.ai.channel.splash.e

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.channel.splash.StartNextParams
import com.sohu.ai.models.liveevent.SplashEvent
import com.sohu.ai.models.liveevent.SplashEventModel
import com.sohu.ai.report.UserActionStatistUtil
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.system.liveeventbus.LiveDataBus

abstract class BaseSplashHandler(
    private var handlerCallback: HandlerCallback,
    private var inputData: HandlerInputData?
) : SplashHandlerApi {
    private val context = SohuApplication.getInstance().applicationContext

    //核心参数区域
    private var logTag: String = "BaseSplashHandler"
    private var logMessage: String = ""
    private var configName = ""

    /**
     * Subclasses keep the real input data field and the base class reaches it only through this
     * pair, so clearInputData works by passing null to setInputData.
     */
    protected abstract fun getInputData(): HandlerInputData?

    protected abstract fun setInputData(inputData: HandlerInputData?)

    open fun clearInputData() {
        setInputData(null)
    }

    protected abstract fun getLogTag(): String

    /**
     * Unpacks the four flags from params and hands them to handleNormalSplash in a single call.
     */
    open fun handleSplash(params: StartNextParams) {
        val isActionClicked = params.actionClicked
        val isSkipClicked = params.skipClicked
        val isShowDefault = params.isShowDefault
        val isAd = params.isAd
        if (getSplashType() == 0) {
            handleNormalSplash(isActionClicked, isSkipClicked, isShowDefault, isAd)
        } else {
            handleNormalSplash(isActionClicked, isSkipClicked, isShowDefault, isAd)
        }
    }

    /**
     * 普通开屏逻辑
     */
    private fun handleNormalSplash(
        actionClicked: Boolean,
        skipClicked: Boolean,
        isShowDefault: Boolean,
        isAd: Boolean
    ) {
        if (actionClicked) { // click start home page...
            if (StringUtils.isNotBlank(logMessage)) {

            }
        }
        // Only a skip the user made on content that is neither an ad nor the default picture is
        // reported, so exits from the default image log nothing. startType is "2" when the splash
        // type is 1 and "1" otherwise, which includes null input data, where the type falls back
        // to 0.
        if (skipClicked && !isAd && !isShowDefault) {
            // 主动点击跳过按钮，加上点击跳过埋点
            val extra = HashMap<String, String>()
            extra["startType"] = if (getSplashType() == 1) "2" else "1"
            UserActionStatistUtil.sendActionLog(60004, extra)
        }
        LogUtils.d(
            getLogTag(),
            "SPLASH_SHOW==>  handleNormalSplash: actionClicked $actionClicked skipClicked $skipClicked configName $configName"
        )
        // Posted on every call whatever the flags are, so observers of splash_command learn that
        // the normal splash finished.
        LiveDataBus.get()
            .with("splash_command", SplashEventModel::class.java)
            .post(SplashEventModel(SplashEvent.NEXT_NORMAL_COMPLETED))
    }

    /**
     * Gives 0 when input data is null, for example after clearInputData.
     */
    fun getSplashType(): Int {
        return getInputData()?.splashType ?: 0
    }

}
