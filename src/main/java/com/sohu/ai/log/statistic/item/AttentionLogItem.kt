/*
 * Builds a signed log item that adds the device under a passport, layering passport, ts and verify
 * onto the shared base map from BDLogItem. The passport comes from the constructor. ts and verify
 * start empty, and the caller must set them before buildParams runs or empty strings are sent.
 */
package com.sohu.ai.log.statistic.item

import android.content.Context
import android.text.TextUtils

class AttentionLogItem(passport: String) : BDLogItem() {
    companion object {
        private const val serialVersionUID = -3425580033552602569L
    }

    var ts: String = ""
    var verify: String = ""
    var startTime: String = ""
    var passport: String = ""

    init {
        this.passport = passport
    }


    /**
     * The map starts from the base LinkedHashMap, so the common keys come first and os, passport,
     * ts and verify follow in that order; a put with an existing key replaces its value in place.
     */
    override fun buildParams(): MutableMap<String, String> {
        val param = super.buildParams()
        param.put("os", "2")
        param.put("passport", passport)
        param["ts"] = ts
        param["verify"] = verify
        return param
    }

    override fun getLogDesc(): String {
        return "上报机器信息"
    }

    override fun needSign(): Boolean {
        return true
    }

    override fun getPriority(): Int {
        return 1
    }

    override fun fillGlobleAppParams(context: Context) {
        super.fillGlobleAppParams(context)
        // startTime is filled only while it is empty, so a value set earlier, or filled by an
        // earlier call, is kept rather than replaced by the current time.
        if (TextUtils.isEmpty(startTime)) {
            startTime = System.currentTimeMillis().toString()
        }
    }

    override fun buildFormalUrl(): String {
        return "https://api.videoapp.example/v4/chase/device/add.json?"
    }

    override fun buildTestUrl(): String {
        return "https://testapi.videoapp.example/v4/chase/device/add.json?"
    }

    override fun needSendByHeartbeat(): Boolean {
        return true
    }

    override fun toString(): String {
        return "AttentionLogItem: " + hashCode()
    }
}
