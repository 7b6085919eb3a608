package com.sohu.ai.log.statistic.item

import android.content.Context

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.ToastUtils
import com.sohu.ai.log.util.BasicParams
import com.sohu.ai.log.util.ErrorCodeGroups
import com.sohu.ai.system.CrashHandler
import com.sohu.ai.system.SohuApplication
import com.sohu.ai.BuildConfig
import com.sohu.sohuvideo.control.exception.ActionIdAdLogException
import com.sohu.sohuvideo.control.exception.ActionIdLittleWrongModeException
import com.sohu.sohuvideo.control.exception.ActionIdLiveLogException
import com.sohu.sohuvideo.control.exception.ActionIdMayExistLogException
import com.sohu.sohuvideo.control.exception.ActionIdOtherLogException
import com.sohu.sohuvideo.control.exception.ActionIdUnknownLogException

open class UserActionLogItem(params: BasicParams?) : LogItem(params) {
    var actionValue: String = "" //操作对象的id
    var actionId: String = "" //操作id
    var actionProp: String //操作类型
    init {
        // This is the default mode, which checkSendModeBeforeSend may switch to 1 for grouped ids.
        sendMode = 2
        actionProp = "1"
        // The timestamp is taken when the item is built, not when it is sent.
        startTime = System.currentTimeMillis().toString()
    }

    override fun getCV(context: Context): String {
        // The context argument is not used here; the value always comes from clientVersion.
        return clientVersion
    }

    /**
     * 需要进行加密
     */
    override fun isEncrypt(): Boolean {
        return true
    }

    /**
     * 不使用GET请求（返回false为POST）
     */
    override fun isGetMethod(): Boolean {
        return false
    }

    /**
     * 测试环境地址
     */
    override fun buildTestUrl(): String {
        return "https://collector-test.example/mc.gif"
    }

    /**
     * 正式环境地址
     */
    override fun buildFormalUrl(): String {
        return "https://collector.example/mc.gif"
    }

    override fun buildParams(): MutableMap<String, String> {
        val params = super.buildParams()
        params["url"] = actionId
        params["type"] = actionProp
        params["value"] = actionValue
        return params
    }

    /**
     * The else-if order decides which exception type is reported, so an id present in several
     * groups only gets the first match. The report and toast fire only when sendMode actually
     * changes, so repeated checks on the same item report once. A non-numeric actionId throws on
     * parse, is only logged, and leaves sendMode as it was.
     */
    override fun checkSendModeBeforeSend() {
        super.checkSendModeBeforeSend()
        // 属于即时发送分组的点位改为立即发送，并上报异常
        try {
            val id = Integer.parseInt(actionId)

            if (filterImmediateOtherSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdOtherLogException("immediate ,id = " + actionId),
                    )
                    // The toast is shown only in non-release builds, while the crash report is
                    // sent in every build.
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("immediate")
                    }
                }
            } else if (filterImmediateLiveSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdLiveLogException("immediate ,id = " + actionId),
                    )
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("immediate")
                    }
                }
            } else if (filterImmediateAdConfirmSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdAdLogException("immediate ,id = " + actionId),
                    )
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("immediate")
                    }
                }
            } else if (filterImmediateMayExistSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdMayExistLogException("immediate ,id = " + actionId),
                    )
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("immediate")
                    }
                }
            } else if (filterUnknownSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdUnknownLogException("immediate ,id = " + actionId),
                    )
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("unknown immediate")
                    }
                }
            } else if (filterLittleWrongSend(id)) {
                if (sendMode != 1) {
                    sendMode = 1
                    CrashHandler.reportCrash(
                        ActionIdLittleWrongModeException("immediate ,id = $actionId"),
                    )
                    if (BuildConfig.BUILD_TYPE != "release") {
                        toastNoFoundId("unknown wrong mode")
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e("logable", e)
        }
    }

    override fun checkifLackParams() {
        // Id 90221 bypasses the parent's missing-parameter check and always ends with cause 0.
        if (actionId == "90221") {
            cause = 0
        } else {
            super.checkifLackParams()
        }
    }

    private fun filterLittleWrongSend(id: Int): Boolean {
        return id in ErrorCodeGroups.loginErrorCodes
    }

    private fun filterUnknownSend(id: Int): Boolean {
        return id in ErrorCodeGroups.uploadErrorCodes
    }

    private fun filterImmediateMayExistSend(id: Int): Boolean {
        return id in ErrorCodeGroups.playErrorCodes
    }

    private fun filterImmediateAdConfirmSend(id: Int): Boolean {
        return id in ErrorCodeGroups.timeoutErrorCodes
    }

    private fun filterImmediateOtherSend(id: Int): Boolean {
        return id in ErrorCodeGroups.decodeErrorCodes
    }

    private fun filterImmediateLiveSend(id: Int): Boolean {
        return id in ErrorCodeGroups.networkErrorCodes
    }

    /**
     * The parameter is a label used only for the toast text, not the item's sendMode field.
     */
    private fun toastNoFoundId(sendMode: String) {
        ToastUtils.showToast(
            SohuApplication.getInstance().applicationContext,
            sendMode + " 未找到id=" + actionId,
        )
    }

    override fun getPriority(): Int {
        // getPriority depends on this list, so adding an id here also changes its priority from 1
        // to 0.
        return if (needSendByHeartbeat()) {
            0
        } else {
            1
        }
    }

    /**
     * A non-numeric actionId is never treated as a heartbeat id. Several ids that getLogDesc
     * describes, such as 90304, are not in this list.
     */
    override fun needSendByHeartbeat(): Boolean {
        try {
            val id = Integer.parseInt(actionId)
            when (id) {
                1001, 1002, 1003, 1005, 1013, 2001, 2002, 4001, 5028, 8888, 9082,
                21039, 21040, 68023, 90175, 90275, 90276, 90299, 90313, 90316, 90343,
                90553, 90628, 90634, 90636, 90688, 90695, 90698, 90711, 90715, 90716,
                91052, 91174 -> return true
                else -> return false
            }
        } catch (e: Exception) {
            return false
        }
    }


    override fun getLogDesc(): String {
        // Core ids append to this prefix. The two grouped branches and the else branch replace it
        // instead, so the prefix is dropped for them. If the id cannot be parsed, the prefix stays
        // with nothing after it. For example, "1002" gives "用户行为统计(加密)|1002|核心统计点|应用启动", or
        // "(不加密)" depending on the switcher.
        var actionIdDesc = "核心统计点|"
        try {

            val id = Integer.parseInt(actionId)
            when (id) {
                1001 -> actionIdDesc += "应用安装，第一次启动时发送"
                1002 -> actionIdDesc += "应用启动"
                1003 -> actionIdDesc += "广告播放及关闭"
                1005 -> actionIdDesc += "播放首次展示广告"
                1013 -> actionIdDesc += "唤醒第三方APP"
                2001 -> actionIdDesc += "每次进入后台时发送"
                2002 -> actionIdDesc += "应用唤醒，每次进入前台发送"
                4001 -> actionIdDesc += "统计App在前台运行时长，每次进入后台时发送"
                5028 -> actionIdDesc += "频道曝光"
                9082 -> actionIdDesc += "播放器解码方式"
                21039 -> actionIdDesc += "push送达" //push送达
                21040 -> actionIdDesc += "push点击"
                68023 -> actionIdDesc += "视频发布成功" //视频发布成功
                90175 -> actionIdDesc += "无网络界面，点击离线缓存"

                90275, 90276, 90313, 90316, 90343, 90628, 90634, 90636, 90688, 90695, 90698 ->
                    actionIdDesc = "RunOff_详情页流失统计点"

                90299, 90304, 90305, 90711, 90714, 90715, 90716, 90718 ->
                    actionIdDesc = "AD_RunOff_广告流失统计点"

                91052 -> actionIdDesc += "音频发布成功" //音频发布成功
                else -> actionIdDesc = "普通行为"
            }
        } catch (e: Exception) {
            LogUtils.e("logable", e)
        }

        return "用户行为统计" + (if (isEncryptConsiderTestSwitcher) "(加密)" else "(不加密)") +
                '|' + actionId + '|' + actionIdDesc
    }


    /**
     * The batch entry repeats the url/type/value mapping of buildParams and adds extraInfo as
     * memo.
     */
    override fun getBatchSendSpecificParams(): MutableMap<String, String> {
        val params = super.getBatchSendSpecificParams()
        params["url"] = actionId // 对应value的 key 为actionId
        params["type"] = actionProp
        params["value"] = actionValue
        params["memo"] = extraInfo
        return params
    }

    override fun getBatchSendCommonParams(): MutableMap<String, String> {
        val params = super.getBatchSendCommonParams()
        return params
    }


    /**
     * This stores the decimal string, so setActionId(2001) gives "2001", which the
     * Integer.parseInt checks read back.
     */
    fun setActionId(actionId: Int) {
        this.actionId = actionId.toString()
    }

    fun setActionProp(actionProp: Int) {
        this.actionProp = actionProp.toString()
    }

    override fun toString(): String {
        return "UserActionLogItem: core=" + needSendByHeartbeat() + ",  {" + "actionId = " + actionId + "," +
                "memo = " + extraInfo + "}"
    }

    companion object {
        private const val serialVersionUID = -6826197618305974764L
    }


}
