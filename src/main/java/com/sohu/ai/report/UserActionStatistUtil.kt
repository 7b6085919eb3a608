/*
 * Builds user-action statistics records and hands them to StatisticManager.sendStatistic. Each
 * send method creates a UserActionLogItem, or a UserActionAllParamLogItem for status and reissue
 * records, from BasicParamsUtil.createBasicParams(). It then sets the action id, usually a start
 * timestamp, a send mode and an extraInfo JSON string, and dispatches the item. Several thin
 * wrappers fix a send mode and delegate to sendCommonActionLogWithBase, sendActionLogWithMode or
 * sendSingleParamLogWithMode. Device and environment fields come from the private helpers
 * addKeySecurityParams, addPhoneMetaParams and addDeviceInfoParams, and every call site of those
 * helpers is guarded by VisitModeManager.canReadPrivateData().
 */
package com.sohu.ai.report

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import com.android.sohu.sdk.common.toolbox.DisplayUtils
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.MapUtils
import com.android.sohu.sdk.common.toolbox.NetworkUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.control.util.AISearchUtils
import com.sohu.ai.control.util.ColumnDisplayTools
import com.sohu.ai.control.util.NotificationUtils
import com.sohu.ai.log.statistic.item.UserActionAllParamLogItem
import com.sohu.ai.log.statistic.item.UserActionLogItem
import com.sohu.ai.log.util.BasicParamsUtil
import com.sohu.ai.system.AppTaskManager
import com.sohu.ai.system.CornerStyleConfig
import com.sohu.ai.system.DependUidParamsManager
import com.sohu.ai.system.GuidManager
import com.sohu.ai.system.HookDetector
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.system.VisitModeManager
import com.sohu.ai.system.lifecycle.ActivityLifecycleMonitor as SystemLifecycleTracker
import com.sohu.ai.ui.login.LoginParams
import com.sohu.ai.ui.login.LoginProvider
import com.sohu.ai.ui.login.PassportSdkManager
import com.sohu.ai.ui.util.SystemPropertyUtil
import com.sohu.ai.util.CpuInfoReader
import com.sohu.sohuvideo.sdk.android.download.LiteDownloadManager
import com.sohu.sohuvideo.sdk.android.mobile.baseinfo.MobileBaseInfoUtil
import com.sohu.sohuvideo.sdk.android.statistic.StatisticManager
import com.sohu.sohuvideo.sdk.android.tools.DeviceConstants
import com.sohu.sohuvideo.sdk.android.tools.MemUtils
import com.sohu.sohuvideo.sdk.android.user.SohuUserManager
import org.json.JSONException
import org.json.JSONObject

object UserActionStatistUtil {

    /**
     * Returns true unconditionally; no setting or state is consulted.
     */
    fun isEnabled(): Boolean {
        return true
    }

    /**
     * Used as the log tag for the LogUtils calls in this object.
     */
    private const val FILE_NAME = "UserActionStatistUtil"

    @JvmStatic
    fun sendRetrieveLog(step: String, extra: String = "", retrieve: Boolean) {
        // The send mode is fixed at 1 here regardless of the step. The memo always carries step,
        // uid, extra and retrieve, and extra defaults to "" when omitted.
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = 1
        logItem.actionId = 90877.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        val memo = JSONObject()
        try {
            memo.put("step", step)
            memo.put("uid", DependUidParamsManager.getInstance().getUidDefault())
            memo.put("extra", extra)
            memo.put("retrieve", retrieve)
        } catch (e: JSONException) {
            LogUtils.e(FILE_NAME, e)
        }
        LogUtils.d(FILE_NAME, "sendRetrieveLog ,actionId = LoggerUtil.ActionId.RETRIEVE_LOG memo: $memo")
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendActionLog(actionId: Int, map: Map<String, String>?) {
        // Default entry point: uses send mode 2 unless sendActionLogWithMode overrides it for the
        // action id.
        sendActionLogWithMode(actionId, map, 2)
    }

    @JvmStatic
    fun sendActionLogWithMode(actionId: Int, map: Map<String, String>?, sendMode: Int) {
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = sendMode
        logItem.actionId = actionId.toString()
        // Some action ids override the caller's mode. For example, sendActionLog(90185, map) asks
        // for mode 2 but is sent with mode 1, and 41031 is always sent with mode 3.
        when (actionId) {
            90208,
            90209,
            90185 -> {
                logItem.sendMode = 1
            }
            41031 -> {
                logItem.sendMode = 3
            }
        }
        logItem.startTime = System.currentTimeMillis().toString()
        var memo = JSONObject()
        // A null or empty map leaves memo as an empty object, so extraInfo becomes "{}" rather
        // than being left unset.
        if (!MapUtils.isEmpty(map)) {
            memo = JSONObject(map)
        }
        LogUtils.d(FILE_NAME, "sendSimpleActionLog ,actionId = $actionId memo: $memo")
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendExtraActionLog(actionId: Int, extraInfo: String?) {
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        var extra = extraInfo
        // Ids not listed here keep whatever sendMode the log item was constructed with.
        when (actionId) {
            90890,
            91018,
            90321,
            90222 -> {
                logItem.sendMode = 1
            }
            41029 -> {
                // For 41029 the caller must pass a JSON object string. A null or malformed string
                // throws a JSONException out of this method, because nothing here catches it.
                val jsonObject = JSONObject(extra)
                // The startup type name is merged into the caller's JSON, so the sent string has
                // one more key than extraInfo had.
                jsonObject.put("app_startup_type", AppTaskManager.getInstance().getStartUpType().name)
                extra = jsonObject.toString()
                logItem.sendMode = 3
            }
        }
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        // extraInfo must be non-null for every action id, because the non-null assertion throws
        // otherwise.
        logItem.extraInfo = extra!!
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendUserLoginLog(actionId: Int) {
        LogUtils.d(FILE_NAME, "sendUserLoginLog, actionId = $actionId")
        // No extraInfo or send mode is set, so both keep the item's constructed defaults.
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        StatisticManager.sendStatistic(logItem)
    }

    /**
     * 用户资料修改成功上报, type 为修改的资料项 (1 = 头像). The action id is not given by the
     * callers; 13030 is taken beside the other user-account ids (130xx).
     */
    @JvmStatic
    fun sendUserInfoUpdateLog(type: Int) {
        // Sends under action id 13030 with send mode 2, and the memo is {"type": type}.
        sendSingleParamLog(13030, "type", type)
    }

    @JvmStatic
    fun sendProfileFromPageLog(frompage: Int = 0, profileFrompage: Int? = null, param_type: Boolean? = null) {
        // Example: frompage 5, profileFrompage 1 with a percent-valued own percent, and param_type
        // null gives {frompage:"5", profilefrompage:"8", type:"1"}.
        val pageMap = HashMap<String, String>()
        pageMap["frompage"] = frompage.toString()
        // A null result from adjustProfileType leaves profilefrompage out of the map entirely.
        adjustProfileType(profileFrompage)?.let {
            pageMap["profilefrompage"] = it.toString()
        }
        // Only an explicit true gives "2", and both false and null give "1".
        pageMap["type"] = if (param_type == true) "2" else "1"
        sendCommonActionLog(90906, pageMap)
    }

    @JvmStatic
    fun adjustProfileType(profileFrompage: Int?): Int? {
        // Only the value 1 is remapped, and only to 8 when the user's own percent is a percent
        // value. Every other input, including null, is returned unchanged.
        return if (profileFrompage == 1 && ColumnDisplayTools.isPercentValue(SohuUserManager.getInstance().getOwnPercent()))
            8
        else
            profileFrompage
    }

    @JvmStatic
    fun sendAiSearchAnswerLog(
        identity: Int,
        status: Int,
        showType: String?,
        model: Int?,
        input: Int,
        questionId: String,
        sessionId: String?,
        answerStatus: Int?,
        exception: Int?,
        reason: Int?,
        actionType: Int?,
        aiFunctions: MutableList<Int>?
    ) {
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = 1
        logItem.actionId = 91134.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        val memo = JSONObject()
        try {
            memo.put("identity", identity)
            memo.put("status", status)
            // showType is sent only for identity 2 with a non-blank value, and input only for
            // identity 1, so other identities carry neither key.
            if (identity == 2 && StringUtils.isNotBlank(showType)) {
                memo.put("showType", showType)
            }
            if (identity == 1) {
                memo.put("input", input)
            }
            memo.put("questionId", questionId)
            // Android's JSONObject.put with a null value removes the key, so a null model or
            // sessionId is simply absent from the memo.
            memo.put("model", model)
            memo.put("session_id", sessionId)
            memo.put("aiFunctions", AISearchUtils.joinIntegers(aiFunctions))
            // A null answerStatus is mapped as 0 before conversion.
            memo.put("type", AISearchUtils.mapAnswerStatus(answerStatus ?: 0))
            // The optional exception, reason and actionType values are added only when non-null.
            exception?.let { memo.put("exception", it) }
            reason?.let { memo.put("reason", it) }
            actionType?.let { memo.put("actionType", it) }
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmOverloads
    @JvmStatic
    fun sendAiSearchFuncBtnLog2(actionId: Int, type: Int, model: Int? = null, questionId: String? = null, keywords: String? = null) {
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.actionId = actionId.toString()
        try {
            val memo = JSONObject()
            memo.put("type", type)
            // The optional arguments are attached only for their matching action id. For example,
            // questionId is ignored unless actionId is 91168, and type is always present.
            if (actionId == 91153) {
                memo.put("model", model)
            }
            if (actionId == 91168) {
                memo.put("questionId", questionId)
            }
            if (actionId == 91171) {
                memo.put("keywords", keywords)
            }
            // extraInfo is assigned only after every put succeeds, so a JSONException leaves it at
            // the item's default and the item is still sent.
            logItem.extraInfo = memo.toString()
        } catch (e: JSONException) {
            LogUtils.e("UserActionStatistUtil", "sendAiSearchFuncBtnLog(): ", e)
        }
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendAppKernelDataLog(memo1: String?, actionId: Int) {
        LogUtils.d(FILE_NAME, "sendAppKernelDataLog, actionId=$actionId, memo1=$memo1")
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        val memo = JSONObject()
        // 1001 sends an empty "{}" memo with mode 1. Ids other than 1001, 2001 and 4001 also send
        // "{}" but keep the default mode.
        when (actionId) {
            1001 -> {
                logItem.sendMode = 1
            }
            2001 -> {
                try {
                    logItem.sendMode = 1
                    // Root status is encoded by toBoolString, so a rooted device reports "1".
                    memo.put("isroot", toBoolString(MobileBaseInfoUtil.isRoot()))
                    // Both counts come from the same LiteDownloadManager instance built from the
                    // application object: the current count and the total.
                    val liteDownloadCount = LiteDownloadManager.getInstance(SohuApplication.getInstance4()).getDownloadCount()
                    val liteDownloadCountAll = LiteDownloadManager.getInstance(SohuApplication.getInstance4()).getTotalDownloadCount()
                    memo.put("lite_download_count_start", liteDownloadCount)
                    memo.put("lite_download_count_all", liteDownloadCountAll)
                    LogUtils.d(FILE_NAME, "sendAppKernelDataLog, lite_download_count_start=$liteDownloadCount, total_download_count=$liteDownloadCountAll")
                } catch (e: JSONException) {
                    LogUtils.e(e)
                }
            }
            4001 -> {
                try {
                    logItem.sendMode = 1
                    // A null memo1 leaves runtime out, so the memo is "{}".
                    memo.put("runtime", memo1)
                } catch (e: JSONException) {
                    LogUtils.e(e)
                }
            }
        }
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendAppStatusLog(memo1: String?, actionId: Int) {
        LogUtils.d(FILE_NAME, "sendAppKernelDataLog, actionId=$actionId, memo1=$memo1")
        // The full-parameter item is chosen only when private data may be read; otherwise the
        // plain item is used.
        val logItem = if (VisitModeManager.getInstance().canReadPrivateData()) {
            UserActionAllParamLogItem(BasicParamsUtil.createBasicParams())
        } else {
            UserActionLogItem(BasicParamsUtil.createBasicParams())
        }
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        val memo = JSONObject()
        try {
            // The application context is needed for the notification check, the package lookup and
            // the device helpers below.
            val res = SohuApplication.getInstance4().getApplicationContext()
            when (actionId) {
                1002 -> {
                    logItem.sendMode = 1
                    memo.put("push_status", 1)
                    memo.put("status", "1")
                    memo.put("enter_type", memo1)
                    // 1：开启； 0：关闭
                    memo.put(
                        "coreswitch",
                        if (NotificationUtils.areNotificationsEnabled2(SohuApplication.getInstance4().getApplicationContext())) 1 else 0
                    )
                    val catecode = CornerStyleConfig.getInstance().getBootstrapCatecode()
                    // When no bootstrap catecode is configured, -1 is sent instead.
                    memo.put("catecode", catecode?.catecode ?: -1)
                    val packageInfo = res.packageManager.getPackageInfo(res.packageName, 0)
                    memo.put("first_install_time", packageInfo.firstInstallTime)
                    // The key last_install_time carries PackageInfo.lastUpdateTime, the time of
                    // the most recent update, not of the first install.
                    memo.put("last_install_time", packageInfo.lastUpdateTime)
                    // Private fields are added only under the same permission that selected the
                    // log item type above.
                    if (VisitModeManager.getInstance().canReadPrivateData()) {
                        addDeviceInfoParams(res, memo)
                        addPhoneMetaParams(memo)
                    }
                }
                2002 -> {
                    logItem.sendMode = 1
                    memo.put("push_status", 1)
                    memo.put("coreswitch", if (NotificationUtils.areNotificationsEnabled2(SohuApplication.getInstance4().getApplicationContext())) 1 else 0)
                    // Elapsed milliseconds are reduced to whole seconds by integer division; for
                    // example, 90500 ms is sent as 90.
                    memo.put("sleepTime", SystemLifecycleTracker.getInstance().getMillisPassed() / 1000)
                    memo.put("enter_type", memo1)
                    if (VisitModeManager.getInstance().canReadPrivateData()) {
                        // This branch adds root status, phone metadata and the Android id, but not
                        // the addDeviceInfoParams set that 1002 sends.
                        memo.put("isroot", toBoolString(MobileBaseInfoUtil.isRoot()))
                        addPhoneMetaParams(memo)
                        addAndroidIdParam(memo)
                    }
                }
            }
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    @JvmOverloads
    fun sendCommonActionLogWithBase(actionId: Int, sendMode: Int, extraInfo: Map<String, Any?>? = null, baseField: Map<String, Any?>? = null) {
        LogUtils.d(FILE_NAME, "sendCommonActionLog: actionId is $actionId")
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = sendMode
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        try {
            // extraInfo is written only for a non-empty map, so a null or empty map leaves the
            // item's default rather than "{}". Null values are dropped by JSONObject.put.
            extraInfo?.let {
                if (it.isNotEmpty()) {
                    val memo = JSONObject()
                    for (key in extraInfo.keys) {
                        val value = extraInfo[key]
                        memo.put(key, value)
                    }
                    logItem.extraInfo = memo.toString()
                    LogUtils.d(FILE_NAME, "sendCommonActionLog: actionId is $actionId, memo is $memo")
                }
            }
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        try {
            // baseField is consulted only for the key "vid", which becomes the item's videoId,
            // with null mapped to "". All other keys are ignored.
            baseField?.let {
                if (it.isNotEmpty()) {
                    LogUtils.d(FILE_NAME, "sendCommonActionLog: actionId is $actionId, baseParams is $baseField")
                    for (key in baseField.keys) {
                        val value = baseField[key]
                        if (key == "vid") {
                            logItem.videoId = value?.toString() ?: ""
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendSingleParamLog(actionId: Int, param: String?, value: Any?) {
        sendSingleParamLogWithMode(actionId, param, value, 2)
    }

    @JvmStatic
    fun sendSingleParamLogWithMode(actionId: Int, param: String?, value: Any?, sendMode: Int) {
        LogUtils.d(FILE_NAME, "sendCommonActionLog: actionId is $actionId")
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = sendMode
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        try {
            val memo = JSONObject()
            // A null value makes put remove the key, so the memo is sent as "{}".
            memo.put(param, value)

            logItem.extraInfo = memo.toString()
            LogUtils.d(FILE_NAME, "sendCommonActionLog: actionId is $actionId, memo is $memo")
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    @JvmOverloads
    fun sendCommonActionLog(actionId: Int, extraInfo: Map<String, Any?>? = null, baseField: Map<String, Any?>? = null) {
        // This wrapper uses send mode 2, and sendMappedActionLog below uses send mode 1; otherwise
        // they behave the same.
        sendCommonActionLogWithBase(actionId, 2, extraInfo, baseField)
    }

    @JvmStatic
    @JvmOverloads
    fun sendMappedActionLog(actionId: Int, extraInfo: Map<String, Any?>? = null) {
        sendCommonActionLogWithBase(actionId, 1, extraInfo, null)
    }

    /**
     * 上报登录行为数据
     */
    @JvmStatic
    fun sendLoginLog(loginParams: LoginParams?, provider: LoginProvider?) {
        val loginExtraMap = HashMap<String, String>()
        // login_entrance and platform are added only when their source object is non-null, so both
        // nulls send "{}" after the passport call.
        loginParams?.let {
            loginExtraMap["login_entrance"] = it.getLoginEntrance().toString()
        }
        provider?.let {
            loginExtraMap["platform"] = it.title
        }
        // The map is handed to the passport SDK before it is logged, and the record uses send mode
        // 1 through sendMappedActionLog.
        PassportSdkManager.getInstance().putQuickLoginParams(loginExtraMap)
        sendMappedActionLog(13014, loginExtraMap)
    }

    /**
     * 上报登录类型数据
     */
    @JvmStatic
    fun sendLoginTypeLog(loginType: String?) {
        val loginExtraMap = HashMap<String, String>()
        loginType?.let {
            loginExtraMap["type"] = it
        }
        // Unlike sendLoginLog, this record goes through sendCommonActionLog and so uses send mode
        // 2; a null loginType sends "{}".
        sendCommonActionLog(13019, loginExtraMap)
    }

    @JvmStatic
    fun sendBindingLog(
        loginParams: LoginParams?,
        showBindingEntrance: Boolean?,
        showBindingMethod: Boolean?,
        bindingMethod: Int?
    ) {
        val actionIdExtraMap = HashMap<String, String>()
        // Example: bindingMethod 1 gives {Bindingmethod:"1", type:"2"}, and bindingMethod 3 gives
        // only {Bindingmethod:"3"}. A null value adds nothing.
        bindingMethod?.let {
            actionIdExtraMap["Bindingmethod"] = it.toString()
            if (bindingMethod == 1) {
                actionIdExtraMap["type"] = "2"
            }
        }
        PassportSdkManager.getInstance().putQuickLoginParams(actionIdExtraMap)
        sendCommonActionLog(13020, actionIdExtraMap)
    }

    @JvmStatic
    fun sendAdsTagChoiceLog(choice: Int) {
        LogUtils.d(FILE_NAME, "time stat, adstag combined response choice: $choice")
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        // The mode is left at the item default, and the memo always holds a single choice key.
        logItem.actionId = 41035.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        val memo = JSONObject()
        try {
            memo.put("choice", choice)
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        logItem.extraInfo = memo.toString()
        StatisticManager.sendStatistic(logItem)
    }

    @JvmStatic
    fun sendReissueLog(context: Context, fakeUid: String?) {
        LogUtils.d(FILE_NAME, "sendReissueLog, actionId = 90553")
        // The full-parameter item is used here regardless of visit mode; only the extra fields
        // below depend on it.
        val logItem = UserActionAllParamLogItem(BasicParamsUtil.createBasicParams())
        logItem.actionId = 90553.toString()
        logItem.sendMode = 1
        try {
            val memo = JSONObject()
            memo.put("fakeUid", fakeUid)
            // When private data is readable, addPhoneMetaParams writes user_agent again from the
            // application context, and JSONObject.put replaces the earlier value.
            memo.put("user_agent", DeviceConstants.getAiAppUserAgent(context))
            memo.put("CPUSerialNumber", DeviceConstants.getCPUSerialNumber(context))
            if (VisitModeManager.getInstance().canReadPrivateData()) { // 不在屏蔽敏感数据里采集的核心信息
                // addDeviceInfoParams has no try block of its own, so its JSONException is caught
                // by the handler below, and the item is then sent without extraInfo.
                addDeviceInfoParams(context, memo)
                addPhoneMetaParams(memo)
            }
            logItem.extraInfo = memo.toString()
        } catch (e: JSONException) {
            LogUtils.e(FILE_NAME, e)
        }
        StatisticManager.sendStatistic(logItem)
    }

    fun sendActionLogDirect(actionId: Int, sendMode: Int) {
        // Sends only the basic parameters, action id, mode and start time, with no extraInfo.
        LogUtils.d(FILE_NAME, "sendSimpleActionLog ,actionId = $actionId")
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.sendMode = sendMode
        logItem.actionId = actionId.toString()
        logItem.startTime = System.currentTimeMillis().toString()
        StatisticManager.sendStatistic(logItem)
    }

    fun sendActionLogSimple(actionId: Int) {
        // Shorthand for a bare record with send mode 1.
        sendActionLogDirect(actionId, 1)
    }

    fun sendStatusInfoLog(actionId: Int, status: Int?, info: String?) {
        val logItem = UserActionLogItem(BasicParamsUtil.createBasicParams())
        logItem.actionId = actionId.toString()
        logItem.sendMode = 1
        logItem.startTime = System.currentTimeMillis().toString()
        try {
            val memo = JSONObject()
            // A null status or info is dropped from the memo by JSONObject.put.
            memo.put("status", status)
            memo.put("info", info)
            logItem.extraInfo = memo.toString()
        } catch (e: JSONException) {
            LogUtils.e(e)
        }
        StatisticManager.sendStatistic(logItem)
    }

    /**
     * 公共敏感参数补充
     */
    fun addKeySecurityParams(json: JSONObject) {
        // The caller's JSON is left untouched when private data cannot be read.
        if (!VisitModeManager.getInstance().canReadPrivateData()) { // 屏蔽敏感数据
            LogUtils.e(FILE_NAME, "addKeySecurityParam: can not read private data")
            return  // 以下都是敏感数据，在屏蔽敏感数据里不采集
        }
        val appContext: Context = SohuApplication.getInstance4().getApplicationContext()
        try {
            // 电池电量
            json.put("BatteryPercent", MobileBaseInfoUtil.getBatteryLevel(appContext).toString() + "%")
            // 是否正在充电
            json.put("PhoneMeta_is_charge", toInvertedFlag(MobileBaseInfoUtil.isCharging(appContext)))
            // 获取屏幕亮度
            json.put("PhoneMeta_screen_lumi", MobileBaseInfoUtil.getScreenBrightness(appContext))
        } catch (e: JSONException) {
            LogUtils.e(FILE_NAME, "addCommonSecurityParam() call with Exception!", e)
            // A failure in this first block returns before the volume fields are tried, while any
            // fields already written stay in json.
            return
        }
        try {
            // A missing audio service reports 0 for both the current and the maximum music-stream
            // volume. Any exception here is logged, not rethrown.
            val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            json.put("mediaVolume", if (audioManager == null) 0 else audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
            json.put("maxMediaVolume", if (audioManager == null) 0 else audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        } catch (e: Exception) {
            LogUtils.e(FILE_NAME, "addCommonSecurityParam() call with Exception!", e)
        }
    }

    /**
     * 公共敏感参数补充
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun addPhoneMetaParams(memo: JSONObject) {
        try {
            val appContext = SohuApplication.getInstance4().getApplicationContext()
            // The battery, screen and volume fields come first from addKeySecurityParams, which
            // checks visit mode itself. This method does not check, so its callers gate it.
            addKeySecurityParams(memo)
            // 手机厂商
            memo.put("PhoneMeta_phone_name", DeviceConstants.getManufacturer(appContext))
            // 是否使用代理
            memo.put("PhoneMeta_is_agent", toInvertedFlag(MobileBaseInfoUtil.isWifiProxy(appContext)))
            // 操作系统版本号
            memo.put("PhoneMeta_os_ver", DeviceConstants.getSystemVersion(appContext))
            // 屏幕密度
            memo.put("PhoneMeta_sc_density", DisplayUtils.getDensity(appContext))
            // 是否获取ROOT权限
            memo.put("PhoneMeta_is_root", toInvertedFlag(MobileBaseInfoUtil.isRoot()))
            // 屏幕的大小
            memo.put(
                "PhoneMeta_resolution",
                "${DisplayUtils.getScreenWidth(appContext)}*${DisplayUtils.getScreenHeight(appContext)}"
            )
            // 是否使用VPN
            memo.put("PhoneMeta_is_vpn", toInvertedFlag(MobileBaseInfoUtil.isUseVPN()))
            // 是否使用USB调试
            memo.put("PhoneMeta_is_usb_debug", toInvertedFlag(MobileBaseInfoUtil.isUseUsb(appContext)))
            // 是否使用模拟器
            memo.put("PhoneMeta_is_virtual", toInvertedFlag(MobileBaseInfoUtil.isEmulator(appContext)))
            // 屏幕密度 dpi
            memo.put("PhoneMeta_dpi", DisplayUtils.getDensityDpi(appContext))
            // android SDK版本号
            val apiVer = Build.VERSION.SDK_INT
            // apiVer is also used below to choose between the single-ABI and multi-ABI fields.
            memo.put("PhoneMeta_api_ver", apiVer)
            // 手机品牌
            memo.put("PhoneMeta_brand", DeviceConstants.getDeviceBrand(appContext))
            // 是否有电话卡
            memo.put("PhoneMeta_is_sim", toInvertedFlag(MobileBaseInfoUtil.hasSimCard(appContext)))
            // 设备型号
            memo.put("PhoneMeta_model", DeviceConstants.getDeviceModel(appContext))
            // localUid and uuid identify the install alongside the device fields.
            memo.put("localUid", DependUidParamsManager.getInstance().getUidDefault())
            memo.put("uuid", GuidManager.getInstance().guid)
            // 是否应用多开
            memo.put("PhoneMeta.is_moreopen", toInvertedFlag(MobileBaseInfoUtil.isAppMultiOpened(appContext)))
            // 移动网络运营商码（MCCMNC）
            memo.put("PhoneMeta_mcc_mnc", DeviceConstants.getMnc(appContext))
            // 是否运行XPosed
            memo.put("is_run_xp", toInvertedFlag(HookDetector.getInstance().isHookDetected()))
            // 是否存在Hook
            memo.put("is_hook", toInvertedFlag(HookDetector.getInstance().isHooked()))
            // Supported ABIs are joined with commas only between entries; for example,
            // ["arm64-v8a","armeabi-v7a"] becomes "arm64-v8a,armeabi-v7a". Below SDK 21 only
            // Build.CPU_ABI is used.
            val sb = StringBuffer("")
            if (apiVer < Build.VERSION_CODES.LOLLIPOP) { // SDK 21
                sb.append(Build.CPU_ABI)
            } else {
                val abis = Build.SUPPORTED_ABIS
                for (i in abis.indices) {
                    sb.append(abis[i])
                    if (i != abis.size - 1) {
                        sb.append(",")
                    }
                }
            }
            memo.put("abis", sb.toString())
            // abi is always the single Build.CPU_ABI value, even when abis lists several.
            memo.put("abi", Build.CPU_ABI)
            // These values are read as raw system properties by name through SystemPropertyUtil.
            memo.put("PhoneMeta_hardware", SystemPropertyUtil.getSystemProperty("ro.boot.hardware"))
            memo.put("PhoneMeta_build_tags", SystemPropertyUtil.getSystemProperty("ro.build.tags"))
            memo.put("PhoneMeta_date_utc", SystemPropertyUtil.getSystemProperty("ro.build.date.utc"))
            memo.put("PhoneMeta_gsm_network", SystemPropertyUtil.getSystemProperty("gsm.network.type"))
            memo.put("PhoneMeta_country", SystemPropertyUtil.getSystemProperty("persist.sys.country"))
            memo.put("PhoneMeta_language", SystemPropertyUtil.getSystemProperty("persist.sys.language"))
            memo.put("PhoneMeta_usb_state", SystemPropertyUtil.getSystemProperty("sys.usb.state"))
            memo.put("PhoneMeta_net_dns1", SystemPropertyUtil.getSystemProperty("net.dns1"))
            memo.put("PhoneMeta_net_hostname", SystemPropertyUtil.getSystemProperty("net.hostname"))
            memo.put("PhoneMeta_build_fingerprint", SystemPropertyUtil.getSystemProperty("ro.build.fingerprint"))
            memo.put("PhoneMeta_build_display_id", SystemPropertyUtil.getSystemProperty("ro.build.display.id"))
            // 自恢复出厂时间
            memo.put("reset_t", MobileBaseInfoUtil.getFactoryResetTime())
            // 系统环境变量
            memo.put("props", System.getenv())
            // network联网模式
            memo.put("network", NetworkUtils.getNetworkTypeName(appContext))
            // 获取应用的 User-Agent
            memo.put("user_agent", DeviceConstants.getAiAppUserAgent(appContext))
            // CPU厂商信息
            memo.put("cpuVendor", DeviceConstants.getCpuVendorInfo(appContext))
            // 核心数
            memo.put("cpuCount", DeviceConstants.getProcessorNumber(appContext))
            // CPU最大频率
            memo.put("cpuFreq", DeviceConstants.getCPUMaxFreqKHz(appContext));
            // 开机时长
            memo.put("boot", MobileBaseInfoUtil.getElapsedRealtime());
            // 当前可用内存、总内存
            memo.put("curmem", DeviceConstants.getAvailMemMemory(appContext))
            memo.put("mem", DeviceConstants.getTotalMemory(appContext))
            // 当前应用在桌面的展示名称
            memo.put("appdisplay", MobileBaseInfoUtil.getCurrentAppShowName(appContext));
            // 是否进入开发者模式
            memo.put("is_developer", toInvertedFlag(MobileBaseInfoUtil.isInDeveloperModel(appContext)))
            // 是否开启了模拟位置
            memo.put("is_mock_location", toInvertedFlag(MobileBaseInfoUtil.isMockLocation(appContext)))
        } catch (e: JSONException) {
            // Any JSONException stops the remaining puts, and fields written before the failure
            // stay in memo.
            LogUtils.e(FILE_NAME, "addCommonSecurityParam() call with Exception!", e)
        }
    }

    /**
     * 设备敏感参数补充
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private fun addDeviceInfoParams(context: Context, memo: JSONObject) {
        // 是否ROOT
        memo.put("isroot", toBoolString(MobileBaseInfoUtil.isRoot()))
        // These puts are not wrapped, so a JSONException reaches the caller, whose try block
        // handles it.
        memo.put("CPUSerialNumber", DeviceConstants.getCPUSerialNumber(context))
        memo.put("Android_id", DeviceConstants.getAndroidId(context))
        // 设备位数
        memo.put("deviceBits", if (DeviceConstants.isArm64(context)) "64" else "32")
        // 应用位数
        memo.put("appBits", if (MemUtils.isApp64Bit()) "64" else "32")
    }

    /**
     * Maps true to 0 and false to 1. A rooted device therefore gets PhoneMeta_is_root 0 but isroot
     * "1" from toBoolString in the same memo.
     */
    private fun toInvertedFlag(b: Boolean): Int {
        return if (b) 0 else 1
    }

    private fun toBoolString(b: Boolean): String {
        return if (b) "1" else "0"
    }

    private fun addAndroidIdParam(memo: JSONObject) {
        // The Android id is written under UID_androidID, while addDeviceInfoParams uses the key
        // Android_id.
        memo.put("UID_androidID", DeviceConstants.getAndroidId(SohuApplication.getInstance4().getApplicationContext()))
    }

    fun sendContextActionLog(context: Context) {
        // The CPU info from CpuInfoReader becomes the extraInfo map, sent under action 90983 with
        // send mode 1.
        val extraInfo = CpuInfoReader.getCpuInfo(context)
        sendMappedActionLog(90983, extraInfo)
    }
}
