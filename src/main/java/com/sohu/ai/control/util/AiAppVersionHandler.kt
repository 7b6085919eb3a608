/*
 * Reports the app version shifted by a fixed offset, with the name's major part raised by 7 and
 * the code raised by 7000000.
 */
package com.sohu.ai.control.util

import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

object AiAppVersionHandler : DeviceConstants.AppVersionHandler {
    override fun handleAppVersion(version: String): String {
        // 主版本号加 7
        val major = version.substring(0, version.indexOf("."))
        // The name must contain a dot after a numeric major part. For example, "3.2.1" becomes
        // "10.2.1".
        return version.replaceBefore('.', (major.toInt() + 7).toString())
    }

    override fun handleAppVersionCode(versionCode: Int): Int {
        return versionCode + 7000000
    }
}
