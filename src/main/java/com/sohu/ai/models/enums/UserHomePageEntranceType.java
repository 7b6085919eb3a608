package com.sohu.ai.models.enums;

/**
 * 个人中心入口来源渠道枚举类
 */

public enum UserHomePageEntranceType {
    // 未知入口
    UNKNOW(0),
    // 搜索结果列表
    SEARCH_RESULT(1),

    //个人主页推荐用户
    HOT_TAB_RECOMMEND(2),

    // 观点PGC头部
    SMALL_VIDEO(3),

    //首页推荐tab->推荐iconid=129的首页area对应的UI
    MAINRECOMMEND_PGC(4),

    //发现tab中的用户入口
    VIP_TAB_ICON(5),

    //发现tab-->广场推荐
    FOUND_SQUARE(6),

    //发现tab-->关注推荐
    FOUND_ATTENTION(7),

    //我的tab中的用户入口
    MYTAB_ICON(8),

    //订阅tab->频道icon
    SUB_CHANNEL(9),

    //视频详情页头部
    PGC_DETAIL_PAGE(10),

    //评论列表头部
    COMMENT_LIST(11),

    //评论回复列表
    COMMENT_REPLAY_LIST(12),

    //我的粉丝
    FANS_LIST(13),

    //我的关注
    ATTENTION_LIST(14),

    //微信通讯列表
    CONTACT_LIST(15),

    //热点人物
    INTERESTIONG_PERSON(16),

    //可能感兴趣的人
    RECOMMEND_ATTENTION(17),

    //发现-->up头像
    FOUND_TAB_UP_ICON(18),

    //新粉丝
    NEW_FANS(19),

    //消息盒子评论列表
    MSG_BOX_COMMENT(20),

    //消息盒子点赞列表
    MSG_BOX_LIKE(21),

    //"我-->看看热推"
    MINE_SUBCRIBE_HOT(22),

    //"我-->订阅"
    MINE_SUBCRIBED(23),

    //观看页面的商品展示
    SOHU_MOVIE_COMMODITY(24),

    //短剧主页的短剧剧集
    MOVIE_MAIN_DRAMA(23),

    //短剧主页的热点
    MOVIE_MAIN_HEATED(25),

    //扫一扫入口
    SCAN_QR_CODE(27),

    //消息盒子 消息列表 粉丝入口
    FEED_MESSAGE(28),

    //话题参与的用户入口
    TOPIC_JOIN(30),

    //视频详情页赞列表
    VIDEODETAIL_PRAISE_LIST(31),

    //热点人物上半场下半场
    HOME_PAGE_INTERESTIONG_PERSON(32),

    //视频全的头部
    FULL_CONTROL_HEADER(34),

    //消息盒子 被@列表
    MESSAGE_BOX_AT(35),

    //评论@列表
    COMMENT_AT(36),

    //转发@列表
    REPOST_AT(37),

    //附近的人列表
    NEARBY_PERSON(38),

    //视频详情页底下的底部推荐
    VIDEO_DETAIL_RECOMMEND(39),

    //个人中心底部推荐
    USER_HOME_RECOMMEND(40),

    //短视频沉浸流底部推荐
    QIANFAN_LIVE(41),

    //搜索用户推荐
    SEARCH_USER_RECOMMEND(29),

    /**
     * 歌单列表
     */
    PLAYLIST_DETAIL(42),

    /**
     * 直播间头部
     */
    LIVE_ROOM_HEADER(43),

    /**
     * 直播间窗口
     */
    LIVE_ROOM_WINDOW(44),

    /**
     * 直播间离开弹框推荐
     */
    LIVE_ROOM_LEAVE_ALERT(45),

    /**
     * 社交流多单双人累计推荐入口
     */
    SOCIAL_FEED_CUMULATIVE_PROMO(46),

    /**
     * 随拍 关注
     */
    PTOTO_CHANNEL_TYPE_SUBSCRIBE(56),

    /**
     * 随拍 个人主页
     */
    PTOTO_CHANNEL_TYPE_PERSONAL_PAGE(57),

    /**
     * 随拍 圈子
     */
    PTOTO_CHANNEL_TYPE_GROUP(58),

    //关注频道-互动--动态
    FOLLOW_INTERACT(59),

    //人像库垂直二屏
    VRS_DETAIL_PERSON_TEMPLATE(61),

    //垂直二屏退出人像库
    VRS_DETAIL_EXIT(62),

    //PUGC挖secondary排歌单
    PLAY_LIST_STREAM(63),
    //PUGC的沉浸流
    PUGC_IMMERSIVE(64),

    //PUGC在歌单流下方挖歌单，点进歌单二屏
    PUGC_PLAY_LIST_STREAM(65),

    // 预约
    LIVE_ADVANCE(66),

    // 课程无权限提示
    COURSE_NO_PERMISSION(67),
    // 作品详情页
    WORKS_DETAIL(68),
    // 新闻详情页
    NEWS_DETAIL(69),
    // 触发个人卡片
    PERSONAL_CARD(70),
    // 圈子推荐
    GROUP_RECOMMEND_USER_ITEM(71),
    //创作者
    CO_CREATION_USER(72),

    // 感兴趣人群（半屏）
    INTEREST_PEOPLE_HALF(98),

    // 沉浸漫游
    DETAIL_VERTICAL_FULL(101),

    // AI搜索结果
    AI_SEARCH_RESULT(102);


    /**
     * Code for the entrance source. Values are neither contiguous nor in declaration order, e.g.
     * SEARCH_USER_RECOMMEND is 29 but declared after 41.
     */
    public int index;

    UserHomePageEntranceType(int index) {
        this.index = index;
    }

    /**
     * Linear scan over values(). The first constant declared with a matching index wins, so
     * declaration order matters when codes repeat. An unused index such as 26 or 99 falls back to
     * UNKNOW (0).
     */
    public static UserHomePageEntranceType getUserHomePageEntranceType(int index) {
        UserHomePageEntranceType[] types = values();
        for (UserHomePageEntranceType type : types) {
            if (type.index == index) {
                return type;
            }
        }
        // Never null, unlike the ChoseModeEnum lookup, so callers need no null check.
        return UNKNOW;
    }
}
