/*
 * Holds the variable part of one exposure log record: module, recommendation strings, video, group
 * and album ids, position and a JSON memo. Construction snapshots the launch path, launch ID,
 * current and previous activity from UserTracingManager into a base JSON object, and stores the
 * app session. Each later memo assignment that parses is merged with that base. equals compares a
 * fixed subset of fields and falls back to identity.
 */
package com.sohu.ai.log.statistic.item

import com.android.sohu.sdk.common.toolbox.LogUtils
import com.android.sohu.sdk.common.toolbox.StringUtils
import com.sohu.ai.system.tracing.UserTracingManager
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 曝光的动态变量
 */
class ExposeLogVariable : Serializable {

    companion object {
        private const val TAG = "ExposeLogVariable"
        private const val serialVersionUID = 6172457058117082591L
    }

    /**
     * 模块ID，唯一标识
     */
    var mdu: String? = null

    /**
     * 推荐来源串
     */
    var scn: String? = null

    /**
     * 推荐结果串
     */
    var idx: String? = null

    /**
     * 推荐结果类型
     */
    var ctype: String? = null

    /**
     * 视频分享推荐里的视频集分组id，基础推荐中使用
     */
    var groupID: Long = 0

    /**
     * 视频分享推荐里的视频id，基础推荐中使用
     */
    var vid: Long = 0

    /**
     * 视频分享推荐里的专辑id， 基础推荐中使用
     */
    var playlistid: Long = 0

    var ltype: Int? = null

    var datatype = 0

    var time: Long = 0

    var isImmediate = false

    var site = -1

    /**
     * 位置, 基础推荐中使用
     */
    var pg: String? = null


    /**
     * These are the base keys merged into each memo. The field is transient, so Java serialization
     * skips it, and deserialization does not run init. On a deserialized copy it is null, and the
     * memo setter then stores the parsed value with no base keys added.
     */
    @Transient
    private var mBaseMemo: JSONObject? = null

    /**
     * The setter parses the value as a JSON object, then copies each base key over it, so base
     * values win on a clash. For example, assigning {"a":1,"launchID":"x"} stores a:1 plus the
     * four base keys, with launchID taken from the base. If parsing or copying throws, the error
     * is logged and the previous memo stays.
     */
    var memo: String? = null
        set(value) {
            try {
                val json = JSONObject(value)
                mBaseMemo?.let { baseMemo ->
                    val keys = baseMemo.keys()
                    keys?.forEach {
                        json.put(it.toString(), baseMemo.get(it.toString()))
                    }
                }
                field = json.toString()
            } catch (exception: Exception) {
                LogUtils.e(TAG, exception)
            }
        }

    /**
     * 视频分享推荐分类，基础推荐中使用
     */
    var catecode: String? = null

    var app_session: Long = 0


    /**
     * Assigning memo here goes through the setter, so the stored memo starts as exactly the four
     * base keys. app_session is set outside the try, so a JSON failure does not skip it.
     */
    init {
        try {
            mBaseMemo = JSONObject()
            mBaseMemo?.put("launchPath", UserTracingManager.launchPath.value.toString())
            mBaseMemo?.put("launchID", UserTracingManager.launchId.toString())
            mBaseMemo?.put("currentActivity", UserTracingManager.currentActivity)
            mBaseMemo?.put("previousActivity", UserTracingManager.previousActivity)
            memo = mBaseMemo.toString()
        } catch (exception: JSONException) {
            LogUtils.e(TAG, exception)
        }
        app_session = UserTracingManager.appSession
    }

    /**
     * Two variables are equal when idx, mdu, pg, scn, memo, vid, groupID, site, playlistid, ctype,
     * app_session and isImmediate all match; ltype, datatype, time and catecode are ignored.
     * Because && binds tighter than ||, the trailing super.equals makes identity an alternative to
     * the whole field chain.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        val variable = other as ExposeLogVariable?
        return StringUtils.isEqual(variable?.idx, idx)
                && StringUtils.isEqual(variable?.mdu, mdu)
                && StringUtils.isEqual(variable?.pg, pg)
                && StringUtils.isEqual(variable?.scn, scn)
                && StringUtils.isEqual(variable?.memo, memo)
                && variable?.vid == vid
                && variable.groupID == groupID
                && variable.site == site
                && variable.playlistid == playlistid
                && StringUtils.isEqual(variable.ctype, ctype)
                && variable.app_session == app_session
                && variable.isImmediate == isImmediate
                || super.equals(other)
    }

    override fun toString(): String {
        return "ExposeLogVariable{" +
                "scn='" + scn + '\'' +
                ", pg='" + pg + '\'' +
                ", mdu='" + mdu + '\'' +
                ", idx='" + idx + '\'' +
                ", groupID=" + groupID +
                ", vid=" + vid +
                ", playlistid=" + playlistid +
                ", ctype=" + ctype +
                ", ltype=" + ltype +
                ", datatype=" + datatype +
                ", time=" + time +
                ", site=" + site +
                ", catecode='" + catecode +
                ", app_session=" + app_session +
                '\'' +
                ", memo='" + memo + '\'' +
                '}'
    }

}
