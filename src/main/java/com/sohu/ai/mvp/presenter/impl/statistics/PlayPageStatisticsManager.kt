/*
 * A process-wide singleton that answers whether a statistics key is already present, and groups
 * the code tables for play-page statistics: page ids, module ids and content types. getInstance
 * hands out the one instance held by a nested holder object, so isCached always reads the same key
 * list inherited from AbstractStatisticsCache, whichever caller asks. Each enum pairs a numeric
 * index with a string code, and that string carries the page, module or content value.
 */
package com.sohu.ai.mvp.presenter.impl.statistics

/**
 * 播放页面统计分析管理类
 */
class PlayPageStatisticsManager private constructor() : AbstractStatisticsCache() {

    /**
     * getInstance is the only way to reach the instance, because the constructor is private.
     */
    companion object {
        fun getInstance(): PlayPageStatisticsManager {
            return SingletonHolder.manager
        }
    }

    /**
     * 单例对象
     */
    private object SingletonHolder {
        /**
         * The holder object is initialised by the JVM on the first call to getInstance, so the
         * manager is created lazily and only once, even when threads race on that first call.
         */
        val manager = PlayPageStatisticsManager()
    }

    /**
     * 是否已经上报
     */
    fun isCached(cacheKey: String): Boolean {
        // Does a linear equality search over the shared copy-on-write list. Because of that list,
        // it can run while other threads add keys, without external locking. An empty list, or a
        // key that was never added, gives false.
        return cacheKeys.contains(cacheKey)
    }

    /**
     * 页面类型
     */
    enum class PageId(var index: Int, @JvmField var pageName: String) {
        /**
         * The page codes are strings, not numbers, so leading zeros in other tables survive as
         * written. The properties are var, and each enum constant exists once per process, so
         * assigning to index or pageName changes it for every caller.
         */
        DETAIL(1, "60000"),//视频详情页、全屏播放
        FULL(2, "70000"),
        EXHIBITION(3, "90000"),//首页积极曝光
        HEADLINE(4, "20005"),//搜索-头条搜索
        MY_POSED(5, "20006"),//搜索-我的拍摄
        TOPIC_JOIN(6, "60003"),//参与评论 热门 最新
        ALBUM_RELATED(7, "60002"),//详情页拍摄同款-小窗口
        DETAIL_VRS(8, "61000"),//详情页已发布热度值
        DETAIL_PGC(9, "62000"),//详情页直播PGC卡片
        EXHIBITION_RECENTLY(10, "20009"),//首页最新页出镜
        /**
         * The three personal-page kinds share page code 51000, so that code alone cannot tell UGC,
         * PGC and star pages apart.
         */
        PERSONAL_PAGE_UGC(11, "51000"),//ugc个人页面
        PERSONAL_PAGE_PGC(12, "51000"),//pgc个人页面
        PERSONAL_PAGE_STAR(13, "51000"),//个人页面
        EXHIBITION_ATTENTION(14, "29150"),//关注页面
        OPERATE_NEW_USER(15, "23101"),//新用户召回成功
        OPERATE_SELECTED_USER(16, "23102"),//精选用户召回成功
        GROUP_HOME_PAGE(17, "50102"),//物种首页曝光
        VIP_CENTER(18, "55026"),//vip中心引导曝光
        PG_SEARCH_HOME(19, "80010"),//搜索中心页曝光
        PG_SEARCH_RESULT(20, "80011"),//短视频结果页曝光
        PG_SEARCH_SUGGEST(21, "80012"),//联想词显示曝光
        PLAYLIST_DETAIL(22, "60024"),//播放列表加入成剧
        FOLLOW_INTERACT(23, "29180"),//关注页-最新
        PLAY_HISTORY(24, "50025"),//手机页 播放历史
        AUDIO_DETAIL(25, "60044"),//有声书播放页,更多有声书页面，目录页，网页推广页
        RECOMMEND_STREAM(25, "22600"),//推荐页推流
        VERTICAL_PLAY(26, "70018"),//横屏（全屏）
        /**
         * IMMERSIVE_PLAYLIST below reuses 70017, so immersive play and channel-stream vertical
         * play report the same page code.
         */
        IMMERSIVE_PLAY(27, "70017"),//竖屏（沉浸）
        GROUP(28, "50103"),//作品横屏(物种百花齐放)
        IMMERSIVE_PLAYLIST(29, "70017"),//竖屏（频道推流）
        VERTICAL_PLAY_SINGLE_PUGC(30, "70024"),//网页推广单个pugc
        DETAIL_AUDIO(31, "60042"),//有声书播放页
        SEARCH_PERSONAL_PAGE(32, "50058"),//搜索主页曝光
        /**
         * AUDIO_DETAIL also uses 60044, so these two constants report the same page code.
         */
        AUDIO_PLAY_LIST_DETAIL(33, "60044"),//有声书播放页
        PG_SHORT_VIDEO_SECOND_RESULT(34, "80040"),//短视频二轮搜索结果页曝光
        DETAIL_VERTICAL_PLAY(35, "70026"),//视频详情页（网页推广）
        USER_INTEREST_RECOMMEND(36, "50064"),//兴趣推荐页
        ATTENTION_USER_RECOMMEND(37, "50400");//兴趣面板
    }

    /**
     * 模块类型
     */
    enum class ModelId(var index: Int, @JvmField var modelName: String) {
        /**
         * Module codes repeat freely across constants; for example, 0001 appears on many rows. So
         * a module code only identifies a module together with the page it is reported under, as
         * the trailing page codes in some comments here suggest.
         */
        SIDELIGHT(2, "0002"),
        RELATED(3, "0003"),
        SERIES(4, "0004"),
        MY_POSED(5, "0009"),
        TOPIC_JOIN(6, "0008"),
        ALBUM_RELATED(7, "0006"),//猜你喜欢内容流
        VRS_TOPIC(8, "0005"),//已热度
        PERSONAL_PAGE_UGC(9, "0001"),//ugc
        PERSONAL_PAGE_PGC(10, "0002"),//pgc
        PERSONAL_PAGE_STAR(11, "0003"),//个人主页
        EXHIBITION_ATTENTION(12, "0010"),//关注视频流
        VIDEO_DETAIL_SEE_AGIN(13, "0009"),//再看一次
        VIDEO_DETAIL_SERIES_DESC(14, "0008"),//正在热播
        VIDEO_DETAIL_SERIES_TAB(14, "0001"),
        VIDEO_PLAY_END_REC_LITE(16, "0006"),//猜你喜欢小窗	60002
        VIDEO_PLAY_END_REC_FULL(17, "0007"),//全屏猜你喜欢	70000
        VIDEO_DETAIL_SERISE_OTHER(18, "0010"),//精彩推荐		60000
        PERSONAL_TAB_NEWS(19, "0001"),//最新作品	20005
        PERSONAL_TAB_WORKS(20, "0002"),
        PERSONAL_TAB_LIVE(21, "0003"),
        PERSONAL_TAB_FAVORITE(22, "0004"),
        GROUP_TYPE_HOME_PAGE(23, "0001"),//物种百花齐放首页	50102
        VIDEO_DETAIL_POPUP_PLAYLIST_VIDEO(24, "0012"),
        VIDEO_DETAIL_FULL_PLAYLIST_VIDEO(25, "0005"),//全屏播放
        PLAY_LIST_TAB(26, "0013"),//播放列表加入成剧
        PERSONAL_PAGE_PLAYLIST_MYSELF(27, "0002"),//我创建的
        PERSONAL_PAGE_PLAYLIST_COLLECT(28, "0006"),//我收藏的
        PERSONAL_PAGE_PLAYLIST_CREATE(29, "0007"),// 最新上传
        VIDEO_DETAIL_STAR(30, "0014"),//明星
        PERSONAL_PAGE_DOWNLOAD(31, "0008"),// 系列下载
        PERSONAL_PAGE_ATTENTION(32, "0009"),//个人页关注推荐
        GROUP_TYPE_HOME_PAGE_HOT(33, "0001"),
        GROUP_TYPE_HOME_PAGE_NEW(34, "0003"),//最新上架
        GROUP_TYPE_HOME_PAGE_WORK(35, "0004"),//热门视频
        GROUP_TYPE_HOME_PAGE_CUSTOM(36, "0005"),//物种百花齐放
        PLAY_HISTORY(37, "0001"),//播放历史
        VIDEO_DETAIL_STAGGERED_LIST(38, "0100"),
        PLAY_HISTORY_PERSONAL(39, "0006"),//播放历史
        SOCIAL_FEED_MAX_AD(40, "0004"),//大图广告
        /**
         * From here on, some codes have five digits instead of the four-digit padded form used
         * above.
         */
        CHANNEL_RECOMMEND_VERTICAL(41, "90053"),//国内-排行词条
        VERTICAL_PLAY_VER(42, "31574"),//竖版跳转说说
        VERTICAL_PLAY_HOR(43, "31575"),//横版跳转说说
        CHANNEL_VERTICAL_PLAY_VER(44, "0001"),//竖屏垂类
        CHANNEL_VERTICAL_PLAY_HOR(45, "0002"),//横屏垂类
        IMMERSIVE_PLAY(46, "7777"),
        VERTICAL_PLAY_SINGLE_PUGC(47, "0001"),//网页推广单pugc
        PLAYLIST_OPERATION(48, "48399"),//运营酷推，原生插卡
        VERTICAL_PLAY_OPERATION(49, "49976"),//沉浸式运营，原生插卡
        AUDIO_PLAYLIST_TAB(50, "50313"),//有声书-我的专辑
        AUDIO_PLAYLIST_HALF(51, "50314"),//有声书-专辑目录
        VERTICAL_PLAYLIST(52, "62761"),//播放列表详情沉浸式
        SEARCH_PERSONAL_TAB_NEWS(53, "23345"),//搜索二轮有声书综合tab
        AUDIO_PLAYLIST_HALF_NEW(54, "63488"),//播放列表三级页
        AUDIO_PLAYLIST_LIST(55, "63487"),//播放列表三级页
        AUDIO_PLAYLIST_RECOMMEND(56, "65045"),//播放列表三级右侧
        AUDIO_DETAIL_RECOMMEND(57, "50312"),//有声书唠一唠
        AUDIO_DETAIL_LIST(58, "65046"),//有声书详情页tab
        AUDIO_SINGLE_AUDIO_RECOMMEND(59, "65431"),//有声书单音频页右侧
        GROUP_RECOMMEND_USER(60, "23352"),
        DETAIL_VERTICAL_PLAY(61, "67925"),
        AUDIO_PLAY_LIST_RECOMMEND(62, "68619"),
        CHANNEL_VERTICAL_PLAY_ALBUM(63, "0003"),//相关专辑
        CHANNEL_VERTICAL_PLAY_OPERATION_TAG(64, "0004"),//运营TAG
        CHANNEL_VERTICAL_PLAY_OPERATION_VIDEO(65, "0005"),//运营视频
        VERTICAL_PLAY_LIST_MORE_DRAMA(66, "70627"),//网推竖屏内容流/横屏右侧内容更多短剧（39个投放id）
        VERTICAL_PLAY_WATCH_ALL_VIDEO(67, "91182"),//网推竖屏内容流/横屏右侧内容看全集（闭环内容，投放id可能会有多余投放）
        VERTICAL_PLAY_NEXT_VIDEO(68, "91183"),//网推竖屏内容流/横屏右侧短剧切换下一集（闭环内容，投放id可能会有多余投放）
        VERTICAL_PLAY_SEARCH(69, "91184"),//网推竖屏内容流/横屏右侧搜索视频（闭环内容，投放id可能会有多余投放）
        VERTICAL_PLAY_RELATIVE_PLAYLIST(70, "0004"),
        VERTICAL_PLAYLIST_ACTORS(71, "72991");
    }

    /**
     * 内容类型
     */
    enum class CType(var index: Int, @JvmField var typeName: String) {
        VIDEO(1, "video"),//视频
        ACTIVITY(2, "activity"),//活动
        FEED(3, "feed"),//说说
        POST(4, "post"),//帖子
        USER(5, "user"),//用户
        TAG(6, "tag"),//标签
        /**
         * The reported string differs from the constant name: PLAYPLIST sends broadList, and WORKS
         * sends album.
         */
        PLAYPLIST(7, "broadList"),//播放列表
        WORKS(8, "album"),//作品（专辑）
        PREVIEW(9, "preview"), //前贴
        AUDIO(10, "audio"), //有声
        /**
         * AUDIO and VOICE are both marked as audio in their comments, but they report different
         * strings.
         */
        VOICE(11, "voice"), //有声
        MDU(12, "mdu"), //人事物景
    }
}
