/*
 * Handler for the default picture. It has nothing to load, so prepare reports completion at once
 * through the callback with DEFAULT_PIC and no data. It always reports that its data is ready and
 * that it may skip itself.
 */
package com.sohu.ai.channel.splash.e

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.channel.splash.constants.SplashContentType

public class DefaultSplashHandler(
    protected val handlerCallback: HandlerCallback,
    private var defaultInputData: HandlerInputData?
) : BaseSplashHandler(handlerCallback, defaultInputData) {
    private val defaultLogTag:String = "DefaultHandler"

    override fun getInputData(): HandlerInputData? {
        return defaultInputData
    }

    /**
     * Replaces the field the base class reads, so after clearInputData the base splash type falls
     * back to 0.
     */
    override fun setInputData(inputData: HandlerInputData?) {
        defaultInputData = inputData
    }

    override fun getContentType(): SplashContentType {
        return SplashContentType.DEFAULT_PIC
    }

    override fun getLogTag(): String {
        return defaultLogTag
    }

    public fun prepare() {
        LogUtils.d(getLogTag(),"prepare")
        handlerCallback.onPrepareFinish(getContentType())
    }

    override fun isAutoSkipable(): Boolean {
        return true
    }

    override fun isDataReady(): Boolean {
        return true
    }


}
