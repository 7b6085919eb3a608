/*
 * Classifies login page types by integer index, 0 for unknown through 6, splitting phone or SSO
 * quick login by full/half or dialog presentation.
 */
package com.sohu.ai.ui.login.enums

enum class LoginType(val index: Int) {
    // 未知登陆页面类型
    UNKNOW(0),

    // 手机登陆全屏或半屏
    PHONE_STYLE_FULL_OR_HALF(1),

    // sso一键登陆全屏或半屏
    QUICK_STYLE_FULL_OR_HALF(2),

    // 手机登陆对话框
    PHONE_STYLE_DIALOG(3),

    // sso一键登陆对话框
    QUICK_STYLE_DIALOG(4),

    // 最后一次登陆快速登陆半屏（转跳手机登陆）
    LASR_SSO_STYLE_HALF(5),

    // 最后一次登陆快速登陆对话框（转跳手机登陆）
    SSO_STYLE_DIALOG(6),
}
