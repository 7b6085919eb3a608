/*
 * Holds the current available blogger identities keyed by id, rebuilt from a JSON array by
 * updateIdentity, which is synchronized on this object so concurrent calls run one at a time.
 */
package com.sohu.ai.ui.manager

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.android.sohu.sdk.common.toolbox.LogUtils
import com.sohu.ai.models.BloggerIdentityInfo

/**
 * 博主身份状态更新管理
 *
 */
object BloggerIdentityManager {
    private const val TAG = "BloggerIdentityManager"

    private val identityMap = HashMap<Int, BloggerIdentityInfo>()

    @JvmStatic
    @Synchronized
    fun updateIdentity(json: String?) {
        LogUtils.d(TAG,
            "updateIdentity: identityMap: ${identityMap.size}, json: $json")
        // Null or blank input clears every identity, whereas an empty array below leaves the
        // previous map untouched.
        if (json.isNullOrBlank()) {
            identityMap.clear()
            return
        }
        try {
            // If parsing throws here, the catch runs before the clear, so the old map survives.
            val jsonArray: JSONArray? = JSON.parseArray(json)
            if (jsonArray == null || jsonArray.isEmpty()) {
                return
            }
            identityMap.clear()
            for (i in 0 until jsonArray.size) {
                val jsonString = jsonArray.getJSONObject(i).toString()
                val info = JSON.parseObject(jsonString, BloggerIdentityInfo::class.java)
                if (info == null) {
                    continue
                }

                // Unavailable entries are dropped and the first entry for an id wins, so with two
                // id 3 entries the later one is ignored.
                val newIdentity = if (info.isAvailable() &&
                    !identityMap.containsKey(info.id)) {
                    info
                } else {
                    null
                }
                if (newIdentity == null) {
                    continue
                }
                identityMap[info.id] = newIdentity
            }
            LogUtils.d(TAG,
                "updateIdentity: identityMap: ${identityMap.size}, map: $identityMap")
        } catch (e : Exception) {
            LogUtils.e(TAG, "updateIdentity: json parse error", e)
        }
    }
}
