/*
 * Questions each splash handler answers: its content type, whether its data is ready, and whether
 * it may skip itself.
 */
package com.sohu.ai.channel.splash.e

import com.sohu.ai.channel.splash.constants.SplashContentType

interface SplashHandlerApi {
    /**
     * 是否自动跳过
     */
    public fun isAutoSkipable():Boolean

    /**
     *是否准备好数据
     */
    public fun isDataReady():Boolean

    /**
     * 返回 SplashContentType 枚举标识
     */
    public fun getContentType():SplashContentType
}
