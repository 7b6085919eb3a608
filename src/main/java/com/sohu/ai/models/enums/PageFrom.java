package com.sohu.ai.models.enums;

/**
 * Plain enum without codes, so ordinal follows declaration order; appending new sources at the end
 * keeps existing ordinals stable.
 */
public enum PageFrom {
    FROM_TOPIC_JOIN, //话题：参与度
    CHANNEL_TYPE_SUBSCRIBE, // 关注Tab-->订阅(老1)
    CHANNEL_TYPE_PERSONAL_PAGE, // 关注Tab-->个人主页(老2)
    CHANNEL_TYPE_NEW_WORKS, // 关注Tab-->新作品(老3)
    CHANNEL_TYPE_NEW_WORKS_ALBUM, // 新作品专辑
    CHANNEL_TYPE_WORKS_DETAIL, // 关注Tab-->新作品(老3)作品详情
    CHANNEL_TYPE_WORKS_AUDIO, // 作品中间的音频
    CHANNEL_TYPE_WORKS_PLAY_LIST, // 作品中间的音频Item对应的播放列表
    CHANNEL_TYPE_WORKS_ALL_COLLECTION, // 全部合辑
    CHANNEL_TYPE_WORKS_ONLY_COLLECTION, // 只有作品合辑

    CHANNEL_TYPE_COLLECTION_DETAIL, // 关注Tab-->合辑详情(老4)
    CHANNEL_TYPE_NEW_LIVE, // 新直播(老5)
    CHANNEL_TYPE_NEW_FAVORITE, // 新收藏(老6)
    CHANNEL_TYPE_COURSE, // 课程

    MOVIE_TYPE_MAIN_DRAMA, // 短剧-->短剧主页的短剧剧集
    MOVIE_TYPE_MAIN_DRAMA_TOPIC, // 短剧-->话题页面的短剧剧集
    MOVIE_TYPE_MAIN_HEATED, // 短剧-->短剧主页的热点
    GROUP_TYPE_HOME_PAGE, // 圈子
    /**
     * These four constants share one description but are distinct sources; compare by constant,
     * not by the comment text.
     */
    VIDEO_DETAIL_SUBJECT, // PUGC，专题
    IMMERSIVE_PUGC_SUBJECT, // PUGC，专题
    VERTICAL_PUGC_SUBJECT, // PUGC，专题
    CHANNEL_VERTICAL_SUBJECT, // PUGC，专题
    CHANNEL_TYPE_OPERATE_SELECTED_USER, // 项目化运营的精选用户
    CHANNEL_TYPE_OPERATE_NEW_USER, // 项目化运营的新主播专题页

    FROM_PGC_VIDEOS, // PUGC，现在点赞视频列表

    CHANNEL_TYPE_FOLLOW_INTERACT, // 从分享页面跳转过来

    GROUP_TYPE_HOME_PAGE_HOT, //热门
    GROUP_TYPE_HOME_PAGE_NEW, //最新
    GROUP_TYPE_HOME_PAGE_CUSTOM,
    GROUP_TYPE_HOME_PAGE_WORK,
    FROM_PHTOT, // 照片详情
    FROM_TOPIC_PLAZA, //话题广场
    FROM_NEWS_DETAIL, // 新闻详情
    /**
     * Shares its description with CHANNEL_TYPE_SUBSCRIBE yet is a separate constant.
     */
    CHANNEL_TYPE_SUBSCRIBE_UNFOLD, // 关注Tab-->订阅(老1)
    FROM_GET_VIP,
    FROM_PUGC_TAIL_INTERACTION,  //PUGC中的交互
    MINE_TAB_PLAY_HISTORY,// 我的-->播放历史
    MINE_TAB_OFFLINE,// 我的-->离线下载
    MINE_TAB_COLLECT,// 我的-->收藏
    MINE_TAB_PLAYLIST_SELF,// 我的-->播放列表
    FROM_SEARCH_RESULT,//搜索结果
    FROM_SEARCH_RESULT_RELATED_MORE,//搜索结果-相关更多
    // 其他
    LIVE_ADVANCE, // 预约
    PERSONAL_MESSAGE,//私信
    CHANNEL_TYPE_SEARCH_PERSONAL_PAGE,// 搜索-->个人主页(老2)
    CHANNEL_TYPE_SEARCH_NEW_WORKS, // 搜索-->新作品(老3)
    CHANNEL_TYPE_SEARCH_WORKS_VIDEO, // 长视频
    CHANNEL_TYPE_SEARCH_WORKS_AUDIO, // 中视频
    CHANNEL_TYPE_SEARCH_WORKS_IMAGE, // 中视频
    CHANNEL_TYPE_SEARCH_WORKS_PLAY_LIST,
    CHANNEL_TYPE_SEARCH_WORKS_COLLECTION,
    CHANNEL_TYPE_SEARCH_NEW_LIVE, // 搜索-->新直播(老5)
    CHANNEL_TYPE_DETAIL_VERTICAL_FULL, // 详情页全屏流
    AI_SEARCH,
    LIVE_ROOM, // 直播间底部小播放列表
    AI_SCAN, //打开扫一扫二级页面
    AUDIO_LIVE_ROOM, //音频直播间播放列表
    VOICE_DETAIL, //有声短剧

}
