/*
 * Supplies the fixed platform id "6" used by SearchSdkConfig.
 */
package com.sohu.ai.channel

object PlatformInfo {

    /**
     * 平台id
     */
    @JvmStatic
    fun getPlatformId(): String = "6"

}
