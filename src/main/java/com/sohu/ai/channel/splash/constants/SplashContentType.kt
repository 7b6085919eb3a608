package com.sohu.ai.channel.splash.constants

/**
 * 开屏内容类型
 */
public enum class SplashContentType {
    /**
     * Content views compare this value with BuilderInputData to decide their visibility.
     */
    DEFAULT_PIC,//默认图
    AD,//广告
    EDITOR_PIC,//编辑图片
    EDITOR_VIDEO//编辑视频
}
