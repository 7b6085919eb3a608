package com.sohu.ai.channel.splash

/**
 * @param actionClicked 是否点击了开屏广告
 * @param skipClicked 是否点击了跳过按钮
 */
data class StartNextParams(
    var isAd: Boolean = false,
    var actionClicked: Boolean = false,
    var skipClicked: Boolean = false,
    var isShowDefault: Boolean = false
)
