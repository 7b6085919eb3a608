/*
 * Wraps an ExposeLog as a Logable that posts it as a single form field, jsonlog, to the same
 * endpoint in formal and test modes. buildParams returns null and fillGlobleAppParams is empty, so
 * every value sent comes from the wrapped ExposeLog.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import com.alibaba.fastjson.JSON
import com.sohu.ai.system.SohuApplication
import com.sohu.sohuvideo.sdk.android.models.Logable

class ExposeLogItem(private val log: ExposeLog) : Logable() {
    companion object {
        private const val JSONLOG = "jsonlog"
    }

    override fun getContext(): Context {
        return SohuApplication.getInstance4().applicationContext
    }

    override fun toString(): String {
        return "ExposeLogItem: " + hashCode()
    }

    override fun buildParams(): MutableMap<String, String>? {
        return null
    }

    override fun fillGlobleAppParams(context: Context) {
    }

    override fun getLogDesc(): String {
        return "曝光统计"
    }

    override fun getPriority(): Int {
        return 1
    }

    override fun needSendByHeartbeat(): Boolean {
        return true
    }

    override fun buildFormalUrl(): String {
        return "https://track.videoapp.example/bc.gif"
    }

    override fun buildTestUrl(): String {
        return buildFormalUrl()
    }

    override fun getPostParams(): MutableMap<String, String> {
        val map: MutableMap<String, String> = HashMap()
        // fastjson serializes the log on each call, so any change made to the wrapped log before
        // sending, such as new entries in vids, is included.
        val json: String = JSON.toJSONString(log)
        map[JSONLOG] = json
        return map
    }

    override fun isGetMethod(): Boolean {
        return false
    }
}
