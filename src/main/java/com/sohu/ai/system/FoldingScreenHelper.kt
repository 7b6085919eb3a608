/*
 * Offers a case-insensitive comma-list lookup and a foldable-screen watcher. observeFoldingState
 * collects the activity's window layout flow from WindowInfoTracker into LayoutCollector.
 * LayoutCollector logs every FoldingFeature it sees and records true through
 * AdPrivacyPreferenceTools.isDauSet. The call suspends while the flow emits, so it must run in a
 * coroutine, and cancelling that coroutine ends the watching; nothing here ever writes false.
 */
package com.sohu.ai.system

import com.sohu.ai.system.AdPrivacyPreferenceTools as SettingsPrefs
import android.app.Activity
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import com.android.sohu.sdk.common.toolbox.LogUtils
import kotlinx.coroutines.flow.FlowCollector

object FoldingScreenHelper {
    /**
     * 字符串是否在逗号分隔的列表中（忽略大小写）
     *
     * 说明：
     * 1. 传入参数需提前执行 trim() 去除首尾空格
     * 2. 示例：
     *    - value = "abc"
     *    - list  = "aACS,abc,abcd,ZXDASFADS,a,SFD"
     *    → 匹配成功（忽略大小写）
     *
     * @param value 要匹配的字符串
     * @param list  逗号分隔的目标列表
     * @return true 表示在列表中，false 表示不在列表中
     */
    @JvmStatic
    fun isInCommaList(value: String?, list: String?): Boolean {
        // Items are compared untrimmed and blank items are skipped. For example, value "ABC" with
        // list "x,,abc" splits to "x", "", "abc", skips the empty item and matches "abc", giving
        // true; with list "x, abc" the item " abc" does not match.
        if (value.isNullOrBlank() || list.isNullOrBlank()) return false
        return list.split(",").any { item ->
            item.isNotBlank() && value.equals(item, ignoreCase = true)
        }
    }

    /**
     * 监听折叠状态变化（开始监听）
     * 
     * @param activity 触发监听的目标Activity
     */
    suspend fun observeFoldingState(activity: Activity) {
        WindowInfoTracker.getOrCreate(activity)
            .windowLayoutInfo(activity)
            .collect(LayoutCollector)
    }
    
    /**
     * 协程流收集器
     */
    private object LayoutCollector : FlowCollector<WindowLayoutInfo> {
        /**
         * Each emission is one layout snapshot; a snapshot without a folding feature writes
         * nothing.
         */
        override suspend fun emit(layoutInfo: WindowLayoutInfo) {
            collectLayoutInfo(layoutInfo)
        }
        
        private suspend fun collectLayoutInfo(layoutInfo: WindowLayoutInfo){
            for (feature in layoutInfo.displayFeatures) {
                if (feature is FoldingFeature) {
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: 设备是折叠屏设备")
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: state is ${feature.state}")
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: occlusionType is ${feature.occlusionType}")
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: orientation is ${feature.orientation}")
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: isSeparating is ${feature.isSeparating}")
                    LogUtils.d("FoldingScreenUtils","updateFoldingType: bounds is ${feature.bounds}")
                    // Written once per FoldingFeature in every snapshot, so repeated emissions
                    // rewrite the same true.
                    SettingsPrefs.isDauSet(SohuApplication.getInstance().applicationContext,true)
                }
            }

        }
    }
}
