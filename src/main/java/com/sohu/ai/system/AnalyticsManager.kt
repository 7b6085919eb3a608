/*
 * Configures the NBSAppAgent monitoring SDK with a channel label and an app-version label, starts
 * it only once the privacy check passes, and tags it with a user identifier. initAgent must run
 * first: it builds and stores the agent, tries to start it, sets the identifier and registers a
 * uid listener, so every later account change re-runs the identifier update. startAgent is public
 * so it can be called again after privacy consent, reusing the stored agent.
 */
package com.sohu.ai.system

import android.annotation.SuppressLint
import android.content.Context
import com.networkbench.agent.impl.NBSAppAgent
import com.sohu.ai.channel.PartnerNoProvider
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants

/**
 * 听云统计主类
 */
@SuppressLint("StaticFieldLeak")
object AnalyticsManager {

    /* 听云项目licenceKey */
    private var licenseKey = "YOUR_TINGYUN_LICENSE_KEY"

    /**
     * Null until initAgent runs, so a startAgent call made before that does nothing.
     */
    private var agent: NBSAppAgent? = null

    /**
     * Read once when the object is first accessed, so SohuApplication must already exist by then.
     */
    private var appContext: Context = SohuApplication.getInstance().getApplicationContext()

    // 初始化并获取听云代理
    fun initAgent() {
        // 初始化听云
        agent = NBSAppAgent.setLicenseKey(licenseKey)
            .setRedirectHost("wkrt.tingyun.com")
            .setChannelID("channel_" + PartnerNoProvider.outerInstance.getPartnerNo(appContext))
            .setVersionName("v" + DeviceConstants.getAppVersion(appContext))
            .setStartOption(510)
        startAgent()
        println("当前渠道号=${PartnerNoProvider.outerInstance.getPartnerNo(appContext)}, 当前版本号=${DeviceConstants.getAppVersion(appContext)}")
        // 保存用户标识
        updateUserIdentifier()
        // 注册账号变化监听器
        DependUidParamsManager.getInstance().addUidListener(uidListener)
    }

    /**
     * 保存用户标识
     */
    private fun updateUserIdentifier() {
        val uid = DependUidParamsManager.getInstance().getEncryptedUid()
        // A non-default uid uses the encrypted uid; otherwise the Android ID is used, so anonymous
        // devices still get an identifier.
        if (!DependUidParamsManager.getInstance().isDefaultUid()) {
            println("当前用户标识=$uid, isDefaultUid=false")
            NBSAppAgent.setUserIdentifier(uid)
        } else {
            println(
                "当前用户标识=" + DeviceConstants.getAndroidId(appContext)
                        + ", isDefaultUid=true"
            )
            NBSAppAgent.setUserIdentifier(DeviceConstants.getAndroidId(appContext))
        }
    }

    /**
     * 注册账号变化监听器
     */
    private val uidListener =
        DependUidParamsManager.UidCallback { type ->
            println("当前更新用户标识")
            // The callback ignores its type argument and re-reads the current uid on every change.
            updateUserIdentifier()
        }

    // 手动启动听云SDK
    fun startAgent() {
        if (VisitModeManager.getInstance().isNotAboutToShowProtocol()) {
            println("同意了隐私协议, 调用听云SDK start函数")
            agent?.run {
                start(appContext)
            }
        }else {
            println("未同意隐私协议, 不能调用听云SDK start函数")
        }
    }

}
