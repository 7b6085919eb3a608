package com.sohu.ai.models.enums;

/**
 * No explicit codes here, so each constant's ordinal follows declaration order and inserting one
 * shifts all later ordinals.
 */
public enum ChannelTypeEnum {
    // 搜索
    CHANNEL_SEARCH_UNIVERSE, //搜搜 综合
    CHANNEL_SEARCH_USER, // 搜索 用户
    CHANNEL_SEARCH_SHORT_VIDEO, // 搜索 视频
    CHANNEL_SEARCH_LIVIINNG, //搜索 直播
    CHANNEL_SEARCH_TOPIC, // 搜索 话题
    CHANNEL_SEARCH_PLAYLET, //搜索 短剧
    CHANNEL_SEARCH_GROUP, // 搜索 圈子

    // 二挖
    SECONDARY_SEARCH_POSTER, // 二屏 热点视频海报
    SECONDARY_HOT_VIDEO, //二屏 热点视频
    SECONDARY_USER_RELATED_VIDEO,// 二屏 用户关联视频
    SECONDARY_LLM_TAG_VIDEO, //二屏 大模型视频
    //探索频道
    CHANNEL_DISCOVER_BLOGGER_SEARCH

}
