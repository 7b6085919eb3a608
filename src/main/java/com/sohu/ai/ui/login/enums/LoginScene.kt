package com.sohu.ai.ui.login.enums

/**
 * Describes why the login page was opened, from one-tap login to half-screen phone binding.
 */
enum class LoginScene {
    /* 一键登陆 */
    LOGIN,

    /* 验证登陆 */
    VERIFY,

    /* 三方登陆后，需要绑定手机 */
    BIND,

    /* 本地token过期，重新获取token */
    REFRESH_TOKEN,
    /* 半屏：绑定主手机号 */
    BIND_CRE_MOBILE,

    /* 半屏：替换主手机号 */
    REPLACE_CRE_MOBILE,

    /* 半屏：替换次手机号 */
    REPLACE_SEC_MOBILE,

    /* 当前跳转为要求通行证账号风控验证页面 */
    PASSPORT_RISK_VERIFY,

    /* 半屏：绑定次手机 */
    BIND_SEC_MOBILE
}
