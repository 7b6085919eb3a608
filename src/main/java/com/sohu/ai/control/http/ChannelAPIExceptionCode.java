/*
 * Names the error codes reported for each backend interface's failure cases, and each constant
 * carries one int in exceptionCode, set through the constructor. Every code has ten digits, read
 * as the 3-4-3 split that the underscored literals further down show: a kind prefix, a four-digit
 * interface group and a three-digit serial. Constants are grouped by interface, and a STATUS_
 * code, prefix 101, is usually followed by its empty, bad-value or conflict partners, which share
 * its middle group. All values are below 2147483647, so they fit in an int.
 */
package com.sohu.ai.control.http;

public enum  ChannelAPIExceptionCode {
    /**
     * 频道分类弹层
     */
    STATUS_ERROR_CHANNEL_LIST(1011000001),
    /**
     * Differs from STATUS_ERROR_CHANNEL_LIST only in the prefix: 1011000001 splits as
     * 101|1000|001, and this one as 102|1000|001.
     */
    EMPTY_LIST_CHANNEL_LIST(1021000001),
    ERROR_VALUE_CHANNEL_LIST(1021000002),
    /**
     * Prefix 106 is used only by the two CONFLICT_KEY_ constants, this one and the teenager list's
     * 1061070001.
     */
    CONFLICT_KEY_CHANNEL_LIST(1061000001),

    /**
     * 频道分页
     */
    STATUS_ERROR_CHANNEL_PAGE_DATA(1011010001),
    /**
     * Page data uses interface group 1010, so every code in this block has 1010 in digits four to
     * seven.
     */
    EMPTY_LIST_CHANNEL_PAGE_DATA(1021010001),
    ERROR_VALUE_CHANNEL_PAGE_DATA(1021010002),

    /**
     * 轮播位信息
     */
    STATUS_ERROR_CHANNEL_AUTO(1011020001),
    /**
     * The auto block has no EMPTY_LIST_ entry, so its bad-value code takes serial 001, where other
     * blocks use 002.
     */
    ERROR_VALUE_CHANNEL_AUTO(1021020001),

    /**
     * 筛选页信息
     */
    STATUS_ERROR_CHANNEL_FILTER(1011030001),
    EMPTY_LIST_CHANNEL_FILTER(1021030001),
    ERROR_VALUE_CHANNEL_FILTER(1021030002),

    /**
     * 排行榜导航名称字段
     */
    STATUS_ERROR_CHANNEL_RANK_NAME(1011040001),
    EMPTY_LIST_CHANNEL_RANK_NAME(1021040001),
    ERROR_VALUE_CHANNEL_RANK_NAME(1021040002),

    /**
     * 排行榜内容
     */
    STATUS_ERROR_CHANNEL_RANK_CONTENT(1011050001),
    EMPTY_LIST_CHANNEL_RANK_CONTENT(1021050001),
    ERROR_VALUE_CHANNEL_RANK_CONTENT(1021050002),

    /**
     * 信息流
     */
    STATUS_ERROR_CHANNEL_STAGGER(1011060001),
    EMPTY_LIST_CHANNEL_STAGGER(1021060001),
    ERROR_VALUE_CHANNEL_STAGGER(1021060002),

    /**
     * 小分类
     */
    STATUS_ERROR_CHANNEL_TEENAGER_LIST(1011070001),
    EMPTY_LIST_CHANNEL_TEENAGER_LIST(1021070001),
    ERROR_VALUE_CHANNEL_TEENAGER_LIST(1021070002),
    /**
     * Has the same group and serial as the list's STATUS_ code, 1011070001, with 106 in place of
     * 101.
     */
    CONFLICT_KEY_CHANNEL_TEENAGER_LIST(1061070001),

    /**
     * 小分类内容
     */
    STATUS_ERROR_CHANNEL_TEENAGER_CONTENT(1011080001),
    EMPTY_LIST_CHANNEL_TEENAGER_CONTENT(1021080001),
    ERROR_VALUE_CHANNEL_TEENAGER_CONTENT(1021080002),

    /**
     * The works blocks from here on follow the channel pattern with groups 1090, 1100, 1110, 1120
     * and 1130.
     */
    STATUS_WORKS_DELETE_CONTENT(1011090001),
    ERROR_VALUE_WORKS_DELETE_CONTENT(1021090001),

    /**
     * 首页-作品排列顺序
     */
    STATUS_WORKS_ORDER_CONTENT(1011100001),
    ERROR_VALUE_WORKS_ORDER_CONTENT(1021100001),
    /**
     *  添加收藏
     */
    STATUS_WORKS_ADD_COLLECTION_CONTENT(1011110001),
    ERROR_VALUE_WORKS_ADD_COLLECTION_CONTENT(1021110001),
    /**
     * 取消收藏
     */
    STATUS_WORKS_CANCEL_COLLECTION_CONTENT(1011120001),
    ERROR_VALUE_WORKS_CANCEL_COLLECTION_CONTENT(1021120001),

    /**
     * 作品列表
     */
    STATUS_WORKS_LIST_CONTENT(1011130001),
    ERROR_VALUE_WORKS_LIST_CONTENT(1021130001),
    /**
     * 订阅频道-直播和视频作品
     */
    STATUS_ERROR_CHANNEL_SUBSCRIBE_CONTENT(1011100000),
    /**
     * 订阅频道-正在直播的主播列表
     */
    STATUS_ERROR_SUBSCRIBE_USERS_LIVING(1011100001),
    /**
     * 推荐列表页——所有类型
     */
    STATUS_ERROR_CHANNEL_NEWS_CONTENT(1011110000),
    /**
     * 关注页——正在直播作品，普通直播，视频讯息，点赞讯息，视听作品
     */
    STATUS_ERROR_CHANNEL_FOLLOW_CONTENT(1011120000),
    /**
     * 群组热门列表
     */
    STATUS_ERROR_GROUP_HOT(1011130000),
    /**
     * 群组页信息
     */
    STATUS_ERROR_GROUP_INFO(1011130001),

    /**
     * 群组页内容
     */
    STATUS_ERROR_GROUP_CONTENT(1011130002),

    /**
     * 直播列表
     */
    STATUS_ERROR_GROUP_USERS_LIVING(1011130003),

    /**
     * 作品列表
     */
    STATUS_ERROR_GROUP_WORKS(1011130004),

    /**
     * 搜索建议列表
     */
    STATUS_ERROR_GROUP_SEARCH_SUGGESTLIST(1011130005),

    /**
     * 搜索结果
     */
    STATUS_ERROR_GROUP_SEARCH_RESULT(1011130006),

    /**
     * 已加入群
     */
    STATUS_ERROR_GROUP_JOINED(1011130007),

    /**
     * 广场分类
     */
    STATUS_ERROR_GROUP_PLAZA(1011130008),

    /**
     * topic信息
     */
    STATUS_ERROR_TOPIC_INFO(1011140000),

    /**
     * topic分类
     */
    STATUS_ERROR_TOPIC_LIST(1011140001),

    /**
     * 广场分类
     */
    STATUS_ERROR_TOPIC_PLAZA(1011140002),

    /**
     * 为你推荐——热门搜索频道API
     */
    STATUS_ERROR_POPULAR_USER_RECOMMENDED(1011150000),

    /**
     * 为你推荐——订阅页面为你推荐
     */
    STATUS_ERROR_SUBSCRIBE_USER_RECOMMENDED(1011150001),

    /**
     * 为你推荐——新闻
     */
    STATUS_ERROR_NEWS_USER_RECOMMENDED(1011150002),

    /**
     *影视机构云舞台主页
     */
    STATUS_ERROR_MOVIEMAIN_CONTENT(1011160000),

    /**
     * Drama takes serial 001 of group 1160, between the main content at 000 and the discussion
     * area at 002.
     */
    STATUS_ERROR_MOVIEMAIN_DRAMA(1011160001),


    /**
     * 影视机构云舞台主页讨论区
     */
    STATUS_ERROR_MOVIEMAIN_DISCUSS(1011160002),

    /**
     * 影视机构云舞台主页类型的评分
     */
    STATUS_ERROR_MOVIEMAIN_SCORE(1011160003),

    /**
     * 影视机构云舞台主页云碟
     */
    STATUS_ERROR_MOVIEMAIN_DISC(1011160004),

    /**
     * 标签明星
     */
    STATUS_ERROR_TAG_CARD(1011170000),

    /**
     * 带红点的群组
     */
    STATUS_GROUP_COLUMNS_WITH_FLAG_CONTENT(1011180000),
    /**
     * 独播专栏
     */
    STATUS_GROUP_COLUMNS_CONTENT(1011190000),

    // 数据为空
    DATA_BLANK_CHANNEL_SUBSCRIBE_CONTENT(1021100000),
    DATA_BLANK_CHANNEL_FOLLOW_CONTENT(1021120000),
    DATA_BLANK_GROUP_HOT(1021130000),
    /**
     * Blank-data codes use prefix 102 and keep the matching STATUS_ group, but number their
     * serials separately, so this is 1021130001 while STATUS_ERROR_GROUP_CONTENT is 1011130002.
     */
    DATA_BLANK_GROUP_CONTENT(1021130001),
    DATA_BLANK_GROUP_WORKS(1021130002),
    DATA_BLANK_GROUP_USERS_LIVING(1021130003),
    DATA_BLANK_GROUP_SEARCH_SUGGEST(1021130004),
    DATA_BLANK_GROUP_SEARCH_RESULT(1021130005),
    DATA_BLANK_GROUP_JOINED(1021130006),
    DATA_BLANK_GROUP_PLAZA(1021130007),
    DATA_BLANK_TOPIC_LIST(1021140000),
    DATA_BLANK_TOPIC_PLAZA(1021140001),
    DATA_BLANK_POPULAR_USER_RECOMMENDED(1021150000),
    DATA_BLANK_SUBSCRIBE_USER_RECOMMENDED(1021150001),
    DATA_BLANK_NEWS_USER_RECOMMENDED(1021150002),
    DATA_BLANK_MOVIEMAIN_SCORE(1021160000),
    DATA_BLANK_MOVIEMAIN_DISC(1021160001),
    /**
     * Takes serial 003 in group 1160, while the matching STATUS_ code uses 001.
     */
    DATA_BLANK_MOVIEMAIN_DRAMA(1021160003),
    DATA_BLANK_TAG_CARD(1021170000),

    // 数据不完整
    DATA_INCOMPLETE_GROUP_INFO(1031130000),
    /**
     * Incomplete-data codes use prefix 103, and the middle group still marks the interface, as
     * 1140 does for topics.
     */
    DATA_INCOMPLETE_TOPIC_INFO(1031140000),
    DATA_INCOMPLETE_MOVIEMAIN_CONTENT(1031160000),
    DATA_GROUP_COLUMNS_CONTENT(1031170000),
    DATA_GROUP_COLUMNS_WITH_FLAG_CONTENT(1031180000),

    /**
     * 清单相关话题推荐接口
     */
    STATUS_RECOMMEND_CHANNEL_LIST(101_1200_001),
    /**
     * The underscores are only Java digit separators, so 101_1200_001 is the int 1011200001.
     */
    EMPTY_RECOMMEND_CHANNEL_LIST(102_1200_001),

    /**
     * 搜索结果
     */
    STATUS_SEARCH_RESULT(101_1200_002),
    EMPTY_SEARCH_RESULT(102_1200_002),

    /**
     * 用户作品收藏接口
     */
    STATUS_USER_WORK(101_1200_003),
    EMPTY_USER_WORK(102_1200_003),

    /**
     * 用户作品收藏详情接口
     */
    STATUS_USER_WORK_DETAIL(101_1200_004),
    EMPTY_USER_WORK_DETAIL(102_1200_004),

    /**
     * 获取直播收藏列表
     */
    STATUS_USER_WORK_LIVE(101_1200_005),
    EMPTY_USER_WORK_Live(102_1200_005),

    /**
     * 获取点赞讯息列表
     */
    STATUS_USER_WORK_LIKE(101_1200_006),
    EMPTY_USER_WORK_LIKE(102_1200_006),

    /**
     * 获取标签列表--标签明星
     */
    STATUS_TAG_STREAM(101_1200_007),
    EMPTY_TAG_STREAM(102_1200_007),

    /**
     * 获取清单信息流
     */
    STATUS_PLAYLIST_STREAM(1011200008),
    /**
     * Plain literals return here with the same split; 1011200008 continues the 1200 serials after
     * 001 to 007 above.
     */
    EMPTY_PLAYLIST_STREAM(1021200008),

    /**
     * 用户作品收藏列表
     */
    STATUS_USER_WORK_ALL_COLLECTION(1011200009),
    EMPTY_USER_WORK_ALL_COLLECTION(1021200009),

    /**
     * 用户单个作品收藏清单列表
     */
    STATUS_USER_WORK_COLLECTION_DETAIL(1011200010),
    EMPTY_USER_WORK_COLLECTION_DETAIL(1021200010),

    /**
     * 用户藏课列表
     */
    STATUS_USER_WORK_COURSE_DETAIL(1011200011),
    EMPTY_USER_WORK_COURSE_DETAIL(1021200011),

    /**
     * 用户点赞专辑列表
     */
    STATUS_USER_WORK_ALBUM(101_1210_012),
    /**
     * Uses group 1210 rather than 1200, so this pair differs from the search operation codes at
     * 101_1200_012 and 102_1200_012.
     */
    DATA__USER_WORK_ALBUM(102_1210_012),

    /**
     * 启动项接口状态
     */
    STATUS_BOOTSTRAP(101_1500_001),
    /**
     * The startup interfaces share group 1500, so only the serials 001 to 005 tell the STATUS_
     * codes apart.
     */
    STATUS_HOMECONFIG(101_1500_002),
    STATUS_COOPERATION_SPLASH(101_1500_003),
    //关注页面小红点
    STATUS_SUBSCRIBE_REDDOT(101_1500_004),
    STATUS_FLOAT_OPERATION(101_1500_005),

    /**
     * 启动项异常
     */
    ERROR_VALUE_BOOTSTRAP(102_1500_001),
    /**
     * In this block the 102 codes number bad-value and empty cases in one run from 001 to 009, so
     * EMPTY_VALUE_BOOTSTRAP is 1021500002 and its serial does not match STATUS_BOOTSTRAP's.
     */
    EMPTY_VALUE_BOOTSTRAP(102_1500_002),
    ERROR_VALUE_HOMECONFIG(102_1500_003),
    EMPTY_VALUE_HOMECONFIG(102_1500_004),
    ERROR_VALUE_COOPERATION_SPLASH(102_1500_005),
    EMPTY_VALUE_COOPERATION_SPLASH(102_1500_006),
    //关注页面小红点
    ERROR_VALUE_SUBSCRIBE_REDDOT(102_1500_007),
    ERROR_VALUE_FLOAT_OPERATION(102_1500_008),
    EMPTY_VALUE_FLOAT_OPERATION(102_1500_009),
    /**
     * 账号搜索
     */
    STATUS_SEARCH_USER_RESULT(101_1200_009),
    /**
     * 1011200009 and 1021200009 also belong to STATUS_USER_WORK_ALL_COLLECTION and its EMPTY_
     * partner, and the search serials 010 and 011 below match those of the collection detail and
     * course constants.
     */
    EMPTY_SEARCH_USER_RESULT(102_1200_009),
    /**
     * 搜索相关词
     */
    STATUS_SEARCH_RELATED_WORLD(101_1200_010),
    EMPTY_SEARCH_RELATED_WORLD(102_1200_010),

    /**
     * 搜索热门词
     */
    STATUS_SEARCH_HOT_LIST(101_1200_011),
    EMPTY_SEARCH_HOT_LIST(102_1200_011),

    /**
     * 搜索运营位
     */
    STATUS_SEARCH_OPERATION(101_1200_012),
    EMPTY_SEARCH_OPERATION(102_1200_012),
    /**
     * This undocumented pair continues the 1200 serials at 013.
     */
    STATUS_PLAYLIST_SUPPLEMENT(101_1200_013),
    EMPTY_PLAYLIST_SUPPLEMENT(102_1200_013),

    /**
     * 推荐标签结果
     */
    STATUS_RECOMMEND_TAG_STREAM(101_1200_014),
    EMPTY_RECOMMEND_TAG_STREAM(102_1200_014),
    /**
     * The lone semicolon closes the constant list, which must come before the constructor and
     * field.
     */
    ;


    /**
     * Enum constructors are implicitly private, so codes are set only by the constant declarations
     * above.
     */
    ChannelAPIExceptionCode(int exceptionCode) {
        this.exceptionCode = exceptionCode;
    }

    /**
     * Codes are not unique across constants: 1011100001 belongs to both STATUS_WORKS_ORDER_CONTENT
     * and STATUS_ERROR_SUBSCRIBE_USERS_LIVING, and 1011130001 to both STATUS_WORKS_LIST_CONTENT
     * and STATUS_ERROR_GROUP_INFO. Mapping a code back to a constant can therefore match more than
     * one.
     */
    public int exceptionCode;
}
