/*
 * Callback a handler uses to report that its content is prepared, tagged with the content type.
 */
package com.sohu.ai.channel.splash.e

import com.sohu.ai.channel.splash.BuilderInputData
import com.sohu.ai.channel.splash.constants.SplashContentType

interface HandlerCallback {

    /**
     * 准备完成，data 可为空
     */
    public fun onPrepareFinish(splashContentType: SplashContentType, data: BuilderInputData? = null)
}
