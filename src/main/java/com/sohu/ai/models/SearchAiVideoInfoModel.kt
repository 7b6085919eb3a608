package com.sohu.ai.models

/**
 * 视频信息
 *
 */
class SearchAiVideoInfoModel(
    /** 专辑id */
    var aid: Long? = null,

    /** 视频id */
    var vid: Long? = null,

    /** kisId */
    var kisId: Long? = null,

    /** 图片 */
    var pic: String? = null,

    /** 标题 */
    var name: String? = null,

    /** 站源 */
    var site: Int? = -1,

    /** 简介 */
    var tip: String? = null,

    /** 角标 */
    var cornerMark: CornerMark? = null,

    /** 年份、分类、地区:"2022 / 内地 / 犯罪 / 悬疑 / 刑侦" */
    var categoryAreaTimeTip: String? = null,

    /** 主演 */
    var mainActor: String? = null,

    /** 二级分类标签 例如 电影  电视剧 */
    var secondCategoryName: String? = null,

    /** 发布时间 */
    var videoPublishTimeTitle: String? = null,

    var actionUrl: String?= null
) {
}
