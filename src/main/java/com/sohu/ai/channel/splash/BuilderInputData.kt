/*
 * Bundles the inputs for building one splash entry: content type, an optional description, a type
 * number, the status, a log mark and the time the object was created.
 */
package com.sohu.ai.channel.splash

import com.sohu.ai.channel.splash.constants.SplashContentType
import com.sohu.ai.channel.splash.constants.SplashStatus

data class BuilderInputData(
    var splashContentType: SplashContentType,
    val describe: StringBuilder? = null,
    var splashType: Int = 0,
    val splashStatus: SplashStatus = SplashStatus.SHOWING,
    var logMark: String = "",
    val callbackTime: Long = System.currentTimeMillis(),
)
