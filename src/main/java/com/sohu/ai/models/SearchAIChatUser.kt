/*
 * Describes a person and their linked videos as an answer item. The alternateNames on three fields
 * let fastjson fill each one from either its snake_case key or its camelCase key.
 */
package com.sohu.ai.models

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField

/**
 * 人物信息
 *
 */
class SearchAIChatUser(

    /** 用户id */
    var uid: Long? = null,

    /** 昵称 */
    var nickname: String? = null,

    /** 关联视频数量tips */
    var userVideoNumTip: String? = null,

    /** 大头像 */
    @JSONField(alternateNames = ["smallPic"])
    var small_pic: String? = null,

    /** 大V等级 */
    @JSONField(alternateNames = ["pgcLevel"])
    var pgc_level: Int? = -1,

    /** 明星标识 */
    @JSONField(alternateNames = ["isStarAccount"])
    var is_star_account: Int? = 0,

    /** 名人头像标识 */
    var  celebrity: Int? = 0,

    var actionUrl: String? = null
) : SearchAIAnswerBaseItem() {

    /** 关联视频 */
    var videos: List<SearchAiVideoInfoModel>? = null

    /**
     * Writes only uid, nickname and the three snake_case fields, under snake_case keys.
     * userVideoNumTip, celebrity, actionUrl and videos are left out.
     */
    fun toUserJSONObject(): JSONObject {
        return JSONObject().apply {
            put("uid", uid)
            put("nickname", nickname)
            put("small_pic", small_pic)
            put("pgc_level", pgc_level)
            put("is_star_account", is_star_account)
        }
    }
}
