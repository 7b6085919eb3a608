/*
 * Stages of the splash flow, from the protocol layer to the shown content.
 */
package com.sohu.ai.channel.splash

enum class SplashStep {
    // 正在展示协议弹层
    SHOWING_PROTOCOL,
    // 正在请求系统权限
    REQUESTING_PERMISSIONS,
    // 正在请求快照/首屏广告数据
    REQUESTING_CONTENT,
    // 正在展示快照/首屏广告
    SHOWING_CONTENT,
}
