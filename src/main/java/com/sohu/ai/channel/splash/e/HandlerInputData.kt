/*
 * Mutable holder of the values a splash handler reads. splashType defaults to 0, which
 * BaseSplashHandler reports as start type "1".
 */
package com.sohu.ai.channel.splash.e

import android.app.Activity
import com.sohu.ai.channel.viewmodel.splash.SplashHandlerViewModel

data class HandlerInputData (
    var activityContext: Activity? = null,
    var splashType: Int = 0,
    var logMark:String="",
    var splashHandlerViewModel: SplashHandlerViewModel? = null
)
