package com.sohu.ai.system.permission

/**
 * Written to a parcel by name, not by ordinal, in PermissionParams. Constants can be reordered or
 * added without affecting parcels. Renaming or removing one makes valueOf throw
 * IllegalArgumentException when a parcel carrying the old name is read back.
 */
enum class PermissionEntrance{

    //扫一扫 相机权限
    SWEEP_CAMERA,

    // 用户相册选择中 相机权限
    USER_PHOTO_CHOOSE_CAMERA,

    // 用户相册选择中 保存图片权限
    USER_PHOTO_CHOOSE_SAVE_PHOTO,

    // 个人中心 默认图打开相册权限
    MINE_TAB_DEFAULT_PHOTO_OPEN_GALLERY,

    // 空间 图片打开相册权限
    PHOTO_SHOW_SAVE_PHOTO,

    // 保存所有图片的权限
    PHOTO_SHOW_SAVE_ALL_PHOTO,

    //私聊
    CHAT_CUSTOM_GALLERY_LOAD_DATA,

    //个人中心
    MY_QRCODE_SAVE_TO_GALLERY,

    //查找发现/媒体选择页
    MEDIA_SELECT_PAGE_MEDIA_VISUAL_USER,

    //查找发现/点击用户头像
    OTHERS_QRCODE_SAVE_TO_GALLERY,

    //拍摄
    RECORD_MUSIC,

    //选择音乐
    RECORD_MUSIC_SELECT,

    //拍摄页面 选择滤镜 / 跳转时权限
    RECORD_EFFECT,

    //视频发布内页/发布按钮点击 权限
    RECORD_PUBLISH_CLICK,

    //拍摄页面 合拍/二人合拍 / 人合拍 跳转时权限
    RECORD_COOPERATION_SHOOT,

    //群聊 群发布
    RECORD_GROUP_PUBLISH,

    //话题 发布
    RECORD_TOPIC_PUBLISH,

    RECORD_ACTION_139,

    // 拍照
    RECORD_MAIN_CAMERA,

    // 录视频
    RECORD_MAIN_RECORD,

    //视频直播
    RECORD_MAIN_LIVE,

    //语音直播
    RECORD_MAIN_AUDIO_LIVE,

    //课程
    RECORD_COURSE_OPEN_LIVE,

    //话题
    TOPIC_PHOTO_OPEN_GALLERY,

    //寻找定位权限
    FIND_INTEREST_USERS_LOCATION,

    //位置信息,选址
    LOCATION_CHOOSE,

    //寻找定位联系人
    FIND_INTEREST_USERS_CONTACT,
    // 首页搜索联系人
    SEARCH_HOME_CONTACT,
    //地址选择页面授权
    SEARCH_LOCATION,

    //分享
    SHARE_SAVE_TO_GALLERY,

    //保存海报权限
    SHARE_SAVE_POSTER_TO_GALLERY,

    //保存海报到第三方
    SHARE_POSTER_TO_THIRD,

    //公共方法 录日程
    COMMON_CALENDAR_REMIND,

    //相片选择
    PHOTO_SELECT_LOAD_DATA,
    PHOTO_SELECT_OPEN_CAMERA,
    //评论图片选择
    COMMENT_PIC_SELECT_LOAD_DATA,
    COMMENT_PIC_SELECT_OPEN_CAMERA,
    //AI图片搜索-图库搜索权限
    AI_SEARCH_SELECT_OPEN_CAMERA,
    //AI图片扫描-扫一扫权限
    AI_SEARCH_PIC_SCAN_OPEN_CAMERA,
    // 歌单编辑-选择封面拍照权限
    PLAYLIST_EDIT_OPEN_CAMERA,
    // 歌单编辑-选择封面开启相册权限
    PLAYLIST_EDIT_OPEN_GALLERY,
    // 帖子编辑页插入图片-插入图片拍照权限
    POST_INSERT_IMAGE_CAMERA,
    // 帖子编辑页插入图片-插入图片开启相册权限
    POST_INSERT_IMAGE_OPEN_GALLERY,
    //系统权限:多场景通用权限如下载，保存图片等（和场景无直接关系）标识，未做进一步区分。
    SYSTEM_PERMISSION_SCENE_COMMON,

    //新闻详情页选择图片
    NEWS_DETAIL_SELECT_IMAGE,

    //查看本地视频
    OPEN_LOCAL_VIDEO_FILE,

    //H5界面分享保存图片
    WEB_VIEW_SHARE_SAVE_PHOTO,
    //发送消息请求照相权限
    WEB_VIEW_FILE_CHOOSE_REQUEST_CAMERA,

    //webview 获取定位
    WEB_VIEW_LOCATION,

    //关注/粉丝/个 通讯录
    ATTENTION_FANS_PHONE_BOOK_CONTACT,

    AT_PHONE_BOOK_CONTACT,

    AT_LIST_AUTH_CONTACT,//点赞-@联系人列表-获取通讯录权限

    AUTHENTICATE_PAGE,//认证页面
    AUTHENTICATE_PAGE_NEW,//认证页面 H5也调用

    SOCIAL_FEED_AUTH_CONTACT,//搜索添加-联系人-获取通讯录权限

    //录音
    RECORD_VOICE_BTN,//私聊 群聊 社交动态 群聊

    CHAT_RECORD_VOICE,//私信的录音权限申请

    SEARCH_AI_RECORD_VOICE,//AI语音搜索-录音

    //多媒体选择页-长按权限
    RECORD_MULTI_MEDIA_SELECT,//多媒体选择页 录音 照相 视频 权限申请

    AI_SCAN_SAVE_FILE

}
