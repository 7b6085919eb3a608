package com.sohu.ai.channel.splash.constants

/**
 * 开屏状态
 */
public enum class SplashStatus {
    /**
     * Only SHOWING, together with a matching content type, makes a content view visible.
     */
    INITIAL,//初始默认
    LOADING,//加载中
    SHOWING,//展示中
    HIDE,//隐藏
}
