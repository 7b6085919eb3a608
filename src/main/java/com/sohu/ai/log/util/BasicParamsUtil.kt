/*
 * Gathers the common logging parameters from the app instance, the logged-in user and the cached
 * network state, and builds the log directory path under the app's files directory.
 * createBasicParams reads each property getter once per call, so each BasicParams it returns is a
 * separate snapshot. Nothing in this object is cached.
 */
package com.sohu.ai.log.util

import android.text.TextUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.channel.SearchSdkConfig
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.tracing.UserTracingManager
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import java.io.File

/**
 * 获取全局基本参数
 */
object BasicParamsUtil {

    /**
     * 创建基础参数
     */
    @JvmStatic
    fun createBasicParams(): BasicParams {
        // A new object is built on every call, so changes to the user or the network later on do
        // not reach a snapshot already returned.
        val basicParams = BasicParams()
        basicParams.enterId = enterId // app标识
        basicParams.hasSim = hasSim
        basicParams.isNewUser = isNewUser
        basicParams.networkType = networkType
        basicParams.passport = passport
        basicParams.startId = getStartId()
        basicParams.tKey = SearchSdkConfig.getKey2(SohuApplication.getInstance().applicationContext)
        basicParams.appSession = getAppSession()
        return basicParams
    }

    @JvmStatic
    fun getLogDir(path: String): String {
        // The path is appended with no trailing separator. For path "logs" the result ends in
        // "/logs", and for an empty path it ends in the separator alone.
        var filterLogPath = SohuApplication.getInstance4().app.filesDir.toString() + File.separator
        if (!StringUtils.isEmpty(path)) {
            filterLogPath += path
        }
        LogUtils.i("BasicParamsUtil", "getLogDir:$filterLogPath")
        return filterLogPath
    }

    @JvmStatic
    fun getStartId(): String {
        return UserTracingManager.launchId.toString()
    }

    fun getAppSession(): String {
        return UserTracingManager.appSession.toString()
    }

    val enterId: String?
        get() {
            val enterId = SohuApplication.getInstance4().enterId
            // A null or empty enterId falls back to "0".
            return if (TextUtils.isEmpty(enterId)) {
                "0"
            } else enterId
        }

    val hasSim: String
        get() {
            // Always returns "1"; no SIM check is made.
            return "1"
        }

    val isNewUser: String
        get() {
            return if (SohuApplication.getInstance4().isNormalGenType) {
                "1"
            } else {
                "0"
            }
        }

    val networkType: String
        get() {
            return networkString
        }

    val networkString: String
        get() {
            val networkType = NetworkUtils.getCachedNetworkType(SohuApplication.getInstance().applicationContext)
            return NetworkUtils.getNetworkTypeLabel(networkType)
        }

    val passport: String?
        get() {
            val sohuUser = SohuUserManager.getInstance().user
            val passport = sohuUser?.passport
            // Returns "" when there is no user or the passport is empty, so this getter never
            // returns null.
            return if (TextUtils.isEmpty(passport)) {
                ""
            } else passport
        }
}
