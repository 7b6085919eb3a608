/*
 * Holds one broadcast playlist entry for list display and turns it into a fastjson JSONObject.
 * Several properties have non-null defaults (site 2, rotationType 1, contentType 7, videoNumber
 * 0), so a new instance emits these values instead of nulls.
 */
package com.sohu.ai.models

import com.alibaba.fastjson.JSONObject

/**
 * 合集广播信息 仅供列表使用
 *
 */
class SearchAIChatPlayList(

    /** 广播id */
    var bid: Long? = null,

    /** 视频id */
    var vid: Long? = null,

    /** 视频站源 */
    var site: Int? = 2,

    /** 轮播单元类型，  1：视频播单 */
    var rotationType: Int? = 1,

    /** 轮播封面图 */
    var coverurlNew: String? = null,

    /** 竖封面图 */
    var coverurlNewVer: String? = null,

    /** 轮播名称 */
    var broadListName: String? = null,

    /** 广播类型 */
    var contentType: Int? = 7,

    /** 首次跳转动作 */
    var firstJumpAction: String? = null,

    /** 角标 */
    var cornerMark: CornerMark? = null,

    /** 角标list */
    var cornerMarkList: List<CornerMark>? = null,

    /** 总集数 */
    var videoNumber: Int? = 0,

    /** 详情页pg 标题 */
    var issueTimeTitle: String? = null,

    /** 详情页pg 标签 */
    var labelsTitle: String? = null
) {

    /**
     * Copies twelve properties under keys matching their names. issueTimeTitle and labelsTitle are
     * not written, and null properties are put as null entries.
     */
    fun toPlayListJSONObject(): JSONObject {
        return JSONObject().apply {
            put("bid", bid)
            put("vid", vid)
            put("site", site)
            put("rotationType", rotationType)
            put("coverurlNew", coverurlNew)
            put("coverurlNewVer", coverurlNewVer)
            put("broadListName", broadListName)
            put("contentType", contentType)
            put("firstJumpAction", firstJumpAction)
            // The CornerMark objects are stored as they are, not converted to nested JSONObjects.
            put("cornerMark", cornerMark)
            put("cornerMarkList", cornerMarkList)
            put("videoNumber", videoNumber)
        }
    }
}
