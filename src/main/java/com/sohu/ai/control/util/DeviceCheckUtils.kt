/*
 * Both checks read global app state through static calls. isHuaweiHmaDevice matches the device
 * model against the two model fields, ignoring case, and also requires CrashHandler's app id to
 * differ from a fixed string. isAllowedUser compares the uid2 from DependUidParamsManager with
 * allowedUid, ignoring case.
 */
package com.sohu.ai.control.util

import com.sohu.ai.system.CrashHandler
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

object DeviceCheckUtils {
    // 华为 HMA 机型
    @JvmField
    val modelAl00: String = "HMA-AL00"

    @JvmField
    val modelTl00: String = "HMA-TL00"

    // 内测用户标识
    @JvmField
    val allowedUid: String = "uOfwkXpTT5QW2PKfTHdORn9dBP6BX9ocrMpKtfUN6nA=8"

    /**
     * 判断当前设备是否是华为hma机型
     */
    @JvmStatic
    fun isHuaweiHmaDevice(): Boolean {
        // The model is fetched once per comparison, and the app id condition applies to both
        // models.
        return (modelAl00.equals(
            DeviceConstants.getDeviceModel(SohuApplication.getInstance().applicationContext,
            true), true)
                || modelTl00.equals(DeviceConstants.getDeviceModel(SohuApplication.getInstance().applicationContext
        ,
            true), true))
                && "YOUR_CRASH_APP_ID" != CrashHandler.getAppId()
    }

    /**
     * 判断是否是内测用户
     */
    @JvmStatic
    fun isAllowedUser(): Boolean {
        return allowedUid.equals(DependUidParamsManager.getInstance().getUid2(), true)
    }
}
